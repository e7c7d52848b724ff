/*
 * Shows the current shop user's goods in a pull-to-refresh list, ten per page, fetched from the
 * Shop_GoodsList service. The refresh listener and the return from the add-goods screen both set
 * pageIndex and then call initData, which posts the request. The response handler merges each page
 * into the shared goodsList, and initlist pushes that list to the adapter. pageIndex is shared by
 * all of these steps: page 1 replaces the list, later pages append to it, and a failed request
 * rolls the page back.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.MyShopGoodsAdapter;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopGoodsList extends DuoJiaoActivity implements View.OnClickListener{

	
	private WRefreshListView wrlv_goodslis;	
	private LinearLayout ll_cartnone;
	
	private MyShopGoodsAdapter adapter;	
	private int pageIndex = 1;
	/**
	 * Owned by this activity and handed to the adapter, so it must be mutated in place; page 1
	 * clears it and later pages append to it.
	 */
	private List<GoodsIn> goodsList = new ArrayList<GoodsIn>();
	
	
	@Override
	public void initContent() {
		setContent(R.layout.activity_addgoodslist);
	}

	/**
	 * Builds the adapter on the first call only. Later calls re-pass the same list and notify, so
	 * scroll position and views are kept instead of replacing the adapter.
	 */
	protected void initlist() {
		if (adapter == null) {
			adapter = new MyShopGoodsAdapter(mActivity, goodsList);
			wrlv_goodslis.setAdapter(adapter);
		} else {
			adapter.setData(goodsList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initViews() {
		
		((TextView) findViewById(R.id.tv_title)).setText("添加商品");	
		TextView title_right_textopt = (TextView) findViewById(R.id.tv_righttext);
		title_right_textopt.setText("添加");
		title_right_textopt.setVisibility(View.VISIBLE);
		title_right_textopt.setOnClickListener(this);		
		
		ll_cartnone = (LinearLayout) findViewById(R.id.ll_cartnone);
		
		wrlv_goodslis = (WRefreshListView) findViewById(R.id.wrlv_goodslis);
		
		// BOTH enables pull-down (reload from page 1) and pull-up (next page); onRefresh tells
		// them apart by which loading view is showing.
		wrlv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_goodslis.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (wrlv_goodslis.isHeaderShown()) {
					pageIndex = 1;
				} else {
					pageIndex++;
				}
				initData();
			}
		});
	}

	@Override
	public void initData() {
		// Both views are hidden up front so that only the response decides whether the list or the
		// empty placeholder appears.
		ll_cartnone.setVisibility(View.GONE);
		wrlv_goodslis.setVisibility(View.GONE);
		
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			
			ShowDialog("正在获取商品，请稍后...");
			
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the service method name, and page_size is fixed at 10.
			params.put("token", MD5.GetMD5Code("Shop_GoodsList"));
			params.put("user_id", API.getUserId());
			params.put("page_index", ""+pageIndex);
			params.put("page_size",""+10);			
			
			
			ZmNetUtils.request(new ZmStringRequest("http://api.shopplatform.example/shopService.asmx/Shop_GoodsList",params,new Response.Listener<String>() {						
						@Override
						public void onResponse(String response) {
							dismissDialog();
							wrlv_goodslis.onRefreshComplete();
							
							AtyUtils.i("获取商品", response);
							
							try {
								JSONObject jsonObj = new JSONObject(response);								
								// The list is cleared only once a page-1 reply arrives, so the old
								// rows stay visible while a reload is in flight.
								if (pageIndex == 1) {
									goodsList.clear();
								}
								// Any non-200 code or empty data array counts as "no more rows";
								// the result then depends on whether anything was loaded before.
								if (jsonObj.getInt("code") == 200 && jsonObj.getJSONArray("data") != null && jsonObj.getJSONArray("data").length() > 0) {
									wrlv_goodslis.setVisibility(View.VISIBLE);
									for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {
										JSONObject obj = jsonObj.getJSONArray("data").getJSONObject(i);
										GoodsIn goods = new GoodsIn();
										goods.id = ""+obj.getInt("id");
										goods.imgUrl = obj.getString("img_src");
										goods.old_price = MyUtils.get2Point(obj.getDouble("oprice"));
										goods.price = MyUtils.get2Point(obj.getDouble("price"));
										goods.title = obj.getString("title");
										goodsList.add(goods);
									} 
								} else {									
									// An empty list shows a toast, and on page 1 the placeholder.
									// A non-empty list means a later page came back empty, so the
									// loaded rows stay and "all loaded" is shown.
									if (goodsList.size() == 0) {
										MyUtils.showToast(mActivity, "暂无任何商品");
										if (pageIndex == 1) {
											ll_cartnone.setVisibility(View.VISIBLE);
										}
									} else {
										wrlv_goodslis.setVisibility(View.VISIBLE);
										MyUtils.showToast(mActivity, "已加载全部商品");
									}
								}
								// This runs on both branches, so the adapter also sees a list that
								// page 1 has just cleared.
								initlist();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							wrlv_goodslis.onRefreshComplete();
							
							// This undoes the increment made on pull-up, so a retry asks for the
							// same page. For example, on page 2 a pull-up makes it 3, the request
							// fails, and it returns to 2. Page 1 is never decremented.
							if (pageIndex > 1) {
								pageIndex--;
							}
							wrlv_goodslis.setVisibility(View.VISIBLE);
							
							AtyUtils.i("获取商品", error.toString());
							AtyUtils.showShort(mActivity, "获取商品失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_righttext:
			// Request code 1 is matched in onActivityResult to reload after goods are added.
			startActivityForResult(new Intent(mActivity, AddMyGoodsActivity.class), 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The list reloads only when the add screen returns RESULT_OK with a non-null Intent; a
		// cancelled add keeps the current pages.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			pageIndex = 1;
			initData();
		}
	}
}
