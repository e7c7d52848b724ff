/*
 * Bottom-sheet date picker that wraps a DateWheelView. showDateWheelDialog sets the title, the
 * wheel's year range and initial date, and the callback. Confirm reports the date the wheels show
 * at that moment, and cancel closes the dialog without reporting.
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

public class DateWheelDialog extends BaseDialog implements OnClickListener {

	private TextView tv_dialog_title;
	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;
	private DateWheelView mDateWheelView;

	private OnDateWheelListener listener;

	public DateWheelDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_date_wheel, null);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mDateWheelView = (DateWheelView) view.findViewById(R.id.mDateWheel);
		// Passes true to setAfterNow once, when the view is built. Every later show keeps that
		// setting.
		mDateWheelView.setAfterNow(true);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cancel:// 取消
			dismissDialog();
			break;
		case R.id.tv_dialog_confirm:// 确定
			if (listener != null) {
				// Values are read from the wheel when confirm is tapped, not when the dialog was
				// shown.
				listener.getDataTime(mDateWheelView.getYear(), mDateWheelView.getMonth(), mDateWheelView.getDay());
			}
			dismissDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Needs the views from initDialog. The listener is replaced on each call, so only the newest
	 * caller gets the result.
	 */
	public void showDateWheelDialog(String title, int year, int startYear, int endYear, int month, int day, OnDateWheelListener listener) {
		tv_dialog_title.setText(title);
		mDateWheelView.setYear(year, startYear, endYear, month, day);
		this.listener = listener;
		showDialog();
	}

	public interface OnDateWheelListener {
		void getDataTime(int year, int month, int day);
	}

}
