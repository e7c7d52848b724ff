package cn.melvirio.duojiaoplatform.listener;

import android.view.animation.Animation;

/**
 * 地图中心标记动画的监听，只需重写关心的回调
 */
public abstract class BMapAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
