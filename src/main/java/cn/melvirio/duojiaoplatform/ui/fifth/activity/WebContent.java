/*
 * Shows the HTML passed as the "content" extra in a WebView under the "title" extra, with a style
 * block placed before it.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

public class WebContent extends DuoJiaoActivity {
	/**
	 * Caps images at full width with proportional height, so wide images fit the screen.
	 */
	public static String add = "<style>"
			+ " img { max-width:100% ; height:auto;}"
			+ "  </style>";
	private WebView web_content;

	@Override
	public void initContent() {
		setContent(R.layout.activity_web);
	}

	@Override
	public void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		Intent intent = getIntent();
		web_content = (WebView) findViewById(R.id.web_content);
		String content = intent.getStringExtra("content");
		String title = intent.getStringExtra("title");
		tv_title.setText(title);
		// If the content extra is absent, string concatenation appends the literal text "null".
		web_content.loadDataWithBaseURL(null, add + content,

				"text/html ", "UTF-8", null);
	}

	@Override
	public void initData() {

	}
}
