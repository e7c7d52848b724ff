package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 列表行里的图片九宫格：全部展开；点在格子之外的空白处时交给监听决定是否消费，
 * 返回 false 则事件留给所在的行（行点击照常生效）。
 */
public class NoScrollImageGridView extends NoScrollGridView {

	private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

	public NoScrollImageGridView(Context context) {
		super(context);
	}

	public NoScrollImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		this.onTouchInvalidPositionListener = listener;
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * @param motionEvent 触摸动作（MotionEvent.getActionMasked()）
		 * @return 是否消费该事件
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onTouchInvalidPositionListener != null && isEnabled()
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			super.onTouchEvent(ev);
			return onTouchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}
}
