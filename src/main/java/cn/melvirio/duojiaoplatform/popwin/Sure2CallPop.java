/*
 * Shows a full-window centred popup with a booking hotline number plus confirm and cancel buttons.
 * Any registered click closes the popup; neither button takes further action.
 */
package cn.melvirio.duojiaoplatform.popwin;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

public class Sure2CallPop implements OnClickListener {
	private PopupWindow popWindow;
	Activity mActivity;

	private String phoneNum;

	public Sure2CallPop(Activity mActivity, String phoneNum) {
		this.mActivity = mActivity;
		// phoneNum must be set before initPop, which writes it into the label.
		this.phoneNum = phoneNum;
		initPop();
	}

	private void initPop() {
		View rootView = View.inflate(mActivity, R.layout.popwin_sure2caoll,
				null);
		rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
		rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		TextView tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
		tv_phone.setText("预约热线：" + phoneNum);
		popWindow = MyUtils.getPopWindow(rootView);
		popWindow.setWidth(MyUtils.getWindowWidth(mActivity));
		popWindow.setHeight(MyUtils.getWindowHeight(mActivity));
	}

	public void show(View v) {
		popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The popup is closed before the id is checked, so both buttons only close it.
		popWindow.dismiss();
		int id = v.getId();
		switch (id) {
		case R.id.tv_cancel:
			break;
		case R.id.tv_sure:
			break;

		}
	}
}
