package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高宽比 1:3 的广告轮播（乡村店铺列表和详情）
 */
public class HomeRollViewPager1_3 extends RollViewPager {

	public HomeRollViewPager1_3(Context context) {
		super(context);
	}

	public HomeRollViewPager1_3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
