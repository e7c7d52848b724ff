package cn.melvirio.duojiaoplatform.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.melvirio.duojiaoplatform.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.duojiaoplatform.widget.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖向滚动的列表，中间一行是选中项，松手后对齐到最近的一行；
 * 选中项改变（滚动停稳或 setCurrentItem）时通知监听。
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	/** 当前项相对中间位置向上滚过的像素 */
	private float scrollOffset = 0;
	/** 一次拖动或惯性滚动开始时的选中项 */
	private int itemBeforeScroll = -1;

	private int itemHeight;
	private TextPaint textPaint;
	private Paint linePaint;
	private Scroller scroller;
	private int lastScrollerY;
	private boolean isFling;
	private GestureDetector gestureDetector;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density + 0.5f);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#DDDDDD"));
		linePaint.setStrokeWidth(density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerY = 0;
				isFling = true;
				int max = Integer.MAX_VALUE / 2;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -max, max);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// 新数据从第一项开始，不通知监听（调用方自己处理第一项）
		scroller.forceFinished(true);
		currentItem = 0;
		scrollOffset = 0;
		itemBeforeScroll = -1;
		requestLayout();
		invalidate();
	}

	public ArrayWheelAdapter<?> getAdapter() {
		return adapter;
	}

	public int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中 index（超出范围时取最近的一项），与原来不同就通知监听
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		scroller.forceFinished(true);
		scrollOffset = 0;
		itemBeforeScroll = -1;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/** 滚动 distance 像素（向上为正），越过半行就换选中项，两端不能越界 */
	private void doScroll(float distance) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (itemBeforeScroll < 0) {
			itemBeforeScroll = currentItem;
		}
		scrollOffset += distance;
		while (scrollOffset > itemHeight / 2f && currentItem < count - 1) {
			currentItem++;
			scrollOffset -= itemHeight;
		}
		while (scrollOffset < -itemHeight / 2f && currentItem > 0) {
			currentItem--;
			scrollOffset += itemHeight;
		}
		float limit = itemHeight / 2f;
		scrollOffset = Math.max(-limit, Math.min(limit, scrollOffset));
		invalidate();
	}

	/** 对齐到最近的一行 */
	private void justify() {
		isFling = false;
		lastScrollerY = 0;
		if (Math.round(scrollOffset) != 0) {
			scroller.startScroll(0, 0, 0, -Math.round(scrollOffset), 200);
			invalidate();
		} else {
			finishScroll();
		}
	}

	private void finishScroll() {
		scrollOffset = 0;
		invalidate();
		if (itemBeforeScroll >= 0 && itemBeforeScroll != currentItem) {
			int old = itemBeforeScroll;
			itemBeforeScroll = -1;
			notifyChangingListeners(old, currentItem);
		} else {
			itemBeforeScroll = -1;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			boolean atEnd = (currentItem == 0 && scrollOffset <= -itemHeight / 2f)
					|| (currentItem == getItemsCount() - 1 && scrollOffset >= itemHeight / 2f);
			if (scroller.isFinished() || (isFling && atEnd)) {
				scroller.forceFinished(true);
				if (isFling) {
					justify();
				} else {
					finishScroll();
				}
			} else {
				invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			isFling = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		// 抬手时若触发了惯性滚动，由 computeScroll 在停下后对齐
		gestureDetector.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isFling) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxText = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = adapter.getItemText(i);
			if (text != null) {
				maxText = Math.max(maxText, (int) textPaint.measureText(text.toString()));
			}
		}
		int width = maxText + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 选中行的上下两条线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			CharSequence text = adapter.getItemText(index);
			if (TextUtils.isEmpty(text)) {
				continue;
			}
			float y = centerY + i * itemHeight - scrollOffset;
			float distance = Math.abs(y - centerY) / itemHeight;
			textPaint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
			String s = TextUtils.ellipsize(text, textPaint, getWidth() - 8,
					TextUtils.TruncateAt.END).toString();
			canvas.drawText(s, centerX, y + baseline, textPaint);
		}
	}
}
