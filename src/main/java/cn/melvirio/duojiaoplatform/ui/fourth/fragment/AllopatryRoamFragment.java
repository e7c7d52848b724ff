/*
 * Shows a map with a fixed centre pin, where the user picks a point by dragging the map or by
 * choosing a search result. Unless the fragment is in choosing mode, it loads a paged list of
 * recruitment entries near that point. Locations come in through setLocation or onActivityResult
 * and move the map. Each reverse-geocode result, once the pin animation ends, updates the label,
 * city and target and reloads the list from page 1. getNearbyList, onScrollToBottom and the filter
 * methods share target, pageindex, isMore and the filter fields, and getResultIntent hands the
 * picked point back.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.AllopatryRoamListAdapter;
import cn.melvirio.duojiaoplatform.bean.AllopatryRoamList;
import cn.melvirio.duojiaoplatform.listener.BMapAnimationListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.BMapViewFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.SearchSuggestAddressActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.BMapUtils;
import cn.melvirio.duojiaoplatform.widget.TopBottomListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异地漫游
 */
public class AllopatryRoamFragment extends BMapViewFragment implements
		TopBottomListView.OnScrollToListener {

	// 是否刷新
	public static boolean isRefresh;

	/**
	 * When true the fragment only picks a location: the list is hidden, nothing is fetched, and
	 * the caller reads the point through getResultIntent.
	 */
	private boolean isChoosed;
	/**
	 * Chooses the endpoint and the filter parameters in getNearbyList, and is passed on to the
	 * adapter and to the detail screen. isMore below is cleared before each request and set again
	 * only when a page returns data, so paging stops after an empty or failed page.
	 */
	private boolean isEti;
	// 是否可以上拉加载
	private boolean isMore;

	private TextView tv_allopatry_roam_search;
	private ImageView iv_map_center;
	private TextView tv_map_center;
	private TopBottomListView lv_allopatry_roam;

	private AllopatryRoamListAdapter adapter;
	private List<AllopatryRoamList.DataBean> itemList;
	/**
	 * Sent only when isEti is set; where, time, job and salary are sent only when it is not. The
	 * defaults below are used until confirmNearbyFilter replaces them.
	 */
	private int type;
	private String where = "all";
	private int time = 4;
	private int job = 0;
	private int salary = 0;

	/**
	 * 1-based page number, reset to 1 on every full reload and raised by one per scroll to the
	 * bottom.
	 */
	private int pageindex = 1;
	/**
	 * Point given by setLocation or by the search result, used as target by the next
	 * reverse-geocode callback when address is set.
	 */
	private double latitude;
	private double longitude;
	private String city;
	/**
	 * When not empty, the next reverse-geocode result uses this text and the stored coordinates
	 * instead of the geocoded place, and then sets it back to null.
	 */
	private String address;

	public AllopatryRoamFragment() {}

	public AllopatryRoamFragment(boolean isChoosed, boolean isEti) {
		this.isChoosed = isChoosed;
		this.isEti = isEti;
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_allopatry_roam, null);
	}

	@Override
	public SupportMapFragment initMapFragment() {
		return (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
	}

	@Override
	public void initViews(View view) {
		tv_allopatry_roam_search = (TextView) view.findViewById(R.id.tv_allopatry_roam_search);
		tv_allopatry_roam_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 is the one onActivityResult checks before reading the city,
				// address and coordinates extras.
				startActivityForResult(new Intent(context,
						SearchSuggestAddressActivity.class).putExtra("city", city), 1);
			}
		});

		iv_map_center = (ImageView) view.findViewById(R.id.iv_map_center);
		tv_map_center = (TextView) view.findViewById(R.id.tv_map_center);

		lv_allopatry_roam = (TopBottomListView) view.findViewById(R.id.lv_allopatry_roam);
		lv_allopatry_roam.setOnScrollToListener(this);
		// itemList and adapter are created only in the else branch; the reload in
		// onGetReverseGeoCodeSuccess and in onResume first checks that isChoosed is false.
		if (isChoosed) {
			lv_allopatry_roam.setVisibility(View.GONE);
			AtyUtils.showLong(context, "拖拽地图选择地点\n所选择的地点将是您的漫游地址", false);
		} else {
			lv_allopatry_roam.setVisibility(View.VISIBLE);
			itemList = new ArrayList<>();
			adapter = new AllopatryRoamListAdapter(context, itemList, isEti);
			lv_allopatry_roam.setAdapter(adapter);
			lv_allopatry_roam.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					FriendDetailsActivity.startFriendActivity(context,
							itemList.get(position).user_id + "", isEti);
				}
			});
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void setLocation(BDLocation location, MyLocationData locData) {
		super.setLocation(location, locData);
		// Keeps the device fix as city and coordinates. The label shows the fix's address string
		// until a geocode result replaces it.
		city = location.getCity();
		longitude = location.getLongitude();
		latitude = location.getLatitude();
		tv_map_center.setText(location.getAddrStr());
	}

	public void setLocation(final BDLocation location, MyLocationData locData,
			String city, String address, double latitude, double longitude) {
		// Shows a given point rather than the device fix: the "my location" display uses the
		// device fix, and the map then zooms to the given coordinates.
		this.city = city;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		tv_map_center.setText(address);
		current = new LatLng(location.getLatitude(), location.getLongitude());
		if (isDefaultLocationMarker()) {
			mCurrentLat = location.getLatitude();
			mCurrentLon = location.getLongitude();
			mCurrentAccracy = location.getRadius();
			mLocData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(mCurrentDirection)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			BMapUtils.setMyLocationData(
					mBaiduMap,
					new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
							null), mLocData);
		} else {
			addLocationMarker(current);
		}
		// This local current shadows the field set above: the field holds the device position for
		// the marker, and this one is the given point that the map zooms to at level 17 after 100
		// ms.
		final LatLng current = new LatLng(latitude, longitude);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mBaiduMap != null && current != null) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newLatLngZoom(current, 17.0F));
				}
			}
		}, 100);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	// 确定筛选附近的数据
	public void confirmNearbyFilter(String where, int time, int job, int salary) {
		this.where = where;
		this.time = time;
		this.job = job;
		this.salary = salary;
		// Overlays and entries are cleared and the page is reset before fetching, so results for
		// the old filter are not kept.
		mBaiduMap.clear();
		itemList.clear();
		adapter.setList(itemList);
		pageindex = 1;
		getNearbyList();
	}

	/**
	 * Same full reload as above, but changes only type, the filter sent when isEti is set.
	 */
	public void confirmNearbyFilter(int type) {
		this.type = type;
		mBaiduMap.clear();
		itemList.clear();
		adapter.setList(itemList);
		pageindex = 1;
		getNearbyList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Missing coordinate extras read as 0. Setting address makes the geocode callback that
		// follows this map move use the chosen point.
		if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
			city = data.getStringExtra("city");
			address = data.getStringExtra("address");
			latitude = data.getDoubleExtra("latitude", 0);
			longitude = data.getDoubleExtra("longitude", 0);
			if (mBaiduMap != null) {
				LatLng ll = new LatLng(latitude, longitude);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
			}
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		super.onMapStatusChangeStart(status);
		// Hidden while the map moves and shown again when the pin animation in
		// onGetReverseGeoCodeSuccess ends.
		tv_map_center.setVisibility(View.GONE);
	}

	@Override
	public void onGetReverseGeoCodeSuccess(final ReverseGeoCodeResult result) {
		super.onGetReverseGeoCodeSuccess(result);
		BMapUtils.startTranslateAnim(iv_map_center, new BMapAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				tv_map_center.setVisibility(View.VISIBLE);
				// With no pending address, city and label come from the result, and the first POI,
				// if any, overrides city, label and target. If there are no POIs, target keeps its
				// previous value.
				if (TextUtils.isEmpty(address)) {
					if (result.getAddressDetail() != null && !TextUtils.isEmpty(result.getAddressDetail().city)) {
						city = result.getAddressDetail().city;
					}
					tv_map_center.setText(result.getAddress());
					// 获取到最近的poi
					if (result.getPoiList() != null
							&& result.getPoiList().size() > 0) {
						PoiInfo item = result.getPoiList().get(0);
						// 城市名
						if (!TextUtils.isEmpty(item.city)) {
							city = item.city;
						}
						// poi名
						if (item != null) {
							tv_map_center.setText(item.name);
							// 地点的经纬度
							if (item.location != null) {
								target = new LatLng(item.location.latitude,
										item.location.longitude);
							}
						}
					}
				} else {
					// The pending search result wins once; clearing address makes later drags fall
					// back to geocoding.
					tv_map_center.setText(address);
					target = new LatLng((double) latitude, (double) longitude);
					address = null;
				}
				// In choosing mode nothing is fetched.
				if (!isChoosed) {
					mBaiduMap.clear();
					itemList.clear();
					adapter.setList(itemList);
					pageindex = 1;
					getNearbyList();
				}
			}
		});
	}

	public Intent getResultIntent() {
		Intent intent = new Intent();
		// Without both a label and a target the intent carries no extras. The keys match those
		// read in onActivityResult.
		if (!AtyUtils.isTextEmpty(tv_map_center) && target != null) {
			intent.putExtra("city", city);
			intent.putExtra("address", AtyUtils.getText(tv_map_center));
			intent.putExtra("latitude", target.latitude);
			intent.putExtra("longitude", target.longitude);
		}
		return intent;
	}

	@Override
	public void onScrollToTop(AbsListView view) {

	}

	@Override
	public void onScrollToBottom(AbsListView view) {
		// isMore is false while a request is outstanding, so repeated bottom events do not send
		// the same page again.
		if (isMore) {
			pageindex++;
			getNearbyList();
		}
	}

	private void getNearbyList() {
		// Nothing is fetched until a geocode result or search result has set target.
		if (target == null) {
			return;
		}
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在获取漫游动态，请稍后...");
			String url = isEti ? "http://api.service.example/etiService.asmx/Eti01_GetRecruitmentList"
					: "http://api.service.example/apiService.asmx/Job01_GetRecruitmentList";
			Map<String, String> params = new HashMap<>();
			// The token is the MD5 of the user id, sent together with the plain id.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("longitude", String.valueOf(target.longitude));
			params.put("latitude", String.valueOf(target.latitude));
			if (isEti) {
				params.put("type", String.valueOf(type));
			} else {
				params.put("where", where);
				params.put("time", String.valueOf(time));
				params.put("job", String.valueOf(job));
				params.put("salary", String.valueOf(salary));
			}
			params.put("page_index", String.valueOf(pageindex));
			ZmNetUtils.request(
					new ZmStringRequest(
							url,
							params,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String result) {
									dismissDialog();
									AtyUtils.i("获取漫游动态", result);
									AllopatryRoamList allopatryRoamList = JSON.parseObject(result,
											AllopatryRoamList.class);
									// Entries are added only for code 200 with non-empty data.
									// Otherwise isMore stays false and no further page is asked
									// for.
									if (allopatryRoamList.code == 200
											&& allopatryRoamList.data != null
											&& allopatryRoamList.data.size() > 0) {
										isMore = true;
										itemList.addAll(allopatryRoamList.data);
										adapter.setList(itemList);
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									// isMore stays false after a failure, so only a filter change,
									// a new location or a refresh fetches again, starting from
									// page 1.
									dismissDialog();
									AtyUtils.i("获取漫游动态", error.toString());
									AtyUtils.showShort(context, "获取漫游动态失败，请稍后再试！",
											false);
								}
							}));
		} else {
			ZmNetUtils.setNetworkConnect(context);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// isRefresh is static, so setting it reloads the next resumed instance that is not
		// choosing, with its current filters; it is cleared first so that only one reload happens.
		if (isRefresh && !isChoosed) {
			isRefresh = false;
			confirmNearbyFilter(where, time, job, salary);
		}
	}
}
