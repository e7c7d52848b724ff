/*
 * Asks the user to choose personal or enterprise authentication and reports the choice through
 * OnAuthenticateTypeListener, closing after any tap.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;

/**
 * 添加认证
 * 
 *
 */
public class AddAuthenticateTypeDialog extends BaseDialog implements View.OnClickListener {

	private OnAuthenticateTypeListener listener;

	public AddAuthenticateTypeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_add_authenticate_type, null);
		view.findViewById(R.id.tv_add_authenticate_personal).setOnClickListener(this);
		view.findViewById(R.id.tv_add_authenticate_enterprise).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		// Without a listener a tap still closes the dialog but reports nothing; personal maps to
		// true, enterprise to false.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.tv_add_authenticate_personal:
				listener.getAuthenticateType(true);
				break;
			case R.id.tv_add_authenticate_enterprise:
				listener.getAuthenticateType(false);
				break;
			}
		}
		dismissDialog();
	}

	public void setOnAuthenticateTypeListener(OnAuthenticateTypeListener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by the caller to receive the choice; getAuthenticateType runs at most once per
	 * tap, before the dialog is dismissed.
	 */
	public interface OnAuthenticateTypeListener {
		void getAuthenticateType(boolean isPersonal);
	}

}
