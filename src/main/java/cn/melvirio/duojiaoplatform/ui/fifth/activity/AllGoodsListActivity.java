/*
 * Shows a searchable, sortable, paged grid of goods for one category, loaded from the
 * Goods_BySearch endpoint. Every loading path (first load, the search button, the keyboard search
 * key, sort header taps, pull-down refresh and pull-up load-more) first sets the shared fields
 * pageIndex, search_str and sortType. It then calls getGoods, which posts those fields together
 * with the stored city and area. Responses append parsed GoodsIn items to goodsList, which is
 * cleared whenever a page-1 request starts, and initGoodsList hands that same list to the grid
 * adapter. initData reads et_search, so it relies on initViews having bound the views first.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.AllGoodsGridAdapter;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshGridView;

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
 * 所有商品列表
 */
public class AllGoodsListActivity extends DuoJiaoActivity implements View.OnClickListener{

	/**
	 * The grid supports pull-down refresh and pull-up paging; its mode switches between BOTH and
	 * PULL_FROM_START depending on whether page 1 returned data.
	 */
	private WRefreshGridView wrgv_goodslis;
	public EditText et_search;
	private LinearLayout ll_sorttop;
	private TextView tv_sorttotal, tv_sortsells, tv_sortbyprice;
	private ImageView iv_shangdirect, iv_xiadirect;
	
