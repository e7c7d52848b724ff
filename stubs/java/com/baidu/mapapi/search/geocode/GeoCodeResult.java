/*
 * Stand-in for the Baidu search SDK's GeoCodeResult: the answer of an address-to-point search
 * (callers only implement the listener method; nothing asks one here).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
