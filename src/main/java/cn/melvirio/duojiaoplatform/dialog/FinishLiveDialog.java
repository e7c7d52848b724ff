/*
 * Full-screen "live ended" screen that shows the host's avatar and name and can only be left
 * through its back controls. It builds its own dialog, not initMatchDialog, so it can fill the
 * whole window and block cancelling. Either back control closes it and also finishes the hosting
 * Activity.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;

import com.hyphenate.easeui.widget.EaseImageView;

public class FinishLiveDialog extends BaseDialog implements OnClickListener {

	private RelativeLayout rl_live_over;
	private ImageView iv_live_over_back;
	private TextView tv_live_over_title;
	private EaseImageView iv_live_over_avatar;
	private TextView tv_live_over_name;
	private TextView tv_live_over_back;

	public FinishLiveDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_finish_live, null);
		rl_live_over = (RelativeLayout) view.findViewById(R.id.rl_live_over);
		iv_live_over_back = (ImageView) view.findViewById(R.id.iv_live_over_back);
		tv_live_over_title = (TextView) view.findViewById(R.id.tv_live_over_title);
		iv_live_over_avatar = (EaseImageView) view.findViewById(R.id.iv_live_over_avatar);
		tv_live_over_name = (TextView) view.findViewById(R.id.tv_live_over_name);
		tv_live_over_back = (TextView) view.findViewById(R.id.tv_live_over_back);
		
		// Applies shape type 1 to the avatar view once, at build time.
		iv_live_over_avatar.setShapeType(1);
		
		iv_live_over_back.setOnClickListener(this);
		tv_live_over_back.setOnClickListener(this);
		
		// Full-screen style, with width and height set to MATCH_PARENT, so the overlay covers the
		// whole live screen.
		Dialog dialog = new Dialog(context, R.style.FullscreenDialog);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		LayoutParams l = dialogWindow.getAttributes();
		l.gravity = Gravity.BOTTOM;
		l.width = LayoutParams.MATCH_PARENT;
		l.height = LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(l);
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		// The back key and outside touches cannot dismiss it, so the only exit is the click
		// handler below, which also ends the Activity.
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * The avatar falls back to the default drawable given to the image loader. Both views must
	 * have been bound in initDialog first.
	 */
	public void showFinishLiveDialog(String logo, String username) {
		DuoJiaoApp.imageLoader.loadImage(logo, iv_live_over_avatar, R.drawable.ease_default_avatar);
		tv_live_over_name.setText(username);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		// Both back controls land here, so any click closes the dialog. The Activity is finished
		// only when the dialog was built with an Activity context; otherwise just the dialog
		// closes.
		dismissDialog();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
