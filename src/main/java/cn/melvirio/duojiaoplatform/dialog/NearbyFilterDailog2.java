/*
 * Offers three category shortcuts for the nearby page. It reports the tapped one's type code to
 * OnNearbyFilterListener and closes the dialog on any tap.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;

/**
 * 附近页面顶部筛选对话框2
 * 
 * 
 */
public class NearbyFilterDailog2 extends BaseDialog implements View.OnClickListener {

	public NearbyFilterDailog2(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_nearby_filter2, null);
		view.findViewById(R.id.tv_nearby_all).setOnClickListener(this);
		view.findViewById(R.id.tv_nearby_trivia).setOnClickListener(this);
		view.findViewById(R.id.tv_nearby_activity).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		// -1 marks a view not matched below. The listener is skipped for it, but the dialog still
		// closes. For example, tapping tv_nearby_trivia sends 3 and tv_nearby_all sends 0.
		int type = -1;
		switch (v.getId()) {
		case R.id.tv_nearby_all:
			type = 0;
			break;
		case R.id.tv_nearby_trivia:// 琐碎
			type = 3;
			break;
		case R.id.tv_nearby_activity:// 活动
			type = 4;
			break;
		}
		if (type != -1 && listener != null) {
			listener.confirmNearbyFilter(type);
		}
		dismissDialog();
	}

	/**
	 * May be null; then taps only close the dialog.
	 */
	private OnNearbyFilterListener listener;

	public void setOnNearbyFilterListener(OnNearbyFilterListener listener) {
		this.listener = listener;
	}

	public interface OnNearbyFilterListener {
		void confirmNearbyFilter(int type);
	}

}
