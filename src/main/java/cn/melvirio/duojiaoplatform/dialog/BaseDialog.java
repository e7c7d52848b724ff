package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import cn.melvirio.duojiaoplatform.R;

/**
 * 对话框基类：构造时先保存 context，再由子类的 initDialog 建好 dialog
 */
public abstract class BaseDialog {

	protected Context context;
	protected Dialog dialog;
	private ProgressDialog loading;

	public BaseDialog(Context context) {
		this.context = context;
		dialog = initDialog(context);
	}

	public abstract Dialog initDialog(Context context);

	/**
	 * 宽度铺满、高度自适应的对话框
	 */
	protected Dialog initMatchDialog(View view, Context context, int gravity, int animId) {
		Dialog dialog = new Dialog(context, R.style.SimpleDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = gravity;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setWindowAnimations(animId);
		return dialog;
	}

	public void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 加载提示
	 */
	public void showLoading(String msg) {
		if (loading == null) {
			loading = new ProgressDialog(context);
			loading.setCanceledOnTouchOutside(false);
		}
		loading.setMessage(msg);
		if (!loading.isShowing()) {
			loading.show();
		}
	}

	public void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}
}
