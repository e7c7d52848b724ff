/*
 * Shows a bottom dialog for picking an image from the camera or from local storage, with a cancel
 * row. Each option closes the dialog first, then hands the host activity to PhotoCast with its own
 * request code.
 */
package cn.melvirio.duojiaoplatform.popwin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.dialog.BaseDialog;
import cn.melvirio.duojiaoplatform.utils.PhotoCast;

public class SelectPicPopwin extends BaseDialog {

	/**
	 * The gallery and camera requests use distinct codes, 16 and 32, so the two can be told apart.
	 */
	private final int IMAGE_REQUEST_CODE1 = 16;
	private final int CAPTURE_REQUEST_CODE1 = 32;

	public SelectPicPopwin(Activity ctx) {
		super(ctx);
	}

	@Override
	public Dialog initDialog(final Context context) {
		View popwin = View.inflate(context, R.layout.popwin_selectpic2, null);
		TextView tv_toptext = (TextView) popwin.findViewById(R.id.tv_toptext);
		tv_toptext.setText("选择图片");
		LinearLayout tv_selectphotocamera = (LinearLayout) popwin
				.findViewById(R.id.tv_selectphotocamera);
		LinearLayout tv_selectphotonative = (LinearLayout) popwin
				.findViewById(R.id.tv_selectphotonative);
		tv_selectphotocamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing happens before the camera request so the dialog is gone when the next
				// screen opens.
				dismissDialog();
				PhotoCast
						.getCaptrueImage((Activity) context, CAPTURE_REQUEST_CODE1);
			}
		});
		tv_selectphotonative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				PhotoCast.getNativeImage((Activity) context, IMAGE_REQUEST_CODE1);
			}
		});
		View tv_diss = popwin.findViewById(R.id.tv_diss);
		tv_diss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		// The dialog fills the width, sits at the bottom, and uses the platform input-method
		// animation.
		return initMatchDialog(popwin, context, Gravity.BOTTOM,
				android.R.style.Animation_InputMethod);

	}
}
