/*
 * Stand-in for the Baidu search SDK's PoiResult: one page of places found by PoiSearch.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	List<PoiInfo> allPoi;
	List<CityInfo> suggestCityList;
	List<PoiAddrInfo> allAddr;

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public List<CityInfo> getSuggestCityList() {
		return suggestCityList;
	}

	public List<PoiAddrInfo> getAllAddr() {
		return allAddr;
	}
}
