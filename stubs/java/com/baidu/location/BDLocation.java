/*
 * Stand-in for the Baidu location SDK's BDLocation: one location result, filled by the LocationClient
 * stand-in from the run's settings. The locType numbers are the stand-in's own; callers only compare
 * them with these constants. A failed fix keeps latitude and longitude at Double.MIN_VALUE.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {

	// 定位结果类型
	public static final int TypeNone = 0;// 无效定位结果
	public static final int TypeGpsLocation = 1;// GPS定位结果
	public static final int TypeCriteriaException = 2;// 无法定位（没有定位依据）
	public static final int TypeNetWorkException = 3;// 网络连接失败
	public static final int TypeCacheLocation = 4;// 缓存定位结果
	public static final int TypeOffLineLocation = 5;// 离线定位成功
	public static final int TypeOffLineLocationFail = 6;// 离线定位失败
	public static final int TypeOffLineLocationNetworkFail = 7;
	public static final int TypeNetWorkLocation = 8;// 网络定位结果
	public static final int TypeServerError = 9;// server定位失败

	int locType = TypeNone;
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	float radius;
	String city;
	String district;
	String addrStr;
	List<Poi> poiList;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
