/*
 * Runs a paged search for either goods or stores, using the key held in searchKey, and shows the
 * results in one pull-to-refresh list. select() resets paging and the sort-bar styling, then
 * getGoods() sends the request that matches searchType. Each response appends parsed rows to
 * goodsList or storeList and hands them to the matching adapter. Pulling down reloads page 1 and
 * pulling up requests the next page. Both lists stay owned by this fragment, and page 1 clears the
 * list before its request is sent.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment.search;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.SearchGoodsListAdapter;
import cn.melvirio.duojiaoplatform.adapter.shopping.SearchStoreListAdapter;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.bean.Store;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGooodsListFragment extends BaseFragment implements OnClickListener {

	private LinearLayout ll_sorttop;

	private TextView tv_sorttotal,tv_sortsells,tv_sortbyprice;

	private ImageView iv_shangdirect,iv_xiadirect;
	/**
	 * 0：商品搜索，其他：店铺搜索
	 */
	public int searchType = 0;
	/**
	 * 店铺列表
	 */
	private List<Store> storeList = new ArrayList<Store>();
	private List<GoodsIn> goodsList = new ArrayList<GoodsIn>();

	private SearchStoreListAdapter storeAdapter;
	private SearchGoodsListAdapter goodsAdapter;
	private WRefreshListView wrlv_goodslis;
	public String searchKey = "";
	//排序条件：0 综合，1 销量，2 价格升序，3 价格降序
	private int sortType = -1;
	/**
	 * One-based page number sent as page_index. Error handlers roll it back by one so a failed
	 * pull-up retries the same page.
	 */
	public int pageIndex = 1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_1:
			// Tapping an already active tab returns before select(), so it sends no request.
			if(sortType!=0){
				sortType = 0;
			}else{
				return;
			}
			break;
		case R.id.rl_2:
			if(sortType!=1){
				sortType = 1;
			}else{
				return;
			}
			break;
		case R.id.rl_3:
			// The price tab toggles between ascending and descending: from -1, 0 or 1 it goes to
			// 2, then each tap switches 2 → 3 → 2.
			if(sortType==2){
				sortType = 3;
			}else{
				sortType = 2;

			}
			break;
		}
		select(false);
	}
	/**
	 * Passing true drops both adapters so the next response creates a fresh one and calls
	 * setAdapter. This is needed when searchType changes, because both kinds of result share
	 * wrlv_goodslis.
	 */
	public void select(boolean change){
		if(change){
			goodsAdapter=null;
			storeAdapter = null;
		}
		if(searchType==0){
			ll_sorttop.setVisibility(View.VISIBLE);
			
			tv_sorttotal.setTextColor(sortType==0?ContextCompat.getColor(context, R.color.colorTheme):Color.parseColor("#222222"));
			tv_sortsells.setTextColor(sortType==1?ContextCompat.getColor(context, R.color.colorTheme):Color.parseColor("#222222"));
			iv_shangdirect.setImageResource(sortType==2?R.drawable.shanglv:R.drawable.shanghui);
			iv_xiadirect.setImageResource(sortType==3?R.drawable.xialv:R.drawable.xiahui);
			// The price label uses the theme colour for either direction; the two arrow icons
			// above show which direction is active.
			if(sortType==2||sortType==3){
				tv_sortbyprice.setTextColor(ContextCompat.getColor(context, R.color.colorTheme));
			}else{
				tv_sortbyprice.setTextColor(Color.parseColor("#222222"));

			}
		}else{
			ll_sorttop.setVisibility(View.GONE);
		}
		pageIndex = 1;
		// Turns pull-up back on, because a failed first page may have limited the list to
		// PULL_FROM_START.
		wrlv_goodslis.setMode(Mode.BOTH);
		getGoods();
	}
	public void getGoods(){
		if(searchType==0){
			searchGoods();
		}else{
			searchStoreList();
		}
	}
	private void searchStoreList(){
		Map<String, String> map = new HashMap<String, String>();
		// The token is the MD5 of the endpoint's method name, built the same way as in
		// searchGoods.
		map.put("token", MD5.GetMD5Code("Shop_BySearch"));
		map.put("user_id", API.getUserId());
		map.put("city_id", (String)SpUtils.getData(context, "fifth_city_id", ""));
		map.put("area_id", (String) SpUtils.getData(context, "fifth_town_id", ""));
		map.put("search_str", searchKey);
		map.put("page_index", pageIndex+"");
		map.put("page_size", "30");
		map.put("type", searchType+"");
		ShowDialog("搜索店铺");
		// Clears the list before the request goes out, so a first-page failure leaves the list
		// empty instead of showing stale stores.
		if(pageIndex==1){
			storeList.clear();
		}
		ZmNetUtils.request(new ZmStringRequest("http://api.shopping-platform.example/shopService.asmx/Shop_BySearch", map,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						wrlv_goodslis.onRefreshComplete();
						dismissDialog();
						Log.e("TAG", "店铺搜索结果："+response);
						try {
							JSONObject json = new JSONObject(response);
							if(json.getInt("code")==200){
								JSONArray dataArr = json.getJSONArray("data");
								for(int i = 0;i<dataArr.length();i++){
									JSONObject storeObj = dataArr.getJSONObject(i);
									Store storeItem = new Store();
									storeItem.id = storeObj.optString("id");
									storeItem.title= storeObj.optString("name");
									storeItem.sales_num = storeObj.optString("goods_count");
									storeItem.imgUrl = storeObj.optString("avatar");
									// The cast truncates a fractional star rating, for example 4.7
									// becomes 4.
									storeItem.score = (int) storeObj.optDouble("ct_star");
									String cityname = storeObj.optString("city_name");
									String areaname = storeObj.optString("area_name");
									// optString gives an empty string for a missing field, so two
									// missing names produce just "/".
									storeItem.citydesc=cityname+"/"+areaname;
									storeList.add(storeItem);
								}
							}else{
								// A non-200 answer for page 1 shows the server message and
								// disables pull-up. On a later page it is treated as the end of
								// the results.
								if(pageIndex==1){
									MyUtils.showToast(context, json.getString("message"));
									wrlv_goodslis.setMode(Mode.PULL_FROM_START);
								}else{
									MyUtils.showToast(context, "没有更多了");
								}
							}
						} catch (JSONException e) {
							// A parse failure is only logged; initStoreList still runs, so rows
							// parsed before the failure are shown.
							e.printStackTrace();
						} 
						initStoreList();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						wrlv_goodslis.onRefreshComplete();
						dismissDialog();
						try{
							// networkResponse can be null, for example on a timeout, and the
							// resulting exception is swallowed here on purpose.
							String err = new String(error.networkResponse.data);
							Log.e("TAG", err);
						}catch (Exception e) {
						}
						if (pageIndex > 1) {
							pageIndex--;
						}
						MyUtils.showToast(context, "获店铺列表失败，请检查网络");
						initStoreList();
					}
				}));
	}
	protected void initStoreList() {
		if(storeAdapter==null){
			storeAdapter = new SearchStoreListAdapter(context, storeList);
			wrlv_goodslis.setAdapter(storeAdapter);

		}else{
			storeAdapter.notifyDataSetChanged();
		}
	}
	private void searchGoods(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code("Goods_BySearch"));
		map.put("user_id", API.getUserId());
		map.put("city_id", (String)SpUtils.getData(context, "fifth_city_id", ""));
		map.put("area_id", (String) SpUtils.getData(context, "fifth_town_id", ""));
		map.put("category_id","");
		map.put("search_str", searchKey);
		// sortType is spread over three flags. For example, sortType 3 sends all=0, sale=0,
		// price=2 and sortType 1 sends all=0, sale=2, price=0.
		map.put("all", sortType==0?"2":"0");
		map.put("sale", sortType==1?"2":"0");
		map.put("price", sortType==2?"1":sortType==3?"2":"0");
		map.put("page_index", pageIndex+"");
		map.put("page_size", "30");
		if(pageIndex==1){
			goodsList.clear();
		}
		ShowDialog("搜索商品");
		ZmNetUtils.request(new ZmStringRequest("http://api.shopping-platform.example/shopService.asmx/Goods_BySearch", map,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						wrlv_goodslis.onRefreshComplete();
						dismissDialog();
						Log.e("TAG", "商品搜索结果："+response);
						try {
							JSONObject json = new JSONObject(response);
							if(json.getInt("code")==200){
								JSONArray dataArr = json.getJSONArray("data");
								for(int i = 0;i<dataArr.length();i++){
									JSONObject storeObj = dataArr.getJSONObject(i);
									GoodsIn goods = new GoodsIn();
									goods.id = storeObj.optString("id");
									goods.title = storeObj.optString("title");
									goods.shopname = storeObj.optString("ct_name");
									goods.price= storeObj.optString("oprice");
									goods.imgUrl = storeObj.optString("img_src");
									goods.sales_num = storeObj.optString("sales_num");
									String cityname = storeObj.optString("city_name");
									String areaname = storeObj.optString("area_name");
									goods.citydesc=cityname+"/"+areaname;
									goodsList.add(goods);
								}
							}else{
								if(pageIndex==1){
									MyUtils.showToast(context, json.getString("message"));
									wrlv_goodslis.setMode(Mode.PULL_FROM_START);
								}else{
									MyUtils.showToast(context, "没有更多了");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
						// Runs on every outcome so the adapter is created or refreshed even when
						// nothing was parsed.
						initGoodsList();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						try{
							String err = new String(error.networkResponse.data);
							Log.e("TAG", err);
						}catch (Exception e) {
						}
						if (pageIndex > 1) {
							pageIndex--;
						}
						// Ends the pull animation on failure too; without it the list would stay
						// in its refreshing state.
						wrlv_goodslis.onRefreshComplete();
						initGoodsList();
					}
				}));
	}
	protected void initGoodsList() {
		if(goodsAdapter==null){
			goodsAdapter = new SearchGoodsListAdapter(context, goodsList);
			wrlv_goodslis.setAdapter(goodsAdapter);
		}else{
			// Hands the adapter the same goodsList instance before notifying it, so it reflects
			// the appends and clears made above.
			goodsAdapter.setData(goodsList);
			goodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_searchgoodsresult, null);
	}

	@Override
	public void initViews(View view) {
		wrlv_goodslis = (WRefreshListView) view.findViewById(R.id.wrlv_goodslis);
		wrlv_goodslis.setMode(Mode.BOTH);
		wrlv_goodslis.setOnRefreshListener(new OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A visible header means the user pulled down: paging restarts at 1 and pull-up is
				// re-enabled. Otherwise the user pulled up and the next page is requested.
				if(wrlv_goodslis.isHeaderShown()){
					wrlv_goodslis.setMode(Mode.BOTH);
					pageIndex = 1;
				}else{
					pageIndex++;
				}
				getGoods();
			}
		});

		view.findViewById(R.id.rl_1).setOnClickListener(this);
		view.findViewById(R.id.rl_2).setOnClickListener(this);
		view.findViewById(R.id.rl_3).setOnClickListener(this);
		iv_shangdirect=(ImageView)view.findViewById(R.id.iv_shangdirect);
		iv_xiadirect=(ImageView)view.findViewById(R.id.iv_xiadirect);
		tv_sorttotal=(TextView)view.findViewById(R.id.tv_sorttotal);
		tv_sortsells= (TextView)view.findViewById(R.id.tv_sortsells);
		tv_sortbyprice= (TextView)view.findViewById(R.id.tv_sortbyprice);
		ll_sorttop=(LinearLayout)view.findViewById(R.id.ll_sorttop);
	}

	@Override
	public void initData() {
		// The first load passes true, so adapters are always created from scratch.
		select(true);
	}
	
}
