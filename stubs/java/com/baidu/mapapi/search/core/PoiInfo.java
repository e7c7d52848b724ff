/*
 * Stand-in for the Baidu search SDK's PoiInfo: one place in a search answer. A test or the host fills
 * one and hands it to PoiSearch.setAnswer / GeoCoder.setAnswer.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String city;
	public LatLng location;
}
