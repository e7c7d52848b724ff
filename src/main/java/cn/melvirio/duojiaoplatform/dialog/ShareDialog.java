/*
 * Presents a centered share sheet whose four entries each pass one fixed set of title,
 * description, logo image link and download page link to a ShareSdkUtils method, then close the
 * sheet. initDialog wires every entry, including cancel, to this object's onClick. onClick
 * initializes ShareSDK before dispatching on the tapped view's id. This object is also handed to
 * each share call as the PlatformActionListener, so share results come back to the three callbacks
 * at the bottom, which do nothing with them.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.share.ShareSdkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class ShareDialog extends BaseDialog implements OnClickListener, PlatformActionListener {
	private TextView cancel, tv_share_to_wx, tv_share_to_friend, tv_share_to_qq,
			tv_share_to_qqzone;
	public ShareDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_share, null);
		cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		tv_share_to_wx = (TextView) view.findViewById(R.id.tv_share_to_wx);
		tv_share_to_wx.setOnClickListener(this);
		tv_share_to_friend = (TextView) view
				.findViewById(R.id.tv_share_to_friend);
		tv_share_to_friend.setOnClickListener(this);
		tv_share_to_qq = (TextView) view.findViewById(R.id.tv_share_to_qq);
		tv_share_to_qq.setOnClickListener(this);
		tv_share_to_qqzone = (TextView) view.findViewById(R.id.tv_share_to_qqzone);
		tv_share_to_qqzone.setOnClickListener(this);
		// Full width, wrapped height, centered, with the platform toast animation.
		return initMatchDialog(view, context, Gravity.CENTER,
				android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		// Initialization runs with the application object on every tap, cancel included, so it has
		// always happened before any ShareSdkUtils call below.
		ShareSDK.initSDK(DuoJiaoApp.mApplication);
		switch (v.getId()) {
		case R.id.tv_share_to_wx:
			// 微信
			ShareSdkUtils.shareToWx("为你分享“多娇APP”，点石成金！",
					"“多娇APP”，视频直播、县域电商、求职招聘、社区论坛……应有尽有。",
					"http://api.app-service.example/html/images/download_logo.png", null, null,
					"http://api.app-service.example/html/download.html",
					this);
			break;
		case R.id.tv_share_to_friend:
			// 朋友圈
			ShareSdkUtils.shareToWzone("为你分享“多娇APP”，点石成金！",
					"http://api.app-service.example/html/images/download_logo.png", null, null,
					"http://api.app-service.example/html/download.html",
					this);
			break;
		case R.id.tv_share_to_qq:
			// shareToQQ takes the page link second and the description third, an order different
			// from shareToWx.
			ShareSdkUtils.shareToQQ("为你分享“多娇APP”，点石成金！",
					"http://api.app-service.example/html/download.html",
					"“多娇APP”，视频直播、县域电商、求职招聘、社区论坛……应有尽有。",
					"http://api.app-service.example/html/images/download_logo.png", null, this);
			break;
		case R.id.tv_share_to_qqzone:
			// The QQ-zone call repeats the title and the image link as its last two text
			// arguments.
			ShareSdkUtils.shareToQzone("为你分享“多娇APP”，点石成金！",
					"http://api.app-service.example/html/download.html",
					"“多娇APP”，视频直播、县域电商、求职招聘、社区论坛……应有尽有。",
					"http://api.app-service.example/html/images/download_logo.png", null,
					"为你分享“多娇APP”，点石成金！",
					"http://api.app-service.example/html/images/download_logo.png", this);
			break;
		// Cancel triggers no share but still reaches the dismissDialog call below.
		case R.id.cancel:
			break;
		}

		// Every branch ends here, so the sheet closes as soon as a share is launched rather than
		// when its result arrives.
		dismissDialog();
	}

	/**
	 * Cancel, completion and error reports from the share platforms are ignored.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}
}
