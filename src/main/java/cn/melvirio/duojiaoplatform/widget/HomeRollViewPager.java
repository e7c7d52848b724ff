package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商城首页的广告轮播
 */
public class HomeRollViewPager extends RollViewPager {

	public HomeRollViewPager(Context context) {
		super(context);
	}

	public HomeRollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
