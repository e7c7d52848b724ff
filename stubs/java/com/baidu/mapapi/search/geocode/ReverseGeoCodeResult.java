/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address and nearby places of a point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	// 地址详情
	public static class AddressComponent {
		public String city;
	}

	LatLng location;
	String address;
	AddressComponent addressDetail;
	List<PoiInfo> poiList;

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
