/*
 * Shows one shop's page: a header with the shop's details and rating, plus a paged, searchable and
 * sortable list of its goods, with a button to collect or uncollect the shop. initViews reads the
 * shop id from the intent extra "id" and builds the list header. initData fetches the shop
 * details, and that response starts the first goods fetch through getSearch and getGoods.
 * Pull-to-refresh, the search key and the sort tabs all change the shared pageIndex, sortType and
 * search_str, then call getSearch again. Each goods response appends to goodsList and pushes it to
 * the adapter through initGoodsList.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.StoreGoodsAdapter;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.dialog.ShareDialog;
import cn.melvirio.duojiaoplatform.dialog.Sure2CallDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.CollectShopListFragment;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情
 */
public class StoreActivity extends DuoJiaoActivity implements View.OnClickListener {
	// 背景图
	private ImageView iv_storebgimg;
	private TextView tv_collect;// 收藏店铺
	// logo
	private ImageView iv_storelogo;
	private TextView tv_storename;
	// 搜索内容
	private EditText et_search;
	// 综合
	private TextView tv_sorttotal;
	// 销量
	private TextView tv_sortsells;
	// 价格
	private TextView tv_sortbyprice;
	private ImageView iv_shangdirect;// 价格上箭头
	private ImageView iv_xiadirect;// 价格下箭头
	// 新品
	private TextView tv_newgoods;
	// 评分星星
	private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;

	/** 商品列表 */
	private WRefreshListView wrlv_goodslis;
	private StoreGoodsAdapter adaoter;

	/** 店铺ID */
	private String id;

	/** 店铺名 */
	private String title;
	/** 介绍 */
	private String info;

	/** 联系电话 */
	private String mobile;

	/**
	 * Created on the first goods response by initGoodsList and reused after that, so the list has
	 * no adapter until then.
	 */
	private StoreGoodsAdapter storeAdapter;

	/**
	 * Page number, starting at 1. A pull-down, a search or a sort change resets it to 1, and a
	 * pull-up adds one.
	 */
	private int pageIndex = 1;

	/**
	 * Trimmed text of et_search, read again on every getSearch call and sent as the search_str
	 * parameter.
	 */
	private String search_str = "";

	/**
	 * Goods from every page loaded so far. It is emptied when a page-1 request is sent and grows
	 * as each later page arrives.
	 */
	private List<GoodsIn> goodsList = new ArrayList<GoodsIn>();

	// 商品排序方式
	private int sortType = -1;

