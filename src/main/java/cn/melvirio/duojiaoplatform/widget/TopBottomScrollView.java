package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到顶部或底部时回调的 ScrollView（详情页评论分页）
 */
public class TopBottomScrollView extends ScrollView {

	private OnScrollToListener onScrollToListener;

	public TopBottomScrollView(Context context) {
		super(context);
	}

	public TopBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
		this.onScrollToListener = onScrollToListener;
	}

	public interface OnScrollToListener {
		void onScrollToTop();

		void onScrollToBottom();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollToListener == null || t == oldt) {
			return;
		}
		View child = getChildAt(0);
		if (t <= 0) {
			onScrollToListener.onScrollToTop();
		} else if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
			onScrollToListener.onScrollToBottom();
		}
	}
}
