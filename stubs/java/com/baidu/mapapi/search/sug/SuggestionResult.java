/*
 * Stand-in for the Baidu search SDK's SuggestionResult: places suggested for a keyword.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	// 一条联想结果；测试或宿主填写后交给 SuggestionSearch.setAnswer
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public LatLng pt;
	}

	List<SuggestionInfo> allSuggestions;

	public List<SuggestionInfo> getAllSuggestions() {
		return allSuggestions;
	}
}