	// 是否收藏了店铺
	private boolean isCollect;

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_comenstoredetail);
	}

	@Override
	public void initViews() {
		// This shop id is sent as shop_id by every request in this class.
		id = getIntent().getStringExtra("id");
		findViewById(R.id.iv_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new ShareDialog(mActivity).showDialog();
					}
				});
		wrlv_goodslis = (WRefreshListView) findViewById(R.id.wrlv_goodslis);
		wrlv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_goodslis
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// When the header is showing the user pulled down, so the list restarts at
						// page 1 and load-more is enabled again. Otherwise the user pulled up and
						// the next page is requested.
						if (wrlv_goodslis.isHeaderShown()) {
							pageIndex = 1;
							wrlv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							pageIndex++;
						}
						getSearch();
					}
				});

		/** 搜索 */
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		et_search.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							pageIndex = 1;
							getSearch();
						}
						// Returning true consumes every editor action, not just search.
						return true;
					}
				});

		View headView = View.inflate(mActivity,
				R.layout.acitivity_comenstoredetail_topview, null);
		iv_storebgimg = (ImageView) headView.findViewById(R.id.iv_storebgimg);
		tv_collect = (TextView) headView.findViewById(R.id.tv_collect);
		iv_storelogo = (ImageView) headView.findViewById(R.id.iv_storelogo);
		tv_storename = (TextView) headView.findViewById(R.id.tv_storename);

		tv_sorttotal = (TextView) headView.findViewById(R.id.tv_sorttotal);
		tv_sortsells = (TextView) headView.findViewById(R.id.tv_sortsells);
		tv_sortbyprice = (TextView) headView.findViewById(R.id.tv_sortbyprice);
		iv_shangdirect = (ImageView) headView.findViewById(R.id.iv_shangdirect);
		iv_xiadirect = (ImageView) headView.findViewById(R.id.iv_xiadirect);
		tv_newgoods = (TextView) headView.findViewById(R.id.tv_newgoods);
		iv_star1 = (ImageView) headView.findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) headView.findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) headView.findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) headView.findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) headView.findViewById(R.id.iv_star5);

		headView.findViewById(R.id.rl_1).setOnClickListener(this);
		headView.findViewById(R.id.rl_2).setOnClickListener(this);
		headView.findViewById(R.id.rl_3).setOnClickListener(this);
		headView.findViewById(R.id.rl_4).setOnClickListener(this);
		// The shop banner, rating stars and sort tabs scroll inside the list as its header view,
		// so their views are looked up on headView, not on the activity.
		wrlv_goodslis.getRefreshableView().addHeaderView(headView);
		wrlv_goodslis.setAdapter(null);
	}

	/** 获取商品搜索数据 */
	protected void getSearch() {
		// The text is read again on every fetch, so paging and sorting use whatever is typed at
		// that moment, even if search was never pressed.
		search_str = et_search.getText().toString().trim();
		getGoods();
	}

	/** 获取商品 */
	private void getGoods() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 of the endpoint name only, so it is the same on every call to this
		// endpoint.
		params.put("token", MD5.GetMD5Code("Shop_GetGoods"));
		params.put("user_id", API.getUserId());
		params.put("shop_id", id);
		// Only the active sort key below gets a non-zero value: sortType 0 sends all=2, 1 sends
		// sale=2, 2 sends price=1, 3 sends price=2, and 4 sends newgoods=2. The initial -1 sends
		// zero for all four.
		params.put("search_str", search_str);
		// 综合排序
		params.put("all", sortType == 0 ? "2" : "0");
		// 销量
		params.put("sale", sortType == 1 ? "2" : "0");
		// 价格排序
		params.put("price", sortType == 2 ? "1" : sortType == 3 ? "2" : "0");
		// 新品
		params.put("newgoods", sortType == 4 ? "2" : "0");
		params.put("page_index", "" + pageIndex);
		// Thirty items per page.
		params.put("page_size", "30");
		// The list is emptied before the request, not when the reply comes back. A failed page-1
		// request therefore still leaves the list empty.
		if (pageIndex == 1) {
			goodsList.clear();
		}
		ShowDialog("搜索商品");
		ZmStringRequest request = new ZmStringRequest(
				"http://api.shop.example/shopService.asmx/Shop_GetGoods",
				params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Stops the refresh indicator whatever the response contains.
						wrlv_goodslis.onRefreshComplete();
						dismissDialog();

						Log.e("TAG", "商品搜索结果：" + response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								if (pageIndex == 1) {
									// A successful first page turns load-more back on after an
									// earlier empty first page switched it off.
									wrlv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
								}
								JSONArray dataArr = json.getJSONArray("data");
								for (int i = 0; i < dataArr.length(); i++) {
									JSONObject storeObj = dataArr
											.getJSONObject(i);
									GoodsIn goods = new GoodsIn();
									goods.id = storeObj.optString("id");
									goods.title = storeObj.optString("title");
									goods.shopname = storeObj
											.optString("ct_name");
									goods.price = storeObj.optString("oprice");
									goods.imgUrl = storeObj.optString("img_src");
									goods.sales_num = storeObj.optString("sales_num");
									goodsList.add(goods);
								}
							} else {
								if (pageIndex == 1) {
									MyUtils.showToast(mActivity,
											json.getString("message"));
									// With no first page there is nothing to load more of, so only
									// pull-down stays available.
									wrlv_goodslis.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									// A non-200 reply to a later page is taken as the end of the
									// data.
									MyUtils.showToast(mActivity, "没有更多了");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after any reply, even an error code or a JSON parse failure, so the
						// list always shows the current goodsList.
						initGoodsList();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						try {
							// networkResponse can be null, for example when there is no
							// connection, so any exception while logging is ignored.
							Log.e("TAG",
									new String(error.networkResponse.data));
						} catch (Exception e) {
						}
						// Undoes the pull-up increment so the next pull-up asks for the same page
						// again. For example, a failed page 3 sets pageIndex back to 2, and the
						// next pull-up requests 3 again.
						if (pageIndex > 1) {
							pageIndex--;
						}
						wrlv_goodslis.onRefreshComplete();
					}
				});
		ZmNetUtils.request(request);
	}

	protected void initGoodsList() {
		if (storeAdapter == null) {
			storeAdapter = new StoreGoodsAdapter(mActivity, goodsList);
			wrlv_goodslis.setAdapter(storeAdapter);
		} else {
			// The same goodsList instance is passed every time; this call and the notify refresh
			// the rows.
			storeAdapter.setData(goodsList);
			storeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initData() {
		// 商家详情
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Shop_GetInfo"));
		params.put("user_id", API.getUserId());
		// The id must already be set by initViews, or shop_id is sent as null.
		params.put("shop_id", id);
		ShowDialog("商家详情");
		Log.e("TAG", "商家详情信息：" + params.toString());
		ZmStringRequest request = new ZmStringRequest(
				"http://api.shop.example/shopService.asmx/Shop_GetInfo",
				params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						// The first goods fetch starts as soon as any details reply arrives,
						// before it is parsed. Goods therefore load even when the code is not 200
						// or the JSON is malformed.
						getSearch();
						Log.e("TAG", "商家详情信息：" + response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								JSONArray jsonArr = json.getJSONArray("data");
								// Only the first element of data is used as the shop record.
								parJson(jsonArr.getJSONObject(0));
							} else {
								MyUtils.showToast(mActivity,
										json.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						MyUtils.showToast(mActivity, "获取店铺信息失败，请检查网络");
						try {
							Log.e("TAG",
									new String(error.networkResponse.data));
						} catch (Exception e) {
						}
					}
				});
		ZmNetUtils.request(request);
	}

	protected void parJson(JSONObject jsonObject) {
		title = jsonObject.optString("name");
		String logo = jsonObject.optString("avatar");
		// Casting to int drops the fraction, so 3.7 shows three stars. A missing star value makes
		// optDouble return NaN, which casts to 0 and leaves all five stars empty.
		int star = (int) jsonObject.optDouble("star");
		String bgimg = jsonObject.optString("background");
		mobile = jsonObject.optString("mobile");
		info = jsonObject.optString("infor");
		// Only the exact string "1" counts as collected; a missing field gives an empty string and
		// so false.
		isCollect = jsonObject.optString("is_collection").equals("1");
		
		checkCollect();

		if (!TextUtils.isEmpty(bgimg)) {
			ImageLoader.getInstance().displayImage(bgimg,
					iv_storebgimg);
		}
		if (!TextUtils.isEmpty(logo)) {
			ImageLoader.getInstance().displayImage(logo,
					iv_storelogo);
		}
		tv_storename.setText(title);

		// All five stars are cleared first and then filled in order. For example, star 3 fills
		// stars one to three, and any value above 4 fills all five.
		iv_star1.setImageResource(R.drawable.pingfen_empty);
		iv_star2.setImageResource(R.drawable.pingfen_empty);
		iv_star3.setImageResource(R.drawable.pingfen_empty);
		iv_star4.setImageResource(R.drawable.pingfen_empty);
		iv_star5.setImageResource(R.drawable.pingfen_empty);
		if (star > 0) {
			iv_star1.setImageResource(R.drawable.pingfen);
		}
		if (star > 1) {
			iv_star2.setImageResource(R.drawable.pingfen);
		}
		if (star > 2) {
			iv_star3.setImageResource(R.drawable.pingfen);
		}
		if (star > 3) {
			iv_star4.setImageResource(R.drawable.pingfen);
		}
		if (star > 4) {
			iv_star5.setImageResource(R.drawable.pingfen);
		}

		// The store-detail, contact and collect listeners are attached only here, so taps on them
		// do nothing until the details have loaded.
		findViewById(R.id.ll_2store).setOnClickListener(this);
		findViewById(R.id.ll_contact).setOnClickListener(this);
		tv_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});
	}

	/** 收藏/取消收藏店铺 */
	protected void collect() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Collection_Shop"));
		params.put("user_id", API.getUserId());
		params.put("shop_id", id);
		// The request type follows the current state: 2 when the shop is already collected, 1 when
		// it is not.
		params.put("type", isCollect ? "2" : "1");
		ShowDialog("商家详情");
		Log.e("TAG", "商家详情信息：" + params.toString());
		ZmStringRequest request = new ZmStringRequest(
				"http://api.shop.example/shopService.asmx/Collection_Shop",
				params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							JSONObject json = new JSONObject(response);
							// The server message is shown whatever the code.
							MyUtils.showToast(mActivity, json.getString("message"));
							if (json.getInt("code") == 200) {
								// Sets a static flag on CollectShopListFragment after a successful
								// change.
								CollectShopListFragment.isRefresh = true;
								// The local state flips only on a 200 reply, so the button label
								// follows what the server accepted.
								isCollect = !isCollect;
								checkCollect();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						// isCollect still holds the state from before the request, which picks the
						// matching failure text.
						MyUtils.showToast(mActivity, isCollect ? "取消收藏失败，请检查网络" : "收藏失败，请检查网络");
						try {
							Log.e("TAG",
									new String(error.networkResponse.data));
						} catch (Exception e) {
						}
					}
				});
		ZmNetUtils.request(request);
	}
	
	private void checkCollect() {
		if (isCollect) {
			// The label shows the action a tap will perform: uncollect when collected, collect
			// otherwise.
			tv_collect.setText("取消收藏");
		} else {
			tv_collect.setText("收藏店铺");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens WebContent with the shop name as "title" and the info text as "content", or shows
		// a toast when there is no info.
		case R.id.ll_2store:
			// 进店铺详情
			if (TextUtils.isEmpty(info)) {
				MyUtils.showToast(mActivity, "暂无店铺详情");
			} else {
				startActivity(new Intent(mActivity, WebContent.class).putExtra( "title", title).putExtra("content", info));
			}
			break;
		case R.id.ll_contact:
			// 联系商家
			if (!TextUtils.isEmpty(mobile)) {
				new Sure2CallDialog(mActivity).showCallPhoneDialog(mobile);
			}
			break;
		case R.id.rl_1:
			// Tapping the tab that is already active does nothing, so no duplicate request is
			// sent.
			if (sortType != 0) {
				sortType = 0;
				select();
			}
			break;
		case R.id.rl_2:
			if (sortType != 1) {
				sortType = 1;
				select();
			}
			break;
		case R.id.rl_3:
			// The price tab switches between the two price orders and always fetches again.
			// Starting from -1, taps give 2, then 3, then 2.
			if (sortType == 2) {
				sortType = 3;
			} else {
				sortType = 2;
			}
			select();
			break;
		case R.id.rl_4:
			if (sortType != 4) {
				sortType = 4;
				select();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Recolours the tabs and arrows for the current sortType, then reloads the goods from page 1.
	 */
	private void select() {
		tv_sorttotal.setTextColor(sortType == 0 ? ContextCompat.getColor(mActivity,
				R.color.colorTheme) : Color.parseColor("#222222"));
		tv_sortsells.setTextColor(sortType == 1 ? ContextCompat.getColor(mActivity,
				R.color.colorTheme) : Color.parseColor("#222222"));
		tv_newgoods.setTextColor(sortType == 4 ? ContextCompat.getColor(mActivity,
				R.color.colorTheme) : Color.parseColor("#222222"));
		// The up arrow lights for sortType 2 and the down arrow for 3; otherwise both are grey.
		iv_shangdirect.setImageResource(sortType == 2 ? R.drawable.shanglv
				: R.drawable.shanghui);
		iv_xiadirect.setImageResource(sortType == 3 ? R.drawable.xialv
				: R.drawable.xiahui);
		// The price label is highlighted for either price order.
		if (sortType == 2 || sortType == 3) {
			tv_sortbyprice.setTextColor(ContextCompat.getColor(mActivity,
					R.color.colorTheme));
		} else {
			tv_sortbyprice.setTextColor(Color.parseColor("#222222"));
		}

		search_str = et_search.getText().toString().trim();
		// Resetting to page 1 makes getGoods clear the list, so the new sort replaces the old rows
		// instead of being appended to them.
		pageIndex = 1;
		getSearch();
	}
}
