/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom for
 * BaiduMap.animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;// null: 保持中心点
	final float zoom;// NaN: 保持缩放级别

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus apply(MapStatus from) {
		return new MapStatus(target != null ? target : from.target, Float.isNaN(zoom) ? from.zoom : zoom);
	}
}
