/*
 * Shows the title and HTML contents of a serialized EtiTopSummary.DataBean from the intent, in a
 * WebView created in code. When the extra is missing the activity finishes but still returns a
 * bare title bar, and initData skips loading.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import android.webkit.WebView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.EtiTopSummary;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

/**
 * 置顶简介页面
 */
public class EtiTopSummaryActivity extends DuoJiaoActivity {

	private WebView webView;
	private EtiTopSummary.DataBean dataBean;

	@Override
    public BaseTitlebar initTitlebar() {
		dataBean = (EtiTopSummary.DataBean) getIntent().getSerializableExtra("dataBean");
		if (dataBean == null) {
			finish();
			return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white).create();
		}
		return new DefaultTitlebar.Builder(this).setTitle(dataBean.title).setBackImage(R.drawable.back_white).create();
	}

	@Override
    public void initContent() {
		webView = new WebView(mActivity);
		setContent(webView);
	}

	@Override
    public void initViews() {
		
	}

	@Override
    public void initData() {
		if (dataBean == null) {
			return;
		}
		// DuoJiaoApp.add is put before the contents, and the fixed base URL lets relative links in
		// the HTML resolve against the site.
		webView.loadDataWithBaseURL("http://www.sample-platform.example", DuoJiaoApp.add + dataBean.contents, "text/html", "UTF-8", null);
	}
}
