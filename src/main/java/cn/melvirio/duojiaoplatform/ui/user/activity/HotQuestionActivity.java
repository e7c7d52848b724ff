/*
 * Shows the hot-questions page in a WebView created in code rather than from a layout. initData
 * requests the content with a token that is the MD5 of the endpoint's method name. It then renders
 * the first data entry's HTML, prefixed with a style rule that scales images to the view width.
 * Only the first entry is shown, even if the server returns more.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.webkit.WebView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.HotQuestion;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class HotQuestionActivity extends DuoJiaoActivity {

	private WebView mWebView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("热门问答")
                .setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		// The WebView is created here so that initContent can pass it as the whole content, which
		// leaves no views for initViews to look up.
		mWebView = new WebView(this);
		setContent(mWebView);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取热门问答，请稍后...");
			Map<String, String> map = new HashMap<String, String>();
			// With no user-specific parameter, the token is derived from the method name itself.
			map.put("token", MD5.GetMD5Code("Common12_GetHotQA"));
			ZmNetUtils.request(new ZmStringRequest("http://api.yunfan.example/apiService.asmx/Common12_GetHotQA", map,
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("热门问答", response);
							HotQuestion bean = JSON.parseObject(response,
									HotQuestion.class);
							// Requires a 200 code and a non-empty list. An empty list or any other
							// code shows the server message and leaves the WebView blank.
							if (bean.code == 200 && bean.data != null
									&& bean.data.size() > 0) {
								// The prepended style caps image width at 100% with automatic
								// height, so large images fit. The base URL makes relative links
								// in the HTML resolve against the API host.
								mWebView.loadDataWithBaseURL("http://api.yunfan.example",
										"<style> img { max-width:100% ; height:auto;}  </style>"
												+ bean.data.get(0).contents, "text/html",
										"UTF-8", null);
							} else {
								AtyUtils.showShort(mActivity, bean.message,
										false);
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("热门问答", error.toString());
							AtyUtils.showShort(mActivity, "获取热门问答失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
