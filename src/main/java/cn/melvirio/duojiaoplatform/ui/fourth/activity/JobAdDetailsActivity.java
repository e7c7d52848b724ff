/*
 * Fetches an article by the intent's id and shows its HTML body in a WebView created in code,
 * under the intent's title. initTitlebar reads the extras, initContent installs the WebView, and
 * initData sends the request, whose success callback passes the first result to setData. isEti is
 * read but never used in the request.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.webkit.WebView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.JobAdDetails;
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

public class JobAdDetailsActivity extends DuoJiaoActivity {

	private String id;
	private boolean isEti;

	private JobAdDetails.DataBean dataBean;

	@Override
	public BaseTitlebar initTitlebar() {
		id = getIntent().getStringExtra("id");
		isEti = getIntent().getBooleanExtra("isEti", false);
		
		return new DefaultTitlebar.Builder(this).setTitle(getIntent().getStringExtra("title"))
		.setBackImage(R.drawable.back_white).create();
	}

	/**
	 * Created in initContent, so setData must not run before it; it does run only after initData's
	 * response arrives.
	 */
	protected WebView mWebView;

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
			ShowDialog("正在获取详情，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// Here the token is the MD5 of the article id, not of the user id.
			params.put("token", MD5.GetMD5Code(id));
			params.put("id", id);
			ZmNetUtils.request(new ZmStringRequest("http://api.service.example/apiService.asmx/Common24_GetArticleDetails",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("广告详情", response);
					JobAdDetails details = JSON.parseObject(response, JobAdDetails.class);
					// Only the first element of a non-empty data list is shown; code 200 with an
					// empty or null list falls through to the server message.
					if (details.code == 200 && details.data != null && details.data.size() > 0) {
						setData(details.data.get(0));
					} else {
						AtyUtils.showShort(mActivity, details.message, false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("广告详情", error.toString());
					AtyUtils.showShort(mActivity, "获取详情失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setData(JobAdDetails.DataBean dataBean) {
		this.dataBean = dataBean;
		if (dataBean != null) {
			// The base URL gives relative links in the HTML something to resolve against.
			// DuoJiaoApp.add is placed in front of the article contents before loading.
			mWebView.loadDataWithBaseURL("http://api.service.example", DuoJiaoApp.add + dataBean.contents, "text/html",
					"UTF-8", null);
		}
	}
}
