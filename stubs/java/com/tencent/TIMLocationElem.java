// Stand-in for the Tencent IM SDK (com.tencent): a location element (latitude, longitude and its description).
package com.tencent;

public class TIMLocationElem extends TIMElem {

	private double latitude;
	private double longitude;
	private String desc;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Location;
	}
}
