/*
 * Stand-in for the Baidu map SDK's Marker: a marker kept on the BaiduMap stand-in (not drawn).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	final LatLng position;
	final BitmapDescriptor icon;
	final int zIndex;
	float rotate;

	Marker(BaiduMap map, MarkerOptions options) {
		super(map);
		position = options.position;
		icon = options.icon;
		zIndex = options.zIndex;
		rotate = options.rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
}
