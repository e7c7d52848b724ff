package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚动停下时报告是否到了顶部或底部的 ListView（用于分页加载）
 */
public class TopBottomListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollToListener onScrollToListener;

	public TopBottomListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public TopBottomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public TopBottomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
		this.onScrollToListener = onScrollToListener;
	}

	public interface OnScrollToListener {
		void onScrollToTop(AbsListView view);

		void onScrollToBottom(AbsListView view);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || onScrollToListener == null || getCount() == 0) {
			return;
		}
		if (view.getLastVisiblePosition() == getCount() - 1) {
			View last = view.getChildAt(view.getChildCount() - 1);
			if (last != null && last.getBottom() <= view.getHeight() - view.getPaddingBottom()) {
				onScrollToListener.onScrollToBottom(view);
				return;
			}
		}
		if (view.getFirstVisiblePosition() == 0) {
			View first = view.getChildAt(0);
			if (first != null && first.getTop() >= view.getPaddingTop()) {
				onScrollToListener.onScrollToTop(view);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
