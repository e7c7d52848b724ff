/*
 * Shows the forum notice as HTML in a WebView that is created in code and used as the whole
 * content view. initData requests the notice once, with a token that is the MD5 of the service
 * method name, and loads the contents of the first returned notice.
 */
package cn.melvirio.duojiaoplatform.ui.third.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.webkit.WebView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.BBSNotice;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class BBSNoticeDetailsActivity extends DuoJiaoActivity {

	private WebView mWebView;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("社区公告").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		// No layout is inflated, so initViews has nothing to bind.
		mWebView = new WebView(this);
		setContent(mWebView);
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取社区公告，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("BBS02_GetBBSNotice"));
			ZmNetUtils.request(new ZmStringRequest("http://api.bbs-service.example/apiService.asmx/BBS02_GetBBSNotice", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("社区公告", response);
					BBSNotice notice = JSON.parseObject(response, BBSNotice.class);
					// Only the first notice is shown; an empty list or a non-200 code shows the
					// server's message instead.
					if (notice.code == 200 && notice.data != null && notice.data.size() > 0) {
						// The style prefix limits images to the view width and keeps their aspect
						// ratio. The base URL makes relative image and link paths in the HTML
						// resolve against the service host.
						mWebView.loadDataWithBaseURL("http://api.bbs-service.example", "<style> img { max-width:100% ; height:auto;}  </style>" + notice.data.get(0).contents, "text/html", "UTF-8", null);
					} else {
						AtyUtils.showShort(mActivity, notice.message, false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("社区公告", error.toString());
					AtyUtils.showShort(mActivity, "获取社区公告失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
