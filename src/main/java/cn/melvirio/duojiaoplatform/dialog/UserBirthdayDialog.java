/*
 * Bottom sheet with a date wheel for choosing a birthday. On confirm it reads age, year, month and
 * day from DateWheelView and passes them to OnGetBirthdayListener, then closes. Cancel closes
 * without any callback.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.widget.wheel.DateWheelView;

import java.util.Calendar;

public class UserBirthdayDialog extends BaseDialog implements OnClickListener {
	
	private TextView tv_dialog_cancel, tv_dialog_confirm;
	private DateWheelView mDateWheelView;
	
	public UserBirthdayDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_user_birthday, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mDateWheelView = (DateWheelView) view.findViewById(R.id.mDateWheelView);
		// The earliest selectable year is the current year minus 100, so the range covers a
		// century back from today.
		int minYear = Calendar.getInstance().get(Calendar.YEAR) - 100;
		mDateWheelView.setToday(true, (int) minYear);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			// The values are read at the moment confirm is tapped, so whatever the wheel shows
			// then is what gets reported. With no listener set, confirm behaves like cancel.
			if (listener != null) {
				listener.onGetBirthday(mDateWheelView.getAge(), 
						mDateWheelView.getYear(),
						mDateWheelView.getMonth(),
						mDateWheelView.getDay());
			}
		// Confirm falls through to here, so the dialog closes after reporting.
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}
	
	private OnGetBirthdayListener listener;
	
	public void setOnGetBirthdayListener(OnGetBirthdayListener listener) {
		this.listener = listener;
	}

	/**
	 * The age is taken from DateWheelView, not computed in this class.
	 */
	public interface OnGetBirthdayListener {
		void onGetBirthday(int age, int year, int month, int day);
	}

}
