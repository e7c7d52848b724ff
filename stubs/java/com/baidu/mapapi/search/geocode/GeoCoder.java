/*
 * Stand-in for the Baidu search SDK's GeoCoder: looks up the address of a point. No search service
 * can be had here, so it answers from what the run gives:
 *   - GeoCoder.setAnswer(point, city, address, places), called by a test or the host, for that exact
 *     point (point null = any point); clearAnswers() forgets them all;
 *   - else, for the device location the run set (system properties baidu.latitude/baidu.longitude,
 *     see com.baidu.location.LocationClient), its baidu.city and baidu.address;
 *   - else RESULT_NOT_FOUND.
 * Answers reach the listener on the main thread, unless destroy() came first.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

	private static final List<ReverseGeoCodeResult> answers = new ArrayList<ReverseGeoCodeResult>();

	// 运行给出的地址（point 为 null 表示任意位置）
	public static void setAnswer(LatLng point, String city, String address, List<PoiInfo> places) {
		ReverseGeoCodeResult answer = new ReverseGeoCodeResult();
		answer.location = point;
		answer.address = address;
		answer.addressDetail = new ReverseGeoCodeResult.AddressComponent();
		answer.addressDetail.city = city;
		answer.poiList = places == null ? null : new ArrayList<PoiInfo>(places);
		answers.add(answer);
	}

	public static void clearAnswers() {
		answers.clear();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = lookUp(option.location);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	private static ReverseGeoCodeResult lookUp(LatLng point) {
		ReverseGeoCodeResult found = null;
		for (ReverseGeoCodeResult answer : answers) {
			if (answer.location != null && same(answer.location, point)) {
				found = answer;
				break;
			}
			if (answer.location == null && found == null) {
				found = answer;
			}
		}
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = point;
		if (found != null) {
			result.address = found.address;
			result.addressDetail = found.addressDetail;
			result.poiList = found.poiList;
			return result;
		}
		// 运行设置的设备位置
		try {
			LatLng device = new LatLng(Double.parseDouble(System.getProperty("baidu.latitude", "").trim()),
					Double.parseDouble(System.getProperty("baidu.longitude", "").trim()));
			String address = System.getProperty("baidu.address");
			if (same(device, point) && address != null) {
				result.address = address;
				result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
				result.addressDetail.city = System.getProperty("baidu.city");
				return result;
			}
		} catch (NumberFormatException e) {
			// 没有设置设备位置
		}
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		return result;
	}

	private static boolean same(LatLng a, LatLng b) {
		return Math.abs(a.latitude - b.latitude) < 1e-6 && Math.abs(a.longitude - b.longitude) < 1e-6;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
