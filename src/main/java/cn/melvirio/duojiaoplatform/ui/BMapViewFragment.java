/*
 * Wraps a Baidu map for subclass screens: once the view exists it wires an orientation sensor, a
 * ZmDirectionListener, a subclass-supplied map fragment, a GeoCoder and a PoiSearch to this one
 * object as their listener. Location fixes arrive through setLocation, which either feeds the
 * built-in location layer or draws avatar and direction markers, then moves the camera to the fix.
 * When a pan or zoom ends, the map centre is reverse-geocoded, and each of the five search
 * callbacks screens out null or failed results before calling an empty hook a subclass overrides.
 * onDestroy releases the searches, the sensor and the direction listener.
 */
package cn.melvirio.duojiaoplatform.ui;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.imageloader.LoadingBitmapListener;
import cn.melvirio.duojiaoplatform.listener.ZmDirectionListener;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.BMapUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorInfo;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.List;

public abstract class BMapViewFragment extends BaseFragment
		implements ZmDirectionListener.OnDirectionListener, BaiduMap.OnMapLoadedCallback,
		BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener, SensorEventListener {

	private ZmDirectionListener listener = null;// 方向监听
	public SupportMapFragment mapFragment = null;// 地图碎片
	public MapView mMapView = null;// 地图
	public BaiduMap mBaiduMap = null;// 地图控制
	public LatLng current, target;// 当前经纬度、移动点经纬度
	private SensorManager mSensorManager;// 方向传感器
	private Marker mAvatar, mMarker;// 底部图标、上面图标

	public GeoCoder mGeoSearch = null;// 地址位置搜索
	public PoiSearch mPoiSearch = null;// POI搜索

	public int pageNum = 1, currentPage = 1;// 第一页--当前页--POI集合

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Map, sensor and search setup happen here rather than in onCreate, so the map and search
		// fields below stay null until the view exists.
		initMap();
	}

	private void initMap() {
		mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		// Orientation readings arrive at UI rate in onSensorChanged, which turns the built-in
		// location arrow; this registration is undone only in onDestroy.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
		// A previous direction listener is stopped before it is replaced, so a second call to
		// initMap on the same fragment does not leave two running.
		if (listener != null) {
			listener.stop();
		}
		listener = new ZmDirectionListener(getActivity());
		listener.setOnDirectionListener(this);
		listener.start();

		// The subclass chooses the map fragment; if it returns null, mMapView and mBaiduMap stay
		// null, and the marker and camera methods below check for that and do nothing.
		mapFragment = initMapFragment();
		if (mapFragment != null) {
			mMapView = mapFragment.getMapView();
			mBaiduMap = mMapView.getMap();
			mBaiduMap.setOnMapLoadedCallback(this);
			mBaiduMap.setOnMapStatusChangeListener(this);
			mBaiduMap.setOnMarkerClickListener(this);
		}
		// Search objects are created only when missing, but the result listener is set on each
		// call so results come back to this fragment.
		if (mGeoSearch == null) {
			mGeoSearch = GeoCoder.newInstance();
		}
		mGeoSearch.setOnGetGeoCodeResultListener(this);
		if (mPoiSearch == null) {
			mPoiSearch = PoiSearch.newInstance();
		}
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	public abstract SupportMapFragment initMapFragment();

	// -------------------------当前位置图标--------------------------

	private float rotate = 0;// 远点方向的旋转角度

	public void setLocation(BDLocation location, MyLocationData locData) {
		// current is overwritten on every fix and is the point toCurrentLatLng centres on.
		current = new LatLng(location.getLatitude(), location.getLongitude());
		// With the default marker, the fix is kept in the mCurrent fields so that onSensorChanged
		// can rebuild the location data with a new heading without waiting for the next fix.
		if (isDefaultLocationMarker()) {
			mCurrentLat = location.getLatitude();
			mCurrentLon = location.getLongitude();
			mCurrentAccracy = location.getRadius();
			mLocData = new MyLocationData.Builder()// 设置定位数据
					.accuracy(location.getRadius())// 定位精度
					.direction(mCurrentDirection)// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(location.getLatitude())// 纬度
					.longitude(location.getLongitude())// 经度
					.build();
			// 设置图标实例
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
					true, null);
			BMapUtils.setMyLocationData(mBaiduMap, config, mLocData);
		} else {
			// Otherwise the fix is drawn as two markers by addLocationMarker.
			addLocationMarker(current);
		}
		// The camera move is posted 100 ms later on a Handler bound to the calling thread's
		// looper, so setLocation must be called from a thread that has one, such as the main
		// thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toCurrentLatLng();// 定位到当前经纬度
			}
		}, 100);
	}

	/**
	 * Last location data given to the location layer; replaced by setLocation and on each heading
	 * change larger than one degree.
	 */
	protected MyLocationData mLocData;
	/**
	 * Latitude, longitude and accuracy of the last fix, copied only on the default-marker path;
	 * they stay 0 until the first fix, so a heading change before it places the location data at
	 * 0,0.
	 */
	protected double mCurrentLat = 0;
	protected double mCurrentLon = 0;
	protected float mCurrentAccracy;
	/**
	 * Heading in whole degrees, truncated from the sensor's azimuth.
	 */
	protected int mCurrentDirection = 0;

	/**
	 * 定位图标
	 * 
	 * @return
	 */
	public boolean isDefaultLocationMarker() {
		// Subclasses return false to replace the built-in location layer with the avatar and
		// direction markers drawn by addLocationMarker.
		return true;
	}

	public void toCurrentLatLng() {
		if (mBaiduMap != null && current != null) {
			// Zoom level 17 is applied on every recentring, so any zoom the user chose is reset
			// each time.
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(current, 17);
			mBaiduMap.animateMapStatus(update);
		}
	}

	/**
	 * 当前位置图标
	 * 
	 * @param latlng
	 */
	public void addLocationMarker(final LatLng latlng) {
		// Does nothing while the default location layer is in use, or when no position is given.
		if (!isDefaultLocationMarker() && latlng != null) {
			// Markers from the previous completed call are removed first so repeated fixes do not
			// stack copies.
			if (mAvatar != null) {
				mAvatar.remove();
				mAvatar = null;
			}
			if (mMarker != null) {
				mMarker.remove();
				mMarker = null;
			}
			if (mBaiduMap != null) {
				// The avatar view is built here but turned into a marker image only inside the
				// load callbacks, through BitmapDescriptorFactory.fromView.
				final EaseImageView iv = new EaseImageView(getActivity());
				iv.setShapeType(1);// 圆形
				int padding = AtyUtils.dip2px(getActivity(), 0.5f);
				iv.setPadding(padding, padding, padding, padding);

				String user_avatar_path = (String) SpUtils.getData(getActivity(), "user_avatar", "");
				DuoJiaoApp.imageLoader.loadImage(user_avatar_path, iv, new LoadingBitmapListener() {
					@Override
					public void loadingBitmapSuccess(Bitmap bitmap) {
						if (bitmap != null) {
							iv.setImageBitmap(AtyUtils.scaleAvatarBitmap(getActivity(), bitmap));
							// zIndex -2 puts the avatar beneath the -1 background marker, and only
							// the background marker takes the heading, so the avatar stays
							// upright.
							mAvatar = addMarker(latlng, BitmapDescriptorFactory.fromView(iv), -2, 0f);
						} else {
							// A null bitmap falls back to the bundled location picture, the same
							// as a failed load.
							mAvatar = addMarker(latlng,
									BitmapDescriptorFactory.fromResource(R.drawable.map_point_location_regular_pic),
									-2, 0f);
						}
						// mMarker is the marker onDirection rotates afterwards; it starts at the
						// last angle onDirection stored.
						mMarker = addMarker(latlng,
								BitmapDescriptorFactory.fromResource(R.drawable.map_point_location_regular_bg), -1,
								rotate);
					}

					@Override
					public void loadingBitmapFailed() {
						mAvatar = addMarker(latlng,
								BitmapDescriptorFactory.fromResource(R.drawable.map_point_location_regular_pic), -2,
								0f);
						mMarker = addMarker(latlng,
								BitmapDescriptorFactory.fromResource(R.drawable.map_point_location_regular_bg), -1,
								rotate);
					}
				});
			}
		}
	}

	// ------------------------------服务人员图标--------------------------

	public void addServicePeopleMarker(final String avatar, final int resId, final LatLng latlng, final int zIndex) {
		// Builds a marker for another person from a layout holding a background picture (resId)
		// and a round avatar on top; nothing happens without a position or a map.
		if (latlng != null && mBaiduMap != null) {
			final View view = View.inflate(context, R.layout.item_marker_service_people, null);

			ImageView iv_people_bg = (ImageView) view.findViewById(R.id.iv_people_bg);
			iv_people_bg.setImageResource(resId);

			final EaseImageView iv_people_avatar = (EaseImageView) view.findViewById(R.id.iv_people_avatar);
			iv_people_avatar.setShapeType(1);// 圆形
			int padding = AtyUtils.dip2px(context, 0.5f);
			iv_people_avatar.setPadding(padding, padding, padding, padding);
			DuoJiaoApp.imageLoader.loadImage(avatar, iv_people_avatar, new LoadingBitmapListener() {
				@Override
				public void loadingBitmapSuccess(Bitmap bitmap) {
					if (bitmap != null) {
						// On success the whole inflated layout, background plus avatar, becomes
						// the marker image; the returned marker is not kept in any field, so
						// addLocationMarker never removes it.
						iv_people_avatar.setImageBitmap(AtyUtils.scalePeopleBitmap(context, resId, bitmap));
						addMarker(latlng, BitmapDescriptorFactory.fromView(view), zIndex, 0);
					} else {
						// A null bitmap is handled exactly like a failed load.
						loadingBitmapFailed();
					}
				}

				@Override
				public void loadingBitmapFailed() {
					// The fallback shows only the background resource, without an avatar.
					addMarker(latlng, BitmapDescriptorFactory.fromResource(resId), zIndex, 0);
				}
			});
		}
	}

	/**
	 * 图标对象
	 * 
	 * @param latlng
	 * @param descriptor
	 */
	public Marker addMarker(LatLng latlng, BitmapDescriptor descriptor, int zIndex, float rotate) {
		// Returns null without touching the map when the map, position or icon is missing, so
		// callers storing the result must allow for null.
		Marker marker = null;
		if (mBaiduMap != null && latlng != null && descriptor != null) {
			OverlayOptions options = new MarkerOptions().position(latlng).icon(descriptor).zIndex(zIndex)
					.anchor(0.5f, 0.5f).rotate(rotate);
			marker = (Marker) mBaiduMap.addOverlay(options);
		}
		return marker;
	}

	// ----------------------------------------------------------------------

	protected Double lastX = 0.0;

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// DATA_X of an orientation event is the azimuth in degrees.
		double x = sensorEvent.values[SensorManager.DATA_X];
		// The location data is rebuilt only when the reading moved more than one degree from the
		// previous event; lastX follows every event, so readings 10.0, 10.6, 11.2 step by 0.6 each
		// and none of them updates the heading.
		if (Math.abs(x - lastX) > 1.0) {
			mCurrentDirection = (int) x;
			mLocData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
					.direction(mCurrentDirection).latitude(mCurrentLat).longitude(mCurrentLon).build();
			BMapUtils.setMyLocationData(mBaiduMap, mLocData);
		}
		lastX = x;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onDirection(int rotate) {
		// The angle is kept even without a marker so addLocationMarker can use it for the next
		// background marker.
		this.rotate = rotate;
		if (mMarker != null) {
			// The angle is reversed and offset by 45 degrees for the marker; for example rotate 90
			// gives 360 - 90 - 45 = 225.
			mMarker.setRotate(360 - this.rotate - 45);
		}
	}

	@Override
	public void onMapLoaded() {
		if (mMapView != null) {
			// 隐藏logo
			View child = mMapView.getChildAt(1);
			// Only the child at index 1 is hidden, and only when it is an ImageView or
			// ZoomControls; any other child there stays visible.
			if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
				child.setVisibility(View.GONE);
			}
			// 隐藏比例尺和缩放控件
			mMapView.showScaleControl(false);
			mMapView.showZoomControls(false);
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		if (mapStatus != null) {
			// target is the map centre after a pan or zoom ends; it is looked up as an address and
			// then replaced by the location the reverse geocoder returns.
			this.target = mapStatus.target;
			BMapUtils.searchLatLngToAddress(mGeoSearch, target);// 根据经纬度查询地址
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The map centre is overwritten with the geocoder's location before the subclass hook
			// sees the result.
			this.target = result.getLocation();
			onGetReverseGeoCodeSuccess(result);
		} else {
			// A null result also reaches showErrorToast, the same as a search error.
			BMapUtils.showErrorToast(context, result);
		}
	}

	/**
	 * Empty hook; subclasses override it to use the found address.
	 */
	public void onGetReverseGeoCodeSuccess(ReverseGeoCodeResult result) {
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			onGetGeoCodeSuccess(result);
		} else {
			BMapUtils.showErrorToast(context, result);
		}
	}

	public void onGetGeoCodeSuccess(GeoCodeResult result) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			onGetPoiDetailSuccess(result);
		} else {
			BMapUtils.showErrorToast(context, result);
		}
	}

	public void onGetPoiDetailSuccess(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
		// An indoor result with no entries counts as a failure and shows the error toast.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getmArrayPoiInfo() != null
				&& result.getmArrayPoiInfo().size() > 0) {
			onGetPoiIndoorSuccess(result.getmArrayPoiInfo());
		} else {
			BMapUtils.showErrorToast(context, result);
		}
	}

	public void onGetPoiIndoorSuccess(List<PoiIndoorInfo> pioIndoorList) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// onGetPoiSuccess gets every successful result; the three list hooks below run only
			// for lists that are present and non-empty, so a result may reach none of them.
			onGetPoiSuccess(result);
			if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
				onGetAllPoiListSuccess(result.getAllPoi());
			}
			if (result.getSuggestCityList() != null && result.getSuggestCityList().size() > 0) {
				onGetSuggestCityListSuccess(result.getSuggestCityList());
			}
			if (result.getAllAddr() != null && result.getAllAddr().size() > 0) {
				onGetAllAddressListSuccess(result.getAllAddr());
			}
		} else {
			BMapUtils.showErrorToast(context, result);
		}
	}

	public void onGetPoiSuccess(PoiResult result) {
	}

	public void onGetAllPoiListSuccess(List<PoiInfo> poiList) {
	}

	public void onGetSuggestCityListSuccess(List<CityInfo> cityList) {
	}

	public void onGetAllAddressListSuccess(List<PoiAddrInfo> addressList) {
	}

	@Override
	public void onDestroy() {
		// Searches are destroyed and nulled, so a later initMap would create new ones instead of
		// reusing destroyed objects.
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
		}
		mGeoSearch = null;
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mPoiSearch = null;
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		if (listener != null) {
			listener.stop();
		}
		listener = null;
		super.onDestroy();
	}
}
