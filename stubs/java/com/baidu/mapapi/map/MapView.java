/*
 * Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (no map tiles can be had here) that
 * owns one BaiduMap stand-in.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// 比例尺、缩放控件：替身不画
	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	// 生命周期：替身没有要暂停或释放的地图
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
