/*
 * Stand-in for the Baidu search SDK's OnGetGeoCoderResultListener: receives GeoCoder answers on the
 * main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
