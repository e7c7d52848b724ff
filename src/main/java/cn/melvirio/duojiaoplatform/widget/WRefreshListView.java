/*
 * Pull-to-refresh list sharing the grid's setup: every constructor sets the header's refresh
 * labels and the footer's load-more labels. It adds checks for whether the header or footer is on
 * screen.
 */
package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WRefreshListView extends PullToRefreshListView {

	public WRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		init();
	}

	/**
	 * Called after each super constructor, once the header and footer layouts exist to receive
	 * labels.
	 */
	private void init() {
		getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");
		getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多");
		getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
	}

	public WRefreshListView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	public WRefreshListView(Context context) {
		super(context);
		init();
	}

	/**
	 * Uses View.isShown, so a header scrolled off or hidden by an ancestor reports false.
	 */
	public boolean isHeaderShown() {
		return getHeaderLayout().isShown();
	}

	public boolean isFooterShown() {
		return getFooterLayout().isShown();
	}
}
