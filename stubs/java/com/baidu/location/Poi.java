/*
 * Stand-in for the Baidu location SDK's Poi: a place near a location fix (BDLocation.getPoiList()),
 * named from the run's setting "baidu.pois" (see LocationClient).
 */
package com.baidu.location;

public class Poi {

	private final String name;

	public Poi(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