	/**
	 * Category id from the launching intent, sent as category_id on every request; it is null when
	 * the extra is absent.
	 */
	private String cateid;
	
	
	/** 
	 * 四种结果
	 * 0综合排序 1销量高到低 2价格从低到高 3价格从高到低 
	 * */
	private int sortType = -1;
	/**
	 * Trimmed query text, re-read from the box only on a search or a sort change, so load-more
	 * pages keep the last searched text even if the box was edited since.
	 */
	private String search_str = "";
	/**
	 * 1-based page number: reset to 1 by searches, sort changes and pull-down, incremented by
	 * pull-up, and stepped back after a failed load-more.
	 */
	private int pageIndex = 1;
	/**
	 * One list instance is shared with the adapter: it is cleared before page-1 requests and
	 * appended to by every successful response.
	 */
	private List<GoodsIn> goodsList = new ArrayList<GoodsIn>();
	private AllGoodsGridAdapter goodsAdapter;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_1:
				// Tapping the already active sort does nothing, so no duplicate reload is sent.
				if(sortType!=0){
					sortType = 0;
					select();
				}
				break;
			case R.id.rl_2:
				if(sortType!=1){
					sortType = 1;
					select();
				}
				break;
			case R.id.rl_3:
				// Price toggles: when ascending (2), a tap goes to descending (3); from any other
				// state, including 3, it goes to 2. Unlike the other headers it therefore reloads
				// on every tap.
				if(sortType==2){
					sortType = 3;
				}else{
					sortType = 2;
				}
				select();
				break;
			case R.id.tv_startsearch:
				getSearch();
				break;
		}
	}
	/**
	 * Starts a new query from page 1 with the current trimmed text; shared by the search button,
	 * the keyboard search key and the first load.
	 */
	public void getSearch(){
		pageIndex = 1;
		search_str = et_search.getText().toString().trim();
		getGoods();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initData() {
		getSearch();
	}

	@Override
	public void initViews() {
		TextView tv_startsearch = (TextView) findViewById(R.id.tv_startsearch);
		tv_startsearch.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		et_search.setInputType(InputType.TYPE_CLASS_TEXT);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the search action runs a query, but true is returned for every action, so
				// each one is reported as handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					getSearch();
				}
				return true;
			}
		});
		cateid = getIntent().getStringExtra("cateid");
		wrgv_goodslis = (WRefreshGridView) findViewById(R.id.wrgv_goodslis);
		wrgv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
		wrgv_goodslis.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// A shown header means the user pulled down, so loading restarts at page 1;
				// otherwise the user pulled up and the next page is requested.
				if (wrgv_goodslis.isHeaderShown()) {// 下拉刷新
					pageIndex = 1;
				} else {
					pageIndex++;
				}
				getGoods();
			}
		});
		findViewById(R.id.rl_1).setOnClickListener(this);
		findViewById(R.id.rl_2).setOnClickListener(this);
		findViewById(R.id.rl_3).setOnClickListener(this);
		tv_sorttotal = (TextView) findViewById(R.id.tv_sorttotal);
		tv_sortsells = (TextView) findViewById(R.id.tv_sortsells);
		tv_sortbyprice = (TextView) findViewById(R.id.tv_sortbyprice);
		
		ll_sorttop = (LinearLayout) findViewById(R.id.ll_sorttop);
		iv_shangdirect = (ImageView) findViewById(R.id.iv_shangdirect);
		iv_xiadirect = (ImageView) findViewById(R.id.iv_xiadirect);
	}
	@Override
	public void initContent() {
		setContent(R.layout.activity_allgoodslist);
	}
	/**
	 * Highlights the chosen sort header, then reloads page 1. For example, sortType 3 colours only
	 * tv_sortbyprice with colorTheme, shows xialv on the down arrow and shanghui on the up arrow.
	 */
	private void select() {
		ll_sorttop.setVisibility(View.VISIBLE);
		// 四种结果 0综合排序 1销量高到低 2价格从低到高 3价格从高到低
		tv_sorttotal.setTextColor(sortType == 0 ? ContextCompat.getColor(mActivity, R.color.colorTheme) : Color.parseColor("#222222"));
		tv_sortsells.setTextColor(sortType == 1 ? ContextCompat.getColor(mActivity, R.color.colorTheme) : Color.parseColor("#222222"));
		iv_shangdirect.setImageResource(sortType == 2 ? R.drawable.shanglv : R.drawable.shanghui);
		iv_xiadirect.setImageResource(sortType == 3 ? R.drawable.xialv : R.drawable.xiahui);
		if (sortType == 2 || sortType == 3) {
			tv_sortbyprice.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
		} else {
			tv_sortbyprice.setTextColor(Color.parseColor("#222222"));
		}
		search_str = et_search.getText().toString().trim();
		pageIndex = 1;
		getGoods();
	}
	private void getGoods() {
		Map<String, String> params = new HashMap<String, String>();
		// 四种结果 0综合排序 1销量高到低 2价格从低到高 3价格从高到低
		params.put("token", MD5.GetMD5Code("Goods_BySearch"));
		params.put("user_id", API.getUserId());
		// City and area ids come from stored preferences and default to an empty string when never
		// set.
		params.put("city_id", (String) SpUtils.getData(mActivity, "fifth_city_id", ""));
		params.put("area_id", (String) SpUtils.getData(mActivity, "fifth_town_id", ""));
		params.put("category_id", cateid);
		params.put("search_str", search_str);
		// Sort flags per sortType: 0 sends all=2; 1 sends sale=2; 2 sends price=1; 3 sends
		// price=2. The initial -1 sends "0" for all three.
		params.put("all", (sortType == 0 ? "2" : "0"));
		params.put("sale", (sortType == 1 ? "2" : "0"));
		params.put("price", (sortType == 2 ? "1" : (sortType == 3 ? "2" : "0")));
		params.put("page_index", pageIndex + "");
		params.put("page_size", "30");
		// The list is cleared before the request, so the adapter gets its new contents only when
		// initGoodsList runs in a listener; a failed page-1 request leaves it empty.
		if (pageIndex == 1) {
			goodsList.clear();
		}
		// The dialog is dismissed in both the success and the error listener.
		ShowDialog("搜索商品");
		ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/Goods_BySearch", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				// The refresh indicator is stopped before parsing, so it ends even when the body
				// is not valid JSON.
				wrgv_goodslis.onRefreshComplete();
				dismissDialog();
				Log.e("TAG", "商品搜索结果：" + arg0);
				try {
					JSONObject json = new JSONObject(arg0);
					if (json.getInt("code") == 200) {
						// A successful first page turns pull-up paging back on after an earlier
						// failed first page had limited the grid to pull-down.
						if (pageIndex == 1) {
							wrgv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
						}
						JSONArray dataArr = json.getJSONArray("data");
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject storeObj = dataArr.getJSONObject(i);
							GoodsIn goods = new GoodsIn();
							goods.id = storeObj.optString("id");
							goods.title = storeObj.optString("title");
							goods.shopname = storeObj.optString("ct_name");
							goods.price = storeObj.optString("oprice");
							goods.imgUrl = storeObj.optString("img_src");
							goods.sales_num = storeObj.optString("sales_num");
							goodsList.add(goods);
						}
					} else {
						// A non-200 reply on page 1 shows the server message and disables pull-up.
						// On later pages it shows "没有更多了", and pageIndex keeps its incremented
						// value.
						if (pageIndex == 1) {
							MyUtils.showToast(mActivity, json.getString("message"));
							wrgv_goodslis.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							MyUtils.showToast(mActivity, "没有更多了");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after success, a non-200 code, or a JSON error, so the grid always reflects
				// goodsList.
				initGoodsList();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				dismissDialog();
				try {
					Log.e("TAG", new String(arg0.networkResponse.data));
				} catch (Exception e) {
				}
				// Undoes the pull-up increment so the next load-more asks for the same page again;
				// page 1 is never reduced below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				wrgv_goodslis.onRefreshComplete();
				initGoodsList();
			}
		}));
	}
	/**
	 * Creates the adapter over goodsList on the first call; later calls pass the same list again
	 * and notify the adapter to redraw.
	 */
	protected void initGoodsList() {
		if(goodsAdapter==null){
			goodsAdapter = new AllGoodsGridAdapter(mActivity, goodsList);
			wrgv_goodslis.setAdapter(goodsAdapter);
		}else{
			goodsAdapter.setData(goodsList);
			goodsAdapter.notifyDataSetChanged();
		}
	}
}
