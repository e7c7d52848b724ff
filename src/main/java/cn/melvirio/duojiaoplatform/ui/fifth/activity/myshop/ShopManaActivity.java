/*
 * Runs the seller's shop management screen: a header with the shop background and the counts of
 * listed and unlisted goods, above a paged, pull-to-refresh list of goods. initData fetches shop
 * info from Shop_Info and fills the header counts. getGoodsList fetches one page of ten goods from
 * Shop_GoodsList and replaces or extends goodsList, the list the adapter displays. Tapping a
 * header count sets the status filter, resets pageIndex to 1 and reloads the list. A successful
 * edit in EditMyShopInfoActivity reloads shop info and then closes this screen with RESULT_OK.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.MyShopManaGoodsAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.bean.ShopInfo;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpannableStringUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopManaActivity extends DuoJiaoActivity implements View.OnClickListener {

	private WRefreshListView wrlv_goodslis;
	private ImageView iv_shop_bg;
	private TextView tv_shop_goods_sj, tv_shop_goods_xj;

	/**
	 * 1-based page sent as page_index. A pull-down resets it to 1, a pull-up adds one, and a
	 * failed request for a later page steps it back.
	 */
	public int pageIndex = 1;
	/**
	 * Counts of listed (sj) and unlisted (xj) goods. They come from Shop_Info and are then changed
	 * locally by setSxjNum without a new request.
	 */
	private int sj_sum, xj_sum;
	/**
	 * Set only after EditMyShopInfoActivity returns OK, so the next Shop_Info response closes the
	 * screen instead of refreshing the counts.
	 */
	private boolean isEditSuccess;
	/**
	 * The adapter displays this list, and getGoodsList changes it in place before calling
	 * initlist.
	 */
	private List<GoodsIn> goodsList = new ArrayList<GoodsIn>();
	private MyShopManaGoodsAdapter adapter;
	/**
	 * Filter for getGoodsList: 0 (the initial value) keeps every good, while 1 or 2 keep only
	 * goods whose server status equals it. It is set by tapping the header counts.
	 */
	private int status;

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_shopmana);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("店铺管理");
		TextView title_right_textopt = (TextView) findViewById(R.id.tv_righttext);
		title_right_textopt.setText("编辑");
		title_right_textopt.setVisibility(View.VISIBLE);
		title_right_textopt.setOnClickListener(this);

		wrlv_goodslis = (WRefreshListView) findViewById(R.id.wrlv_goodslis);

		wrlv_goodslis.setMode(PullToRefreshBase.Mode.DISABLED);// 初始化不加载
		View headView = View.inflate(mActivity, R.layout.top_shopmana, null);
		initHeaderView(headView);
		// The header goes into the inner ListView before initlist sets the adapter, because older
		// ListView versions reject addHeaderView after setAdapter.
		wrlv_goodslis.getRefreshableView().addHeaderView(headView);
		wrlv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);// 可以刷新操作
		wrlv_goodslis
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A shown header means a pull-down, which reloads page 1. Otherwise this
						// is a pull-up for the next page, e.g. pageIndex 2 becomes 3.
						if (wrlv_goodslis.isHeaderShown()) {
							pageIndex = 1;
						} else {
							pageIndex = pageIndex + 1;
						}
						getGoodsList();
					}
				});
		initlist();
		getGoodsList();

	}

	/**
	 * The first call binds a new adapter to goodsList. Later calls hand it the same list and
	 * notify it, so each goods response ends here.
	 */
	protected void initlist() {
		if (adapter == null) {
			adapter = new MyShopManaGoodsAdapter(mActivity, goodsList);
			wrlv_goodslis.setAdapter(adapter);
		} else {
			adapter.setData(goodsList);
			adapter.notifyDataSetChanged();
		}

	}

	private void initHeaderView(View view) {
		iv_shop_bg = (ImageView) view.findViewById(R.id.iv_shop_bg);
		tv_shop_goods_sj = (TextView) view.findViewById(R.id.tv_shop_goods_sj);
		tv_shop_goods_sj.setOnClickListener(this);
		tv_shop_goods_xj = (TextView) view.findViewById(R.id.tv_shop_goods_xj);
		tv_shop_goods_xj.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Requests shop info only when the network is connected, and does nothing at all
		// otherwise.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Shop_Info"));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.mallservice.example/shopService.asmx/Shop_Info", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取商家信息", response);
							ShopInfo shopInfo = JSON.parseObject(response,
									ShopInfo.class);
							if (shopInfo.code == 200 && shopInfo.data != null) {

								// The background is taken only from the first info entry, and is
								// skipped when it is null or the literal text "null".
								if (shopInfo.data.info != null
										&& shopInfo.data.info.size() > 0
										&& shopInfo.data.info.get(0).background != null
										&& !shopInfo.data.info.get(0).background
												.equals("null")) {
									DuoJiaoApp.imageLoader.loadImage(
											shopInfo.data.info.get(0).background,
											iv_shop_bg);
								}
								// After an edit, the response only serves as the signal to return
								// RESULT_OK and finish. The header counts are left as they are.
								if (isEditSuccess) {
									isEditSuccess = false;
									setResult(Activity.RESULT_OK,
											new Intent());
									finish();
								} else {
									// An empty count string becomes 0, and otherwise the string is
									// parsed, e.g. "12" becomes 12.
									sj_sum = TextUtils.isEmpty(shopInfo.data.sj_sum) ? 0
											: Integer
													.parseInt(shopInfo.data.sj_sum);
									xj_sum = TextUtils
											.isEmpty(shopInfo.data.xj_sum) ? 0
											: Integer
													.parseInt(shopInfo.data.xj_sum);
									tv_shop_goods_sj.setText(sj_sum
											+ "\n已上架");
									tv_shop_goods_xj.setText(xj_sum
											+ "\n已下架");
								}
							}

						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.i("获取商家信息", error.toString());

						}
					}));
		}
	}

	// 上下架调用,修改上下架数量
	public void setSxjNum(boolean isSj) {
		// Moves one good between the two counts with no request, e.g. 5 listed and 3 unlisted with
		// isSj true becomes 6 and 2. Both labels are rewritten as plain text, which drops the
		// colorTheme highlight that onClick may have set.
		if (isSj) {
			sj_sum++;
			xj_sum--;
		} else {
			sj_sum--;
			xj_sum++;
		}

		tv_shop_goods_sj.setText(sj_sum + "\n已上架");
		tv_shop_goods_xj.setText(xj_sum + "\n已下架");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_righttext:
			// Request code 21 is the one that onActivityResult checks.
			startActivityForResult(new Intent(mActivity,
					EditMyShopInfoActivity.class), 21);

			break;
		case R.id.tv_shop_goods_sj:

			// Tapping the count that is already selected does nothing. Otherwise it colours the
			// chosen count with colorTheme, resets the other to plain text, and reloads from page
			// 1 with the new filter.
			if (status != 1) {
				status = 1;
				tv_shop_goods_sj.setText(SpannableStringUtils
						.getBuilder(sj_sum + "")
						.append("\n已上架")
						.setForegroundColor(getResources().getColor(
								R.color.colorTheme)).create());
				tv_shop_goods_xj.setText(xj_sum + "\n已下架");
				pageIndex = 1;
				getGoodsList();
			}
			break;
		case R.id.tv_shop_goods_xj:
			if (status != 2) {
				status = 2;
				tv_shop_goods_sj.setText(sj_sum + "\n已上架");
				tv_shop_goods_xj.setText(SpannableStringUtils
						.getBuilder(xj_sum + "")
						.append("\n已下架")
						.setForegroundColor(getResources().getColor(
								R.color.colorTheme)).create());
				pageIndex = 1;
				getGoodsList();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs a non-null result Intent. isEditSuccess is set before initData so that the
		// Shop_Info response takes the finish path.
		if (requestCode == 21 && resultCode == Activity.RESULT_OK && data != null) {
			isEditSuccess = true;
			initData();
			// 改变,需要更新,店铺信息
		}
	}

	/**
	 * Shows a progress dialog and requests page pageIndex with a page size of 10. Without a
	 * network connection it calls ZmNetUtils.setNetworkConnect instead.
	 */
	public void getGoodsList() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取商品，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Shop_GoodsList"));
			params.put("user_id", API.getUserId());
			params.put("page_index", pageIndex + "");
			params.put("page_size", 10 + "");
			ZmNetUtils.request(new ZmStringRequest("http://api.mallservice.example/shopService.asmx/Shop_GoodsList", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							wrlv_goodslis.onRefreshComplete();
							AtyUtils.i("获取商品", response);
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(response);

								// The list is cleared before the code is checked, so a first page
								// with no data empties the list and shows "暂无任何商品".
								if (pageIndex == 1) {
									goodsList.clear();
								}
								if (jsonObj.getInt("code") == 200
										&& jsonObj.getJSONArray("data") != null
										&& jsonObj.getJSONArray("data")
												.length() > 0) {
									// Each entry becomes a GoodsIn: the integer id is stored as
									// text and both prices go through MyUtils.get2Point.
									for (int i = 0; i < jsonObj.getJSONArray(
											"data").length(); i++) {
										JSONObject obj = jsonObj.getJSONArray(
												"data").getJSONObject(i);
										GoodsIn goods = new GoodsIn();
										goods.id = obj.getInt("id") + "";
										goods.imgUrl = obj.getString("img_src");
										goods.old_price = MyUtils.get2Point(obj
												.getDouble("oprice"));
										goods.price = MyUtils.get2Point(obj
												.getDouble("price"));
										goods.title = obj.getString("title");
										goods.status = obj.getInt("status");
										// With status 0 every good is kept and marked is_status
										// true. With a filter set, only goods of that status are
										// kept, so a page can add fewer than ten.
										if (status == 0) {
											goods.is_status = true;
											goodsList.add(goods);
										} else {
											goods.is_status = false;
											if (status == goods.status) {
												goodsList.add(goods);
											}
										}

									}
								} else {
									// A non-200 or empty page picks its toast by whether goods are
									// already listed: none gives "暂无任何商品", otherwise "已加载全部商品".
									if (goodsList.size() == 0) {
										MyUtils.showToast(mActivity, "暂无任何商品");
									} else {
										MyUtils.showToast(mActivity, "已加载全部商品");
									}

								}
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
							// Undoes the pull-up increment so the next pull-up asks for the same
							// page again. Page 1 stays at 1.
							if (pageIndex > 1) {
								pageIndex--;
							}
							AtyUtils.i("获取商品", error.toString());
							AtyUtils.showShort(mActivity, "获取商品失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	

}
