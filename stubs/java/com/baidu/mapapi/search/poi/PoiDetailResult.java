/*
 * Stand-in for the Baidu search SDK's PoiDetailResult: the answer of a POI detail search (callers only
 * implement the listener method; the stand-in never sends one).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
