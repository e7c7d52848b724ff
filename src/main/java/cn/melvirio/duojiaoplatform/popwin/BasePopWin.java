package cn.melvirio.duojiaoplatform.popwin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.PopupWindow;

/**
 * 弹出窗基类：构造时由子类的 initPop 建好 PopupWindow
 */
public abstract class BasePopWin {

	protected Context context;
	protected PopupWindow pop;

	public BasePopWin(Context context) {
		this.context = context;
		pop = initPop(context);
	}

	public abstract PopupWindow initPop(Context context);

	/**
	 * 可获取焦点、点外部关闭的弹出窗
	 */
	protected PopupWindow initPop(View view, int width, int height) {
		PopupWindow pop = new PopupWindow(view, width, height, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		return pop;
	}

	/**
	 * 显示在 anchor 的上方
	 */
	public void showAsUp(View anchor) {
		if (pop == null || pop.isShowing()) {
			return;
		}
		int height = pop.getHeight();
		if (height <= 0) {
			View content = pop.getContentView();
			content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = content.getMeasuredHeight();
		}
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		pop.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - height);
	}

	public void dismissPop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
}
