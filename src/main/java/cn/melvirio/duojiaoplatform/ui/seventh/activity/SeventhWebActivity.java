package cn.melvirio.duojiaoplatform.ui.seventh.activity;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.ClassRoomList;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

/**
 * 网页：课堂（"room"）或子类给的网址
 */
public class SeventhWebActivity extends DuoJiaoActivity {
	protected WebView mWebView;

	private ClassRoomList room;

	@Override
	public BaseTitlebar initTitlebar() {
		room = (ClassRoomList) getIntent().getSerializableExtra("room");
		return new DefaultTitlebar.Builder(this).setTitle(room == null ? "" : room.name)
				.setBackImage(R.drawable.back_white).create();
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
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	@Override
	public void initData() {
		if (room != null) {
			mWebView.loadUrl(room.url);
		}
	}
}
