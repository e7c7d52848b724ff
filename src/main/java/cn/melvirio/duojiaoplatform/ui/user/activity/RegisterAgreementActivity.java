/*
 * Shows either the platform user agreement or the privacy policy in a WebView created in code,
 * chosen by the Intent's "type" extra. initTitlebar reads type and uses it to pick the title;
 * initData then uses it to pick the endpoint and token. Unlike the hot-questions screen, this one
 * parses the response with org.json and shows the contents string of the first element of data.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.webkit.WebView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAgreementActivity extends DuoJiaoActivity {

	/**
	 * 0 by default, for the agreement, and 1 for the privacy policy. Only 1 switches the endpoint
	 * and token, while any non-zero value switches the title.
	 */
	private int type;
	private WebView mWebView;

	@Override
	public BaseTitlebar initTitlebar() {
		type = getIntent().getIntExtra("type", 0);
		return new DefaultTitlebar.Builder(this)
				.setTitle(type == 0 ? "云帆平台协议" : "云帆隐私政策")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		mWebView = new WebView(this);
		setContent(mWebView);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取云帆平台协议，请稍后...");
			// Defaults to the agreement. For type 1 both url and token are overwritten, the token
			// being the MD5 of the chosen method name.
			String url = "http://api.yunfan.example/apiService.asmx/Common14_GetUserAgreement";
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", MD5.GetMD5Code("Common14_GetUserAgreement"));
			if (type == 1) {
				url = "http://api.yunfan.example/apiService.asmx/Common17_GetPrivacyPolicy";
				map.put("token", MD5.GetMD5Code("Common17_GetPrivacyPolicy"));
			}
			ZmNetUtils.request(new ZmStringRequest(url, map,
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("云帆平台协议", response);
							try {
								JSONObject obj = new JSONObject(response);
								// getInt, getJSONArray and getString throw JSONException when a
								// key is missing. That exception is caught below and only printed,
								// so the page stays blank and no message appears; the dialog is
								// already dismissed by then.
								if (obj.getInt("code") == 200
										&& obj.getJSONArray("data") != null
										&& obj.getJSONArray("data").length() > 0) {
									JSONObject o = obj.getJSONArray("data")
											.getJSONObject(0);
									String contents = o.getString("contents");
									mWebView.loadDataWithBaseURL(
											"http://api.yunfan.example",
											"<style> img { max-width:100% ; height:auto;}  </style>"
													+ contents,
											"text/html", "UTF-8", null);
								} else {
									AtyUtils.showShort(mActivity,
											obj.getString("message"), false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network error only dismisses the dialog and logs the error; unlike
							// the other screens, no toast is shown.
							dismissDialog();
							AtyUtils.i("云帆平台协议", error.toString());
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
