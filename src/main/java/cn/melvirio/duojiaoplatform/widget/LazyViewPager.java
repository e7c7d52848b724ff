package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 订单、优惠券等分类页的 ViewPager，带自己的翻页监听类型
 */
public class LazyViewPager extends ViewPager {

	private OnPageChangeListener onPageChangeListener;

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置翻页监听，替换之前设置的那个
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		if (onPageChangeListener != null) {
			removeOnPageChangeListener(onPageChangeListener);
		}
		onPageChangeListener = listener;
		if (listener != null) {
			addOnPageChangeListener(listener);
		}
	}

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}
}
