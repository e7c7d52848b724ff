/*
 * Stand-in for the Baidu search SDK's CityInfo: a city suggested by a POI search. The stand-in
 * suggests no cities, and callers read no member.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {
}
