/*
 * Stand-in for the Baidu search SDK's PoiSearch: keyword search in a city. No search service can be
 * had here, so it answers from what the run gives: PoiSearch.setAnswer(city, keyword, places), called
 * by a test or the host (city null = any city; clearAnswers() forgets them all). The places are paged
 * by the option's pageNum (from 0) and pageCapacity; an empty page or no answer is RESULT_NOT_FOUND.
 * Answers reach the listener on the main thread, unless destroy() came first.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

	private static final Map<String, List<PoiInfo>> answers = new HashMap<String, List<PoiInfo>>();

	// 运行给出的搜索结果（城市为 null 表示任意城市）
	public static void setAnswer(String city, String keyword, List<PoiInfo> places) {
		answers.put(key(city, keyword), new ArrayList<PoiInfo>(places));
	}

	public static void clearAnswers() {
		answers.clear();
	}

	private static String key(String city, String keyword) {
		return (city == null ? "" : city) + "\n" + (keyword == null ? "" : keyword.trim());
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (destroyed || option == null) {
			return false;
		}
		List<PoiInfo> places = answers.get(key(option.city, option.keyword));
		if (places == null) {
			places = answers.get(key(null, option.keyword));
		}
		final PoiResult result = new PoiResult();
		int from = option.pageNum * option.pageCapacity;
		if (places != null && option.pageNum >= 0 && option.pageCapacity > 0 && from < places.size()) {
			result.allPoi = new ArrayList<PoiInfo>(
					places.subList(from, Math.min(from + option.pageCapacity, places.size())));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
