package cn.melvirio.duojiaoplatform.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog {

	private final Context context;
	private ProgressDialog dialog;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public void show() {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("正在加载...");
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
