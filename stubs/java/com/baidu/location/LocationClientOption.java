/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings a caller gives its
 * LocationClient. The stand-in reads isNeedAddress (city, district, address) and
 * isNeedLocationPoiList (POIs); the others are kept only.
 */
package com.baidu.location;

public class LocationClientOption {

	// 定位模式
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType;
	int scanSpan;
	boolean isNeedAddress;
	boolean isNeedLocationDescribe;
	boolean isNeedLocationPoiList;
	boolean openGps;
	boolean locationNotify;
	boolean needDeviceDirect;
	boolean ignoreKillProcess = true;
	boolean ignoreCacheException;
	boolean enableSimulateGps;
	boolean disableCache;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
		this.isNeedLocationDescribe = isNeedLocationDescribe;
	}

	public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
		this.isNeedLocationPoiList = isNeedLocationPoiList;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void SetIgnoreCacheException(boolean ignoreCacheException) {
		this.ignoreCacheException = ignoreCacheException;
	}

	public void setEnableSimulateGps(boolean enableSimulateGps) {
		this.enableSimulateGps = enableSimulateGps;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}
}
