/*
 * Shows a full-window centred popup with a recommendation text field and a confirm button. Any
 * registered click closes the popup; the confirm case takes no further action.
 */
package cn.melvirio.duojiaoplatform.popwin;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.melvirio.duojiaoplatform.R;

public class RecommendPop implements OnClickListener {
	private PopupWindow popWindow;
	private Activity mActivity;

	private EditText et_recommendcontent;

	public RecommendPop(Activity mActivity) {
		this.mActivity = mActivity;
		initPop();
	}

	private void initPop() {
		View rootView = View.inflate(mActivity, R.layout.popwin_createrecommend, null);
		rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
		et_recommendcontent = (EditText) rootView.findViewById(R.id.et_recommendcontent);
		popWindow = MyUtils.getPopWindow(rootView);
		// Width and height are set to the whole window, so the popup covers the screen when
		// centred.
		popWindow.setWidth(MyUtils.getWindowWidth(mActivity));
		popWindow.setHeight(MyUtils.getWindowHeight(mActivity));
	}

	public void show(View v) {
		popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The popup is closed before the id is checked, so every registered click closes it.
		popWindow.dismiss();
		int id = v.getId();
		switch (id) {
		case R.id.tv_sure:
			break;

		}
	}
}
