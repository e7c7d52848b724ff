/*
 * Stand-in for the Baidu search SDK's PoiAddrInfo: an address in a POI search answer. The stand-in
 * answers none, and callers read no member.
 */
package com.baidu.mapapi.search.poi;

public class PoiAddrInfo {
}
