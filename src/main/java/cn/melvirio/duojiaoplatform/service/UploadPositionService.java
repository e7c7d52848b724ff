package cn.melvirio.duojiaoplatform.service;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;
import java.util.Map;

public class UploadPositionService extends Service implements BDLocationListener {
	private boolean isEti;
	
	protected LocationClient mLocClient = null;
	protected LocationClientOption mLocOption = null;
	protected int mLocSecond = 30;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a sticky restart delivers a null intent
		isEti = intent != null && intent.getBooleanExtra("isEti", false);
		initLocation();
		startLocation();
		requestLocation();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopLocation();
		destoryLocation();
		super.onDestroy();
	}

	/**
	 * 初始化位置服务
	 */
	protected void initLocation() {
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
		}
		mLocClient.registerLocationListener(this);
		if (mLocOption == null) {
			mLocOption = initLocationOption();
		}
		mLocClient.setLocOption(mLocOption);
	}
	
	private LocationClientOption initLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setIgnoreKillProcess(true);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.setIsNeedAddress(true);// 可选，默认false，定位结果是否返回位置描述
		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要返回Poi结果
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认Hight_Accuracy，设置定位模式，三选一
		option.setNeedDeviceDirect(true);// 可选，设置手机当前GPS朝向，默认false，仅在setIsNeedAddres为true，setOpenGps为true的前提下有效 
		option.setOpenGps(true);// 可选，默认false，设置是否开启gps定位
		option.setScanSpan(mLocSecond * 1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.disableCache(true);
		return option;
	}
	
	/**
	 * 开启位置服务
	 */
	protected void startLocation() {
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	/**
	 * 开启位置请求
	 */
	protected void requestLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}
	}

	/**
	 * 做离线位置请求
	 */
	protected void requestOfflineLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestOfflineLocation();
		}
	}
	
	/**
	 * 关闭位置服务
	 */
	protected void stopLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	/**
	 * 销毁位置服务
	 */
	protected void destoryLocation() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			mLocClient.unRegisterLocationListener(this);
			mLocClient = null;
		}
	}

	/**
	 * 接收地理位置
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			boolean isLocationSuccess = false;
			switch (location.getLocType()) {
			// 定位结果 ，无效定位结果
			case BDLocation.TypeNone:
				Log.i("定位结果描述", "无效定位结果，一般由于定位SDK内部逻辑异常时出现");
				break;
			// 定位结果 ，GPS定位结果
			case BDLocation.TypeGpsLocation:
				Log.i("定位结果描述", "GPS定位结果 ，GPS定位结果需要手机打开GPS开关或者设置手机为高精度定位模式，GPS定位结果需要一定的搜星时间才能获得， 连接网络的情况下会加速GPS定位速度");
				isLocationSuccess = true;
				break;
			// 定位结果 ，缓存定位结果，目前该功能已经取消，由离线定位来代替
			case BDLocation.TypeCacheLocation:
				Log.i("定位结果描述", "缓存定位结果，目前该功能已经取消，由离线定位来代替");
				break;
			// 定位结果 ，离线定位成功结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略，这种定位也属于有效的定位结果
			case BDLocation.TypeOffLineLocation:
				Log.i("定位结果描述", "离线定位成功结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略，这种定位也属于有效的定位结果");
				isLocationSuccess = true;
				break;
			// 定位结果 ，网络定位结果
			case BDLocation.TypeNetWorkLocation:
				Log.i("定位结果描述", "网络定位结果 ，表示网络定位成功，属于有效的定位结果");
				isLocationSuccess = true;
				break;
			// 定位结果 ，离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果
			case BDLocation.TypeOffLineLocationFail:
				Log.i("定位结果描述", "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果");
				break;
			// 定位结果 ，离线定位成功结果 ，已取消
			case BDLocation.TypeOffLineLocationNetworkFail:
				Log.i("定位结果描述", "离线定位成功结果 ，已取消");
				break;
			// 定位结果 ，网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网
			case BDLocation.TypeNetWorkException:
				Log.i("定位结果描述", "网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网");
				break;
			// 定位结果 ，server定位失败，没有对应的位置信息
			case BDLocation.TypeServerError:
				Log.i("定位结果描述", "server定位失败，没有对应的位置信息");
				break;
			// 定位结果 ，无法定位结果
			case BDLocation.TypeCriteriaException:
				Log.i("定位结果描述", "无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型， 一般关闭飞行模式或者打开wifi就可以再次定位成功");
				break;
			}
			if (isLocationSuccess && location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
				onLocationSuccess(location.getLatitude(), location.getLongitude());
			}
		}
	}
	
	
	/**
	 * 上报地理位置
	 * 
	 * @param latitude
	 * @param longitude
	 */
	private void onLocationSuccess(double latitude, double longitude) {
		if (ZmNetUtils.isNetworkConnect(this)) {
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("latitude", latitude + "");
			params.put("longitude", longitude + "");
			
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.platform.example/etiService.asmx/Eti41_PostPosition" : "http://api.platform.example/apiService.asmx/Job41_PostPosition", params, new Response.Listener<String>() {
				
				@Override
				public void onResponse(String response) {
					Log.i("上报位置信息", response);
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("上报位置信息", error.toString());
				}
			}));
			
		}
		
	}

}
