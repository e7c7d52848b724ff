/*
 * Searches map points of interest by keyword within the city passed in the city extra. It uses the
 * Baidu PoiSearch object created in initViews, with this activity registered as its result
 * listener. The search button starts page 1 after clearing the list. onGetPoiResult appends each
 * page's POIs and re-arms isMore, and scrolling to the bottom asks for the next page only while
 * isMore is set. Tapping a POI that has coordinates returns its city, name, latitude and longitude
 * as RESULT_OK, and onDestroy releases the PoiSearch.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.BMapUtils;
import cn.melvirio.duojiaoplatform.widget.TopBottomListView;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorInfo;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图根据关键词搜索地点
 */
public class SearchPoiAddressActivity extends DuoJiaoActivity implements AdapterView.OnItemClickListener, TopBottomListView.OnScrollToListener, OnGetPoiSearchResultListener {

	private EditText et_poi_address_search;

	private TopBottomListView lv_poi_address;

	private SearchPoiAddressAdapter adapter;
	private List<PoiInfo> poiList;

	public PoiSearch mPoiSearch = null;
	/**
	 * Set true when a page with POIs arrives and cleared as soon as a page is requested, so bottom
	 * scrolls cannot ask for another page until the previous one has returned POIs; an empty or
	 * failed page stops paging.
	 */
	public boolean isMore;// 是否能加载更多
	/**
	 * Taken from the city extra and used for every search; a picked POI's own city can replace it
	 * before it is returned.
	 */
	private String city;// 要搜索地址的城市
	private String key;// 要搜索的关键词
	/**
	 * Page passed to BMapUtils.searchInCity; reset to 1 by each new search and increased by one
	 * per accepted bottom scroll, e.g. the second such scroll asks for page 3.
	 */
	public int pageNum = 1;// 加载第几页
	public int currentPage = 1;// 当前第几页

	@Override
	public void initContent() {
		city = getIntent().getStringExtra("city");
		setContent(R.layout.activity_search_poi_address);
	}

	@Override
	public void initViews() {
		et_poi_address_search = (EditText) findViewById(R.id.et_poi_address_search);
		findViewById(R.id.tv_poi_address_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AtyUtils.isTextEmpty(et_poi_address_search)) {
					AtyUtils.showShort(mActivity, "请输入地点关键词", false);
				} else {
					searchPoiList(AtyUtils.getText(et_poi_address_search));
				}
			}
		});

		lv_poi_address = (TopBottomListView) findViewById(R.id.lv_poi_address);
		poiList = new ArrayList<PoiInfo>();
		adapter = new SearchPoiAddressAdapter(mActivity, poiList);
		lv_poi_address.setAdapter(adapter);
		lv_poi_address.setOnScrollToListener(this);
		lv_poi_address.setOnItemClickListener(this);

		// Created only when absent, while the listener is set every time so results come back to
		// this activity.
		if (mPoiSearch == null) {
			mPoiSearch = PoiSearch.newInstance();
		}
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	public void initData() {
	}

	private void searchPoiList(String key) {
		this.key = key;
		// Resetting paging and emptying the list first keeps results from an earlier keyword from
		// mixing with the new ones.
		isMore = false;
		pageNum = 1;
		poiList.clear();
		adapter.setList(poiList);
		ShowDialog("正在搜索，请稍后...");
		BMapUtils.searchInCity(mPoiSearch, city, key, pageNum);
	}

	@Override
	public void onScrollToTop(AbsListView view) {
	}

	@Override
	public void onScrollToBottom(AbsListView view) {
		if (isMore) {
			// Cleared before requesting, so repeated bottom-scroll events while the page loads do
			// not request further pages.
			isMore = false;
			pageNum++;
			ShowDialog("正在搜索，请稍后...");
			BMapUtils.searchInCity(mPoiSearch, city, key, pageNum);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without coordinates cannot be returned, because the caller receives latitude and
		// longitude.
		if (poiList.get(position) != null) {
			PoiInfo poi = poiList.get(position);
			if (poi.location == null) {
				AtyUtils.showShort(mActivity, "未检测到该地址经纬度，请选择其他地址", true);
			} else {
				Intent intent = new Intent();
				// Prefers the POI's own city and falls back to the searched city when the POI has
				// none.
				if (!TextUtils.isEmpty(poi.city)) {
					city = poi.city;
				}
				intent.putExtra("city", city);
				intent.putExtra("address", poi.name);
				intent.putExtra("latitude", poi.location.latitude);
				intent.putExtra("longitude", poi.location.longitude);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			onGetPoiDetailSuccess(result);
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	public void onGetPoiDetailSuccess(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getmArrayPoiInfo() != null && result.getmArrayPoiInfo().size() > 0) {
			onGetPoiIndoorSuccess(result.getmArrayPoiInfo());
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	public void onGetPoiIndoorSuccess(List<PoiIndoorInfo> indoorList) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The dialog is dismissed here on both success and failure, since both search paths show
		// it before calling searchInCity.
		dismissDialog();
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			onGetPoiSuccess(result);
			// Only the POI list is added to the screen; the other parts of the result are passed
			// to their own handlers.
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
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	public void onGetPoiSuccess(PoiResult result) {

	}

	public void onGetAllPoiListSuccess(List<PoiInfo> poiList) {
		// Each page is appended to the running list, e.g. a first page of 10 and a second of 10
		// show 20 rows, and isMore is re-armed so the next bottom scroll fetches another page.
		isMore = true;
		this.poiList.addAll(poiList);
		adapter.setList(this.poiList);
	}

	public void onGetSuggestCityListSuccess(List<CityInfo> cityList) {

	}

	public void onGetAllAddressListSuccess(List<PoiAddrInfo> addressList) {

	}

	@Override
	public void onDestroy() {
		// Releases the search object before the activity goes away; the field is set to null
		// either way.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mPoiSearch = null;
		super.onDestroy();
	}

	public class SearchPoiAddressAdapter extends ZmAdapter<PoiInfo> {

		public SearchPoiAddressAdapter(Context mContext, List<PoiInfo> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<PoiInfo> itemList) {
			super.setList(itemList);
			// Redraws after every setList, so clearing or appending in the activity shows at once.
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, PoiInfo t, int position) {

			TextView tv_search_name = zmHolder.getView(R.id.tv_search_name);
			TextView tv_search_address = zmHolder.getView(R.id.tv_search_address);

			if (t != null) {
				tv_search_name.setText(t.name);
				// The address is set as the hint, so it shows in hint style below the name.
				tv_search_address.setHint(t.address);
			}
		}

		@Override
		public int setLayout() {
			return R.layout.item_search_poi_address;
		}

	}

}
