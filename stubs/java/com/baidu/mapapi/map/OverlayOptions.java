/*
 * Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay is given.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay newOverlay(BaiduMap map);
}
