/*
 * Shows a single web page in a WebView created in code. The title and url come from Intent extras
 * read while the title bar is built; JavaScript is enabled before initData loads url.
 */
package cn.melvirio.duojiaoplatform;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

public class MyDuojiaoWebActivity extends DuoJiaoActivity {
	private WebView mWebView;

	private String title, url;

	@Override
	public BaseTitlebar initTitlebar() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		return new DefaultTitlebar.Builder(this).setTitle(title).setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		mWebView = new WebView(this);
		setContent(mWebView);
	}

	@Override
	public void initViews() {
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);// 允许运行JS脚本
		if (Build.VERSION.SDK_INT >= 21) {
			// MIXED_CONTENT_COMPATIBILITY_MODE lets an HTTPS page load some HTTP content; the
			// setter exists only from API 21, hence the version check.
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	@Override
	public void initData() {
		mWebView.loadUrl(url);
	}
}
