/*
 * Stand-in for the Baidu search SDK's PoiIndoorInfo: an indoor place. Nothing searches indoors here,
 * and callers read no member.
 */
package com.baidu.mapapi.search.poi;

public class PoiIndoorInfo {
}
