/*
 * Stand-in for the Baidu map SDK's MapStatus: the map's centre (target) and zoom level, as kept by
 * the BaiduMap stand-in.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
