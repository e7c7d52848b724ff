/*
 * Pull-to-refresh scroll view with the same header and footer labels as the list and grid
 * versions, plus a gate on touch input. When a listener is set, each touch event first asks it; a
 * false answer swallows the event so neither the scroll view nor its children get it. With no
 * listener, touches dispatch normally.
 */
package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class WRefreshScrollView extends PullToRefreshScrollView {

	public WRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Header labels go through proxy (true, false), footer labels through (false, true).
	 */
	private void init() {
		getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");
		getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多");
		getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
	}

	public WRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		init();
	}

	public WRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	public WRefreshScrollView(Context context) {
		super(context);
		init();
	}

	// touch events are consumed here unless the listener reports true
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener is asked on every event, including each move, so its answer can change
		// mid-gesture.
		if (onSoftKeyboardListener != null) {
			boolean isShow = onSoftKeyboardListener.onShown();
			if (isShow) {
				return super.dispatchTouchEvent(ev);
			} else {
				// Returning true without calling super marks the event handled, so pulling,
				// scrolling and child clicks all stop.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Null by default, which leaves dispatch unchanged.
	 */
	private OnSoftKeyboardListener onSoftKeyboardListener;

	/**
	 * Passing null restores normal touch dispatch.
	 */
	public final void setOnSoftKeyboardListener(OnSoftKeyboardListener l) {
		onSoftKeyboardListener = l;
	}

	public boolean isHeaderShown() {
		return getHeaderLayout().isShown();
	}

	public boolean isFooterShown() {
		return getFooterLayout().isShown();
	}

	/**
	 * Its result is the only thing deciding whether touch events reach the view.
	 */
	public static interface OnSoftKeyboardListener {
		boolean onShown();
	}
}
