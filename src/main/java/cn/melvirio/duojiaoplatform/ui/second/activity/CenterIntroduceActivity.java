/*
 * Shows the etiquette centre summary in a WebView. The title is set when the layout is inflated,
 * and initViews looks up the WebView. initData then sends one request, and its filter parses the
 * JSON reply and loads the HTML. Without a network connection no request is made, and
 * ZmNetUtils.setNetworkConnect is called instead.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;

import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.utils.L;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

/**
 *	中心简介
 */
public class CenterIntroduceActivity extends BaseActivity {

	private WebView webview;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_center_introduce);
		((TextView) findViewById(R.id.title)).setText("中心简介");
	}

	@Override
	public void initViews() {
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			HashMap<String, String> params = new HashMap<>();
			// The token is the MD5 of the API method name, which is the same string as the last
			// path segment of the request.
			params.put("token", MD5.GetMD5Code("Eti02_GetEtiquetteCenterSummary"));
			ShowDialog("");
			NetUtils.request("http://api.eventhub.example/apiService.asmx/Eti02_GetEtiquetteCenterSummary", params
					,Bean.class, new ResultFilter() {
				@Override
				public String handle(String json) {
					L.i("中心简介诶返回json",json);
					dismissDialog();
					JSONObject obj = JSON.parseObject(json);
					if (obj.getString("code").equals("200")) {
						// Only the contents field of the first element in data is shown; any
						// further elements are ignored.
						String content = obj.getJSONArray("data").getJSONObject(0).getString("contents");
						// The HTML is prefixed with DuoJiaoApp.add and loaded with an empty base
						// URL.
						webview.loadDataWithBaseURL("", DuoJiaoApp.add + content, "text/html", "UTF-8", null);
					}
					return null;
				}
			}, new ResultListener<Bean>() {
				@Override
				public void onFilterError(String result) {
					dismissDialog();
				}

				@Override
				public void onSuccess(List<Bean> temp) {
					dismissDialog();
				}

				@Override
				public void onError(VolleyError error) {
					dismissDialog();
				}
			});
		}else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
