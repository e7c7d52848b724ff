package cn.melvirio.duojiaoplatform.ui;

import android.os.Bundle;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.upload.BasePresenter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

/**
 * 需要定位的页面基类：打开页面即开始百度定位，每次定位成功都记下 App 的经纬度，
 * 再交给子类的 onLocationSuccess。
 */
public abstract class BMapLocationActivity<P extends BasePresenter> extends DuoJiaoActivity<P> implements BDLocationListener {

	/** 定位间隔（毫秒） */
	protected int mLocSpan = 10 * 1000;
	protected LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(mLocSpan);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setOpenGps(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			mLocClient.unRegisterLocationListener(this);
			mLocClient = null;
		}
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		if (location == null || isFinishing()) {
			return;
		}
		int type = location.getLocType();
		boolean success = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation;
		if (!success || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
			return;
		}
		final MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				// 全局的当前位置（附近、动态等接口上传用）
				DuoJiaoApp.latitude = location.getLatitude();
				DuoJiaoApp.longitude = location.getLongitude();
				onLocationSuccess(location, locData);
			}
		});
	}

	/**
	 * 定位成功
	 */
	public abstract void onLocationSuccess(BDLocation location, MyLocationData locData);
}
