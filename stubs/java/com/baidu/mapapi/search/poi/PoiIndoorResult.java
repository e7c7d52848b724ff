/*
 * Stand-in for the Baidu search SDK's PoiIndoorResult: the answer of an indoor search (callers only
 * implement the listener method; the stand-in never sends one).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiIndoorResult extends SearchResult {

	List<PoiIndoorInfo> arrayPoiInfo;

	public List<PoiIndoorInfo> getmArrayPoiInfo() {
		return arrayPoiInfo;
	}
}
