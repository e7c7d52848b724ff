/*
 * Lets the user invite friends by sharing a fixed download link through QQ or WeChat with
 * ShareSDK. showInvitationDialog stores the platform type, relabels the title and the two option
 * views to match it, initialises ShareSDK and shows the dialog. onClick then combines the tapped
 * option (friends, or space/moments) with the stored type to pick one of four ShareSdkUtils share
 * calls, passing this dialog as the share callback.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.share.ShareSdkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 邀请对话框
 * 
 * 
 */
public class InvitationDialog extends BaseDialog implements View.OnClickListener, PlatformActionListener {

	public InvitationDialog(Context context) {
		super(context);
	}

	private TextView tv_invitation_title;
	private TextView tv_invitation_name;
	private TextView tv_invitation_zone;

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_invitation, null);
		tv_invitation_title = (TextView) view.findViewById(R.id.tv_invitation_title);
		tv_invitation_name = (TextView) view.findViewById(R.id.tv_invitation_name);
		tv_invitation_zone = (TextView) view.findViewById(R.id.tv_invitation_zone);
		tv_invitation_name.setOnClickListener(this);
		tv_invitation_zone.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	/**
	 * Must be set through showInvitationDialog before an option is tapped. Any value other than 1
	 * or 2 leaves the labels as inflated and makes both options share nothing.
	 */
	private int type;// 1添加QQ好友2添加微信好友

	/**
	 * The labels are set on views found in initDialog, so those views must already exist when this
	 * is called.
	 */
	public void showInvitationDialog(int type) {
		this.type = type;
		switch (type) {
		case 1:
			tv_invitation_title.setText("添加QQ好友");
			tv_invitation_name.setText("QQ好友");
			tv_invitation_zone.setText("QQ空间");
			break;
		case 2:
			tv_invitation_title.setText("添加微信好友");
			tv_invitation_name.setText("微信好友");
			tv_invitation_zone.setText("微信朋友圈");
			break;
		}
		// Initialisation runs on every show, before any share call in onClick can be made.
		ShareSDK.initSDK(DuoJiaoApp.mApplication);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_invitation_name:
			// The same tapped view leads to a different share call depending on the stored type: 1
			// goes to QQ and 2 goes to WeChat.
			switch (type) {
			case 1:
				ShareSdkUtils.shareToQQ("为你分享“多娇APP”，点石成金！", "http://api.shop.example/html/download.html",
						"“多娇APP”，视频直播、县域电商、求职招聘、社区论坛……应有尽有。", "http://api.shop.example/html/images/download_logo.png", null,
						this);
				break;
			case 2:
				ShareSdkUtils.shareToWx("为你分享“多娇APP”，点石成金！", "“多娇APP”，视频直播、县域电商、求职招聘、社区论坛……应有尽有。",
						"http://api.shop.example/html/images/download_logo.png", null, null,
						"http://api.shop.example/html/download.html", this);
				break;
			}
			break;
		case R.id.tv_invitation_zone:
			switch (type) {
			case 1:
				ShareSdkUtils.shareToQzone("为你分享“多娇APP”，点石成金！", "http://api.shop.example/html/download.html",
						"“多娇APP”，视频直播、县域电商、求职招聘、社区论坛……应有尽有。", "http://api.shop.example/html/images/download_logo.png", null,
						"为你分享“多娇APP”，点石成金！", "http://api.shop.example/html/images/download_logo.png", this);
				break;
			case 2:
				ShareSdkUtils.shareToWzone("为你分享“多娇APP”，点石成金！", "http://api.shop.example/html/images/download_logo.png", null, null,
						"http://api.shop.example/html/download.html", this);
				break;
			}
			break;
		}
		// The dialog closes after any tap, including one where the type matched no share call.
		dismissDialog();
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// 用来得到分享是否成功的回调
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// 用来得到取消分享操作的回调
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// 用来得到分享失败的回调
	}

}
