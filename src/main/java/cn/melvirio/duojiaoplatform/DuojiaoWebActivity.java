/*
 * Opens a web page whose address and heading come from the launching Intent's "url" and "title"
 * extras, and shows the heading in a titlebar with a white back image.
 */
package cn.melvirio.duojiaoplatform;

import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.SeventhWebActivity;

public class DuojiaoWebActivity extends SeventhWebActivity {
	private String title;
	private String url;

	@Override
	public BaseTitlebar initTitlebar() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");

		BaseTitlebar titlebar = new DefaultTitlebar.Builder(this)
				.setTitle(title).setBackImage(R.drawable.back_white).create();
		return titlebar;
	}

	@Override
	public void initData() {
		// url is assigned only in initTitlebar, so that call must come first or null is loaded.
		mWebView.loadUrl(url);
	}
}
