/*
 * Pages through a store search. search_key and pageIndex are the shared state that the search box,
 * search button and pull gestures set before calling initData. initData fires two independent
 * requests: the banner list and one page of 30 stores. Store results are appended to storeList,
 * which page 1 clears first. Both success handlers end in initStoreList, so whichever response
 * arrives last rebinds the list. On a store failure the page counter is rolled back.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.AdAdapter;
import cn.melvirio.duojiaoplatform.adapter.shopping.VillageStoreListAdapter;
import cn.melvirio.duojiaoplatform.bean.AdBean;
import cn.melvirio.duojiaoplatform.bean.Store;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.widget.HomeRollViewPager1_3;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 村级联盟商家搜索结果列表
 *
 */
public class VellageStoreListActivity extends DuoJiaoActivity implements View.OnClickListener{
	private HomeRollViewPager1_3  vp_imgs;
	private LinearLayout ll_points;
	private EditText et_search;
	private TextView tv_startsearch;
	private WRefreshListView wrlv_goodslis;
	private String search_key="";
	/**
	 * The page number is 1-based; 1 means a fresh list.
	 */
	private int pageIndex=1;
	private List<Store> storeList=new ArrayList<Store>();
	private VillageStoreListAdapter adapter;
	
	@Override
	public void initContent() {
		setContent(R.layout.acitivity_villagestorelist);
	}

	@Override
	public void initViews() {
		wrlv_goodslis=(WRefreshListView) findViewById(R.id.wrlv_goodslis);
		wrlv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_goodslis.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling the header reloads from page 1; pulling the footer asks for the next
				// page.
				if (wrlv_goodslis.isHeaderShown()) {
					pageIndex = 1;
				}else {
					pageIndex++;
				}
				initData();
			}
		});
		et_search=(EditText) findViewById(R.id.et_search);
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		et_search.setInputType(InputType.TYPE_CLASS_TEXT);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
                // Only the search action runs a query, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	search_key=et_search.getText().toString().trim();
                	pageIndex=1;
                	initData();
                }
                return true;
            }
        });
		
		tv_startsearch=(TextView) findViewById(R.id.tv_startsearch);
		tv_startsearch.setOnClickListener(this);
		
		View topView=View.inflate(mActivity, R.layout.villagetop, null);
		vp_imgs=(HomeRollViewPager1_3) topView.findViewById(R.id.vp_imgs);
		ll_points=(LinearLayout) topView.findViewById(R.id.ll_points);
		
		// The header is added before any adapter is set, which older ListView versions require.
		wrlv_goodslis.getRefreshableView().addHeaderView(topView);
		// An adapter without data is set first; initStoreList later sets a second adapter over
		// storeList.
		wrlv_goodslis.setAdapter(new VillageStoreListAdapter(mActivity, null));
		
	}
	
	@Override
	public void initData() {
		// The banner is fetched again on every page load and every refresh.
		getAd();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("LyShop_List"));
		params.put("user_id", API.getUserId());
		params.put("page_index", pageIndex+"");
		params.put("page_size", "30");
		params.put("search_str", search_key);
		
		ShowDialog("推荐商家");
		// storeList is cleared before the request, but the adapter sees this only when a response
		// handler calls initStoreList.
		if (pageIndex == 1) {
			storeList.clear();
		}
		ZmNetUtils.request(new ZmStringRequest("http://api.village-mall.example/shopService.asmx/LyShop_List", params, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				wrlv_goodslis.onRefreshComplete();
				Log.e("TAG", "店铺搜索结果："+response);
				try {
					JSONObject json=new JSONObject(response);
					if(json.getInt("code")==200){
						// Success turns pull-up back on in case an empty first page had switched
						// it off.
						wrlv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
						JSONArray dataArr = json.getJSONArray("data");
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject storeObj = dataArr.getJSONObject(i);
							Store storeItem=new Store();
							storeItem.id = storeObj.optString("id");
							storeItem.title = storeObj.optString("name");
							storeItem.subhead =storeObj.optString("remark");
							storeItem.address = storeObj.optString("address");
							// The rating is truncated, e.g. 4.7 becomes 4; a missing field gives
							// NaN, which the cast turns into 0.
							storeItem.score = (int) storeObj.optDouble("ly_star");
							storeItem.imgUrl = storeObj.optString("avatar");
							storeList.add(storeItem);
						}
					}else {
						// On page 1 the server message is shown and pull-up is disabled. On later
						// pages the failure is treated as the end of the list.
						if (pageIndex==1) {
							MyUtils.showToast(mActivity, json.getString("message"));
							wrlv_goodslis.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else {
							MyUtils.showToast(mActivity, "没有更多了");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a parse error, so the list is redrawn either way.
				initStoreList();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				dismissDialog();
				wrlv_goodslis.onRefreshComplete();
				// networkResponse can be null, for example on a timeout, so the log line is
				// wrapped to keep it from throwing.
				try {
					Log.e("TAG",new String(arg0.networkResponse.data));
				} catch (Exception e) {
				}
				// Undoes the increment, e.g. a failed page 3 sets pageIndex back to 2 so the next
				// pull-up asks for page 3 again.
				if (pageIndex > 1) {
					pageIndex--;
				}
				MyUtils.showToast(mActivity, "获取推荐商家失败，请检查网络");
			}
		}));
	}

	private void getAd(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Banner_LyIndex"));
		params.put("user_id", API.getUserId());

		ZmNetUtils.request(new ZmStringRequest("http://api.village-mall.example/shopService.asmx/Banner_LyIndex", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("TAG", "店铺搜索结果："+response);
				try {
					JSONObject json=new JSONObject(response);
					if(json.getInt("code")==200){
						List<AdBean> ads=new ArrayList<AdBean>();
						JSONArray dataArr = json.getJSONArray("data");
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject jsonObject = dataArr.getJSONObject(i);
							AdBean ad=new AdBean();
							// getString and getInt throw on a missing field, so one bad item
							// abandons the whole banner update.
							ad.id = jsonObject.getString("id");
							ad.imageSrc = jsonObject.getString("ad_data_img");
							ad.ad_type_id = jsonObject.getInt("ad_type_id");
							ad.ad_data_id = jsonObject.getInt("ad_data_id");
							ad.ad_data_title = jsonObject.getString("ad_data_title");
							ad.ad_data_url = jsonObject.getString("ad_data_url");
							ads.add(ad);
						}
						// The indicator dots are built for the ad count before the pager gets its
						// adapter.
						vp_imgs.initPointList(ads.size(), ll_points);
						vp_imgs.setMyAdapter(new AdAdapter(mActivity, ads));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				initStoreList();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					Log.e("TAG", "轮播图的错误日志：：；\n"+ new String(error.networkResponse.data).toString());
				} catch (Exception e) {
				}
			}
		}));
	}
	/**
	 * Creates the adapter on first use; after that it hands the same storeList back and notifies.
	 */
	protected void initStoreList() {
		if (adapter == null) {
			adapter = new VillageStoreListAdapter(mActivity,storeList);
			wrlv_goodslis.setAdapter(adapter);
		}else {
			adapter.setData(storeList);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		// The button does the same as the keyboard search action: it takes the trimmed text and
		// restarts from page 1.
		search_key=et_search.getText().toString().trim();
		pageIndex=1;
		initData();
	}
}
