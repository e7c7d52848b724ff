/*
 * Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap, kept until removed.
 */
package com.baidu.mapapi.map;

public class Overlay {

	BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
