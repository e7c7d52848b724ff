/*
 * Stand-in for the Baidu location SDK's LocationClient: the device's locator. No positioning is
 * possible here, so it reports the location the run's settings give, read at each request from Java
 * system properties (e.g. mvn ... -Dbaidu.latitude=.. or System.setProperty in a test):
 *   baidu.latitude, baidu.longitude  the fix (both needed), reported as TypeGpsLocation
 *   baidu.radius                     accuracy in metres (default 0)
 *   baidu.city, baidu.district, baidu.address   (when the option asks for the address)
 *   baidu.pois                       names of nearby POIs, separated by ',' (when the option asks)
 * Without latitude and longitude it reports TypeCriteriaException (no basis to locate), with latitude
 * and longitude at Double.MIN_VALUE. Each start() and each request while started delivers one result
 * to the registered listeners on the main thread; the scan span does not repeat it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (!started) {
			started = true;
			deliver();
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	// 离线定位：同样按设置给出
	public void requestOfflineLocation() {
		requestLocation();
	}

	private void deliver() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	// 按运行设置给出的位置
	private BDLocation locate() {
		BDLocation location = new BDLocation();
		String lat = System.getProperty("baidu.latitude");
		String lon = System.getProperty("baidu.longitude");
		if (lat == null || lon == null) {
			location.locType = BDLocation.TypeCriteriaException;
			return location;
		}
		try {
			location.latitude = Double.parseDouble(lat.trim());
			location.longitude = Double.parseDouble(lon.trim());
			location.radius = Float.parseFloat(System.getProperty("baidu.radius", "0").trim());
		} catch (NumberFormatException e) {
			location = new BDLocation();
			location.locType = BDLocation.TypeCriteriaException;
			return location;
		}
		location.locType = BDLocation.TypeGpsLocation;
		if (option.isNeedAddress) {
			location.city = System.getProperty("baidu.city");
			location.district = System.getProperty("baidu.district");
			location.addrStr = System.getProperty("baidu.address");
		}
		String pois = System.getProperty("baidu.pois");
		if (option.isNeedLocationPoiList && pois != null) {
			List<Poi> poiList = new ArrayList<Poi>();
			for (String name : pois.split(",")) {
				if (name.trim().length() > 0) {
					poiList.add(new Poi(name.trim()));
				}
			}
			location.poiList = poiList;
		}
		return location;
	}
}
