/*
 * Stand-in for the Baidu search SDK's SuggestionSearch: place suggestions for a keyword in a city. No
 * search service can be had here, so it answers from what the run gives:
 * SuggestionSearch.setAnswer(city, keyword, suggestions), called by a test or the host (city null =
 * any city; clearAnswers() forgets them all); no answer or an empty one is RESULT_NOT_FOUND. Answers
 * reach the listener on the main thread, unless destroy() came first.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionSearch {

	private static final Map<String, List<SuggestionResult.SuggestionInfo>> answers =
			new HashMap<String, List<SuggestionResult.SuggestionInfo>>();

	// 运行给出的联想结果（城市为 null 表示任意城市）
	public static void setAnswer(String city, String keyword, List<SuggestionResult.SuggestionInfo> suggestions) {
		answers.put(key(city, keyword), new ArrayList<SuggestionResult.SuggestionInfo>(suggestions));
	}

	public static void clearAnswers() {
		answers.clear();
	}

	private static String key(String city, String keyword) {
		return (city == null ? "" : city) + "\n" + (keyword == null ? "" : keyword.trim());
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;
	private boolean destroyed;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (destroyed || option == null) {
			return false;
		}
		List<SuggestionResult.SuggestionInfo> suggestions = answers.get(key(option.city, option.keyword));
		if (suggestions == null) {
			suggestions = answers.get(key(null, option.keyword));
		}
		final SuggestionResult result = new SuggestionResult();
		if (suggestions != null && suggestions.size() > 0) {
			result.allSuggestions = new ArrayList<SuggestionResult.SuggestionInfo>(suggestions);
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetSuggestionResult(result);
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
