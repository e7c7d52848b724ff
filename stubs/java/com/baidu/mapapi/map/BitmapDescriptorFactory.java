/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes marker icons from a drawable or a
 * view (kept as given; the map stand-in draws no icons).
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromView(View view) {
		return view == null ? null : new BitmapDescriptor(0, view);
	}
}
