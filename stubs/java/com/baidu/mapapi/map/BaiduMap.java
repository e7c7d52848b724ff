/*
 * Stand-in for the Baidu map SDK's BaiduMap: the map controller of a MapView. Nothing is drawn; it
 * keeps what the app sets (map status, overlays, my-location data and configuration) and, on the main
 * thread, calls the loaded callback once it is set and the status listener
 * (start, change, finish) after each animateMapStatus.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMapLoadedCallback loadedCallback;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerClickListener;
	private MapStatus mapStatus = new MapStatus(null, 12f);
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;

	BaiduMap() {
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (loadedCallback != null) {
						loadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	// 移动地图：主线程依次回调开始、变化、结束
	public void animateMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				MapStatus from = mapStatus;
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(from);
				}
				mapStatus = update.apply(from);
				if (statusListener != null) {
					statusListener.onMapStatusChange(mapStatus);
					statusListener.onMapStatusChangeFinish(mapStatus);
				}
			}
		});
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.newOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	// 清除所有覆盖物
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}
}
