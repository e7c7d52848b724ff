package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.duojiaoplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图 ViewPager：每 5 秒自动翻到下一页（最后一页后回到第一页），下方圆点标出当前页，
 * 手指按住时暂停轮播。
 */
public class RollViewPager extends ViewPager {

	private static final int WHAT_GO = 1000;
	private static final long ROLL_DELAY = 5000;

	private List<ImageView> pointList;
	private int size;
	private int lastPosition = 0;
	private int currentPosition = 0;
	private boolean isGoing;

	private int lastX, lastY;
	private boolean isFirst = true;

	private OnPageSelectedListener onPageSelectedListener;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_GO && size > 0 && getAdapter() != null && getAdapter().getCount() > 0) {
				currentPosition = (currentPosition + 1) % size;
				setCurrentItem(currentPosition);
				sendEmptyMessageDelayed(WHAT_GO, ROLL_DELAY);
			}
		}
	};

	public RollViewPager(Context context) {
		super(context);
		addOnPageChangeListener(pageChangeListener);
	}

	public RollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(pageChangeListener);
	}

	public void setMyAdapter(PagerAdapter adapter) {
		setAdapter(adapter);
		size = adapter == null ? 0 : adapter.getCount();
		currentPosition = getCurrentItem();
		selectPoint(currentPosition);
		go();
	}

	/**
	 * 创建 size 个圆点放进 ll_point，第一个为选中状态
	 */
	public void initPointList(int size, LinearLayout ll_point) {
		this.size = size;
		float density = getResources().getDisplayMetrics().density;
		int margin = (int) (6 * density + 0.5f);
		int point = (int) (10 * density + 0.5f);
		pointList = new ArrayList<ImageView>();
		ll_point.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView iv_point = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(point, point);
			params.setMargins(margin, 0, 0, 0);
			iv_point.setLayoutParams(params);
			iv_point.setImageResource(i == getCurrentItem() ? R.drawable.oval_selectpoint
					: R.drawable.oval_unselectpoint);
			pointList.add(iv_point);
			ll_point.addView(iv_point);
		}
		lastPosition = getCurrentItem();
	}

	public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
		this.onPageSelectedListener = onPageSelectedListener;
	}

	public interface OnPageSelectedListener {
		void onPageSelected(int position);
	}

	/**
	 * 开始（或重新计时）自动轮播
	 */
	public void go() {
		isGoing = true;
		handler.removeMessages(WHAT_GO);
		handler.sendEmptyMessageDelayed(WHAT_GO, ROLL_DELAY);
	}

	public void cancel() {
		isGoing = false;
		handler.removeMessages(WHAT_GO);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isGoing) {
			go();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口时停掉计时，不持有已关闭的页面
		handler.removeMessages(WHAT_GO);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) ev.getX();
			lastY = (int) ev.getY();
			// 按住时暂停轮播
			handler.removeMessages(WHAT_GO);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isFirst && getParent() != null) {
				// 第一次移动决定方向：左右由自己处理，上下交给父控件
				int leftRight = Math.abs((int) ev.getX() - lastX);
				int upDown = Math.abs((int) ev.getY() - lastY);
				getParent().requestDisallowInterceptTouchEvent(leftRight > upDown - 2);
				isFirst = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isFirst = true;
			if (isGoing) {
				go();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 把选中圆点从上一页移到 position
	 */
	private void selectPoint(int position) {
		if (pointList != null && position < pointList.size()) {
			if (lastPosition < pointList.size()) {
				pointList.get(lastPosition).setImageResource(R.drawable.oval_unselectpoint);
			}
			pointList.get(position).setImageResource(R.drawable.oval_selectpoint);
		}
		lastPosition = position;
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			selectPoint(position);
			currentPosition = position;
			if (onPageSelectedListener != null) {
				onPageSelectedListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
}
