/*
 * Centred confirm/cancel prompt whose title, message and button labels can be set per show. Each
 * showHintDialog overload writes only the texts it receives and then shows the dialog. Confirm
 * calls the stored HintDialogListener and then closes the dialog, while cancel only closes it.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;

public class DefaultHintDialog extends BaseDialog implements OnClickListener {

	private TextView tv_dialog_title;
	private TextView tv_dialog_hint;
	private TextView tv_dialog_cencel;
	private TextView tv_dialog_confirm;

	/**
	 * Kept between shows. The hint-only overload does not clear it, so a listener from an earlier
	 * show stays in force.
	 */
	private HintDialogListener listener;

	public DefaultHintDialog(Context context) {
		super(context);
	}

	public void setHintDialogListener(HintDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_default_hint, null);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		tv_dialog_hint = (TextView) view.findViewById(R.id.tv_dialog_hint);
		tv_dialog_cencel = (TextView) view.findViewById(R.id.tv_dialog_cencel);
		tv_dialog_cencel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	/**
	 * Changes only the message. Title and button labels keep whatever the last longer overload
	 * set, or the layout's defaults.
	 */
	public void showHintDialog(CharSequence hint) {
		tv_dialog_hint.setText(hint);
		showDialog();
	}

	public void showHintDialog(CharSequence hint, HintDialogListener listener) {
		setHintDialogListener(listener);
		tv_dialog_hint.setText(hint);
		showDialog();
	}

	/**
	 * Relabels both buttons but leaves the title from any earlier call.
	 */
	public void showHintDialog(CharSequence hint, CharSequence cencel, CharSequence confirm, HintDialogListener listener) {
		setHintDialogListener(listener);
		tv_dialog_hint.setText(hint);
		tv_dialog_cencel.setText(cencel);
		tv_dialog_confirm.setText(confirm);
		showDialog();
	}

	/**
	 * The only overload that sets the title, and it also sets every other text.
	 */
	public void showHintDialog(CharSequence hint, CharSequence title, CharSequence cencel, CharSequence confirm, HintDialogListener listener) {
		setHintDialogListener(listener);
		tv_dialog_hint.setText(hint);
		tv_dialog_title.setText(title);
		tv_dialog_cencel.setText(cencel);
		tv_dialog_confirm.setText(confirm);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel never notifies the listener, so callers only learn of a confirm.
		case R.id.tv_dialog_cencel:// 取消
			dismissDialog();
			break;
		case R.id.tv_dialog_confirm:// 确定
			// A null listener still lets confirm close the dialog.
			if (listener != null) {
				listener.clickConfirmButton();
			}
			dismissDialog();
			break;
		default:
			break;
		}
	}
}
