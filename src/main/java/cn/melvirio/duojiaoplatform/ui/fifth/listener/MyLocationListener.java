package cn.melvirio.duojiaoplatform.ui.fifth.listener;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位监听：定位到所在城市时回调 onResult，否则回调 onFault
 */
public class MyLocationListener implements BDLocationListener {

	public interface LocationResuteListener {
		void onResult(BDLocation location);

		void onFault();
	}

	private LocationResuteListener listener;

	public MyLocationListener(LocationResuteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (listener == null) {
			return;
		}
		int type = location == null ? BDLocation.TypeNone : location.getLocType();
		boolean located = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation;
		// 定位成功且有城市名才算成功
		if (located && !TextUtils.isEmpty(location.getCity())) {
			listener.onResult(location);
		} else {
			listener.onFault();
		}
	}
}
