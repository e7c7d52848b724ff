/*
 * Two-action dialog for a friend: move to the blacklist or delete, each forwarded to
 * OnBlackAndExportListener, after which it closes.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;

/**
 * 移入黑名单 和 删除好友
 * 
 *
 */
public class BlackAndExportDialog extends BaseDialog implements View.OnClickListener {

	private OnBlackAndExportListener listener;

	public BlackAndExportDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_black_and_export, null);
		view.findViewById(R.id.tv_dialog_black).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_export).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, either tap just closes the dialog; tv_dialog_black calls
		// toBlackFriend and tv_dialog_export calls toExportFriend.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.tv_dialog_black:
				listener.toBlackFriend();
				break;
			case R.id.tv_dialog_export:
				listener.toExportFriend();
				break;
			}
		}
		dismissDialog();
	}

	/**
	 * The listener must be set before the user taps, otherwise the choice is lost.
	 */
	public void setOnBlackAndExportListener(OnBlackAndExportListener listener) {
		this.listener = listener;
	}

	public interface OnBlackAndExportListener {
		void toBlackFriend();

		void toExportFriend();
	}

}
