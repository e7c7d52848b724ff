/*
 * Shows a collapsible shopping-cart bar with a badge for the item count, the cart total, how far
 * the total is from the free-delivery threshold, and an expandable list where quantities can be
 * changed. On creation it fetches the threshold and then, whatever the outcome, loads the cart.
 * Every later change to goodsList is followed by setShopCarPrice, so the badge, total and buy
 * button stay in step. Clearing the cart and changing an item's quantity are sent to the server,
 * and on success the host fragment, if one was set, is asked to refresh. The buy button only opens
 * order confirmation when the threshold label reports free delivery.
 */
package cn.melvirio.duojiaoplatform.widget;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ShopcarList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.ConfirmSixthGoodsOrderActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.fragment.SixthGoodsListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarBottomView extends FrameLayout implements View.OnClickListener {

	private LinearLayout ll_shopcar_bottom, ll_shopcar_bottom_price;
	private TextView tv_shopcar_bottom_price, tv_shopcar_bottom_unfree;
	private TextView tv_shopcar_bottom_free, tv_shopcar_bottom_buy, tv_shopcar_bottom_clear;
	/**
	 * rl_shopcar_bottom is the expandable panel holding the item list. It is hidden on taps on
	 * either panel area, after buying, after clearing, and when the last item is removed.
	 */
	private RelativeLayout rl_shopcar_bottom, rl_shopcar_bottom1, rl_shopcar_bottom_count;
	private ListView lv_shopcar_bottom;
	private ImageView iv_shopcar_bottom_count;
	private TextView tv_shopcar_bottom_count;
	
	/**
	 * Optional and null until setFragment is called; every use checks for null before asking it to
	 * refresh.
	 */
	private SixthGoodsListFragment fragment;

	private ShopCarBottomListAdapter adapter;
	/**
	 * Holds the current cart items. When the server list arrives it replaces this field, and the
	 * adapter is handed the new list right after.
	 */
	private List<ShopcarList.DataBean> goodsList;
	/**
	 * The total needed for free delivery. It stays 0 until the server returns an amount, and while
	 * it is 0 any positive total counts as free delivery.
	 */
	private double freePrice;

	public ShopCarBottomView(Context context) {
		super(context);
		init();
	}

	public ShopCarBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShopCarBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Inflates the layout into this view, wires the clickable parts to onClick and binds an
	 * adapter to the empty list. It then starts the threshold request, which in turn loads the
	 * cart.
	 */
	private void init() {
		View.inflate(getContext(), R.layout.shop_car_bottom_view, this);
		ll_shopcar_bottom = (LinearLayout) findViewById(R.id.ll_shopcar_bottom);
		ll_shopcar_bottom_price = (LinearLayout) findViewById(R.id.ll_shopcar_bottom_price);
		tv_shopcar_bottom_price = (TextView) findViewById(R.id.tv_shopcar_bottom_price);
		tv_shopcar_bottom_unfree = (TextView) findViewById(R.id.tv_shopcar_bottom_unfree);
		tv_shopcar_bottom_free = (TextView) findViewById(R.id.tv_shopcar_bottom_free);
		tv_shopcar_bottom_buy = (TextView) findViewById(R.id.tv_shopcar_bottom_buy);
		tv_shopcar_bottom_buy.setOnClickListener(this);
		rl_shopcar_bottom = (RelativeLayout) findViewById(R.id.rl_shopcar_bottom);
		rl_shopcar_bottom.setOnClickListener(this);
		rl_shopcar_bottom1 = (RelativeLayout) findViewById(R.id.rl_shopcar_bottom1);
		rl_shopcar_bottom1.setOnClickListener(this);
		tv_shopcar_bottom_clear = (TextView) findViewById(R.id.tv_shopcar_bottom_clear);
		tv_shopcar_bottom_clear.setOnClickListener(this);
		lv_shopcar_bottom = (ListView) findViewById(R.id.lv_shopcar_bottom);
		rl_shopcar_bottom_count = (RelativeLayout) findViewById(R.id.rl_shopcar_bottom_count);
		iv_shopcar_bottom_count = (ImageView) findViewById(R.id.iv_shopcar_bottom_count);
		iv_shopcar_bottom_count.setOnClickListener(this);
		tv_shopcar_bottom_count = (TextView) findViewById(R.id.tv_shopcar_bottom_count);
		goodsList = new ArrayList<ShopcarList.DataBean>();
		adapter = new ShopCarBottomListAdapter(getContext(), goodsList);
		lv_shopcar_bottom.setAdapter(adapter);
		getFreePrice();
	}

	public void setFragment(SixthGoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shopcar_bottom_buy:
			// An empty cart does nothing. Otherwise the decision rests on the label text written
			// by setShopCarPrice, so this string must match exactly the one set there once the
			// total reaches freePrice.
			if (goodsList.size()>0) {
				if (TextUtils.equals(AtyUtils.getText(tv_shopcar_bottom_unfree), "(免配送费)")) {
					rl_shopcar_bottom.setVisibility(View.GONE);
					// The list is passed to the confirmation screen as a JSON string, together
					// with the threshold.
					getContext().startActivity(new Intent(getContext(), ConfirmSixthGoodsOrderActivity.class)
							.putExtra("freePrice", freePrice).putExtra("goodsListStr", JSON.toJSONString(goodsList)));
				} else {
					AtyUtils.showShort(getContext(), "未满足配送条件，暂不能下单", false);
				}
			}
			break;
		case R.id.rl_shopcar_bottom:
		// Both areas only collapse the panel.
		case R.id.rl_shopcar_bottom1:
			rl_shopcar_bottom.setVisibility(View.GONE);
			break;
		case R.id.tv_shopcar_bottom_clear:
			if (goodsList.size()>0) {
				// When offline, no request is made and the list is left untouched.
				if (ZmNetUtils.isNetworkConnect(getContext())) {
					Map<String, String> params = new HashMap<String, String>();
					// The token is the MD5 of the endpoint name, which is the same pattern every
					// request here uses.
					params.put("token", MD5.GetMD5Code("sh_Cart_ByDel"));
					params.put("user_id", API.getUserId());
					ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/sh_Cart_ByDel",
							params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("清空购物车", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(getContext(), bean.message, false);
							// Local state is emptied only when the server reports success.
							// Recalculating the prices then resets the badge, total and buttons to
							// the empty-cart look.
							if (bean.code == 200) {
								rl_shopcar_bottom.setVisibility(View.GONE);
								goodsList.clear();
								adapter.setList(goodsList);
								setShopCarPrice();
								if (fragment != null) {
									fragment.onRefresh(fragment.getPullToRefreshListView());
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a failed request the list and panel stay as they were.
							AtyUtils.i("清空购物车", error.toString());
							AtyUtils.showShort(getContext(), "清空购物车失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(getContext());
				}
			}
			break;
		case R.id.iv_shopcar_bottom_count:
			// Tapping the cart icon toggles the panel, but it opens only when there are items;
			// with an empty cart the panel is forced closed.
			if (goodsList.size()>0 && rl_shopcar_bottom.getVisibility() == View.GONE) {
				rl_shopcar_bottom.setVisibility(View.VISIBLE);
			} else {
				rl_shopcar_bottom.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Stores the threshold and shows it in the empty-cart hint. The double is concatenated as is,
	 * so 50 is displayed as 50.0.
	 */
	private void setFreePrice(double freePrice) {
		this.freePrice = freePrice;
		tv_shopcar_bottom_free.setText("满" + freePrice + "元免配送费");
	}

	// 获取包邮价格
	private void getFreePrice() {
		// Every path ends in getShopcarList: when offline, on a network error, and through finally
		// after a response even if parsing throws. As a result, the cart loads after the threshold
		// attempt.
		if (ZmNetUtils.isNetworkConnect(getContext())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("sh_Freight_Amount"));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/sh_Freight_Amount",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取包邮价格", response);
					try {
						JSONObject obj = new JSONObject(response);
						if (obj.getInt("code") == 200) {
							// Only the first element's amount is read. An empty array or an empty
							// amount keeps the current freePrice, and a missing key throws
							// JSONException, which is caught below.
							if (obj.getJSONArray("data") != null && obj.getJSONArray("data").length() > 0) {
								String amount = obj.getJSONArray("data").getJSONObject(0).getString("amount");
								if (!TextUtils.isEmpty(amount)) {
									setFreePrice(Double.parseDouble(amount));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						getShopcarList();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("获取包邮价格", error.toString());
					getShopcarList();
				}
			}));
		} else {
			getShopcarList();
		}
	}

	/**
	 * Public so the host can reload the cart. It empties the list and redraws first, so the bar
	 * shows an empty cart when the device is offline, the request fails, or no items come back.
	 */
	public void getShopcarList() {
		goodsList.clear();
		adapter.setList(goodsList);
		setShopCarPrice();
		if (ZmNetUtils.isNetworkConnect(getContext())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("sh_Cart_List"));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/sh_Cart_List", params,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取购物车列表", response);
					ShopcarList shopcarList = JSON.parseObject(response, ShopcarList.class);
					if (shopcarList.code == 200) {
						if (shopcarList.data != null && shopcarList.data.size() > 0) {
							// The field is pointed at the parsed list itself rather than having
							// the items copied into it.
							goodsList = shopcarList.data;
							adapter.setList(goodsList);
							setShopCarPrice();
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("获取购物车列表", error.toString());
				}
			}));
		}
	}

	/**
	 * Sums quantities, and quantity times unit price, over goodsList. For items priced 12.5 ×2 and
	 * 5 ×1, the count is 3 and the total is 30.0. The badge is hidden at a count of 0, and its
	 * text is capped at 99+.
	 */
	private void setShopCarPrice() {
		int count = 0;
		double price = 0;
		if (goodsList.size() > 0) {
			for (int i = 0; i < goodsList.size(); i++) {
				ShopcarList.DataBean dataBean = goodsList.get(i);
				count += dataBean.num;
				price += (dataBean.goods_price * dataBean.num);
			}
		}
		if (count == 0) {
			iv_shopcar_bottom_count.setImageResource(R.drawable.to_home_shop_car);
			tv_shopcar_bottom_count.setVisibility(View.INVISIBLE);
			tv_shopcar_bottom_count.setText("");
		} else {
			iv_shopcar_bottom_count.setImageResource(R.drawable.to_home_shop_car_selected);
			tv_shopcar_bottom_count.setVisibility(View.VISIBLE);
			if (count > 99) {
				tv_shopcar_bottom_count.setText("99+");
			} else {
				tv_shopcar_bottom_count.setText(count + "");
			}
		}
		if (price > 0) {
			ll_shopcar_bottom_price.setVisibility(View.VISIBLE);
			tv_shopcar_bottom_price.setText("¥ " + MyUtils.get2Point(price));
			// With freePrice 50 and a total of 30, the label shows the 20 still missing. At 50 or
			// more it switches to the free-delivery text that onClick checks before buying.
			if ((freePrice - price) <= 0) {
				tv_shopcar_bottom_unfree.setText("(免配送费)");
			} else {
				tv_shopcar_bottom_unfree.setText("(还差" + MyUtils.get2Point(freePrice - price) + "元免配送费)");
			}
			tv_shopcar_bottom_free.setVisibility(View.GONE);
			tv_shopcar_bottom_buy.setVisibility(View.VISIBLE);
		} else {
			ll_shopcar_bottom_price.setVisibility(View.GONE);
			tv_shopcar_bottom_price.setText("¥ 0.00");
			tv_shopcar_bottom_unfree.setText("(还差0.00元免配送费)");
			tv_shopcar_bottom_free.setVisibility(View.VISIBLE);
			tv_shopcar_bottom_buy.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders each cart entry with a ShopCarCountView and turns its plus and minus taps into
	 * update requests.
	 */
	public class ShopCarBottomListAdapter extends ZmAdapter<ShopcarList.DataBean> {

		public ShopCarBottomListAdapter(Context mContext, List<ShopcarList.DataBean> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<ShopcarList.DataBean> itemList) {
			super.setList(itemList);
			// setList is overridden so that every replacement redraws the list at once.
			notifyDataSetChanged();
		}

		@Override
		public int setLayout() {
			return R.layout.item_shop_car_bottom_list;
		}

		@Override
		public void init(ZmHolder zmHolder, final ShopcarList.DataBean t, int position) {
			TextView tv_goods_name = (TextView) zmHolder.getView(R.id.tv_goods_name);
			TextView tv_goods_price = (TextView) zmHolder.getView(R.id.tv_goods_price);
			ShopCarCountView tv_goods_count = (ShopCarCountView) zmHolder.getView(R.id.tv_goods_count);
			if (t != null) {
				tv_goods_name.setText(t.goods_name);
				tv_goods_price.setText("¥ " + t.goods_price);
				tv_goods_count.setCount(t.num);
				// The listener is replaced on each bind, so it always refers to the item t passed
				// to this call.
				tv_goods_count.setOnShopCarCountChangeListener(new ShopCarCountView.OnShopCarCountChangeListener() {
					@Override
					public void onShopCarCountChanged(final int count, final int type) {
						// The new count is stored on the item first. The request only states which
						// way to step, through type (1 adds, 2 subtracts) and a fixed num of 1.
						t.num = count;
						if (ZmNetUtils.isNetworkConnect(mContext)) {
							Map<String, String> params = new HashMap<String, String>();
							params.put("token", MD5.GetMD5Code("sh_Cart_ByUpdate"));
							params.put("user_id", API.getUserId());
							params.put("cart_id", t.id + "");
							params.put("type", type + "");
							params.put("num", "1");
							ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/sh_Cart_ByUpdate",
									params, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									AtyUtils.i("增加/减少购物车商品", response);
									Bean bean = JSON.parseObject(response, Bean.class);
									AtyUtils.showShort(mContext, bean.message, false);
									if (bean.code == 200) {
										// When a successful decrement leaves a count of 0, the
										// entry is removed, and the panel closes once nothing is
										// left.
										if (count == 0) {
											itemList.remove(t);
											adapter.setList(itemList);
											if (itemList.size() == 0) {
												rl_shopcar_bottom.setVisibility(View.GONE);
											}
										}
										// Totals are recomputed from the items' num fields, which
										// already hold the new count.
										setShopCarPrice();
										if (fragment != null) {
											fragment.onRefresh(fragment.getPullToRefreshListView());
										}
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									AtyUtils.i("增加/减少购物车商品", error.toString());
								}
							}));
						} else {
							ZmNetUtils.setNetworkConnect(mContext);
						}
					}
				});
			}
		}
	}
}
