/*
 * Bottom sheet showing the service hotline with call and cancel buttons; showCallPhoneDialog sets
 * the number and shows it.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

/**
 * 拨打客服电话
 */
public class CallPhoneDialog extends BaseDialog implements View.OnClickListener{
	
	/**
	 * Set by showCallPhoneDialog; the call button dials whatever was set last.
	 */
	private String phone;
	private TextView tv_dialog_phone;

	public CallPhoneDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_call_phone, null);
		tv_dialog_phone = (TextView) view.findViewById(R.id.tv_dialog_phone);
		view.findViewById(R.id.tv_dialog_call).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_call:
			// Dialing needs an Activity, so from other contexts call does nothing; either way the
			// case falls through to dismiss.
			if (context instanceof Activity) {
				AtyUtils.callPhone((Activity) context, phone);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	public void showCallPhoneDialog(String phone) {
		this.phone = phone;
		// Shown as a hint, with a prefix meaning platform hotline.
		tv_dialog_phone.setHint("平台热线：" + phone);
		showDialog();
	}
	
}
