/*
 * Bottom-sheet confirmation that shows a phone number and dials it when the user confirms.
 * showCallPhoneDialog is the entry point: it stores the number and fills the label before showing,
 * and onClick later dials that stored number.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

public class Sure2CallDialog extends BaseDialog implements OnClickListener {
	
	private TextView tv_dialog_phone;
	private String phone;
	
	public Sure2CallDialog(Context context) {
		super(context);
	}
	
	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.popwin_sure2caoll, null);
		tv_dialog_phone = (TextView) view.findViewById(R.id.tv_phone);
		view.findViewById(R.id.tv_sure).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// Dialing needs an Activity. With any other context, confirm only dismisses the
			// dialog.
			if (context instanceof Activity) {
				AtyUtils.callPhone((Activity) context, phone);
			}
		// The sure case falls through to here, so the dialog closes after the call is started.
		case R.id.tv_cancel:
			dismissDialog();
			break;
		}
	}
	
	public void showCallPhoneDialog(String phone) {
		this.phone = phone;
		// The number is shown after fixed prefix text. tv_dialog_phone is only assigned in
		// initDialog, so that method must already have run.
		this.tv_dialog_phone.setText("预约热线："+phone);
		showDialog();
	}

}
