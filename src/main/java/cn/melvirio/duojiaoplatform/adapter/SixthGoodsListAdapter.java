/*
 * Binds a shop's goods list, one row per goods bean, and lets the user change each item's cart
 * quantity from its row. A change on the row's count view first updates the bean's num, then, if
 * the network is up, posts the change to the cart service. When the server answers with code 200,
 * the row asks the shared ShopCarBottomView to reload the cart. Tapping the row opens the goods
 * details screen for that item's id.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SixthGoodsDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.ShopCarBottomView;
import cn.melvirio.duojiaoplatform.widget.ShopCarCountView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SixthGoodsListAdapter extends ZmAdapter<SixthGoodsList.DataBean> {

	/**
	 * Shared bottom cart bar passed in by the caller; it is only used to reload the cart after the
	 * server accepts a change.
	 */
	private ShopCarBottomView mShopCarBottomView;

	public SixthGoodsListAdapter(Context mContext, List<SixthGoodsList.DataBean> itemList,
			ShopCarBottomView mShopCarBottomView) {
		super(mContext, itemList);
		this.mShopCarBottomView = mShopCarBottomView;
	}

	/**
	 * A new list is only drawn once notifyDataSetChanged runs, so callers can swap data with a
	 * single call.
	 */
	@Override
	public void setList(List<SixthGoodsList.DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final SixthGoodsList.DataBean t, int position) {
		ImageView iv_goods_logo = (ImageView) zmHolder.getView(R.id.iv_goods_logo);
		TextView tv_goods_name = (TextView) zmHolder.getView(R.id.tv_goods_name);
		TextView tv_goods_sales = (TextView) zmHolder.getView(R.id.tv_goods_sales);
		TextView tv_goods_price = (TextView) zmHolder.getView(R.id.tv_goods_price);
		ShopCarCountView tv_goods_count = (ShopCarCountView) zmHolder.getView(R.id.tv_goods_count);
		if (t != null) {
			// The image URL is kept in the view's tag so a recycled row already showing the same
			// picture does not load it again. On a fresh view the tag is null, so any non-null URL
			// triggers a load.
			if (!TextUtils.equals((String) iv_goods_logo.getTag(), t.img_src)) {
				iv_goods_logo.setTag(t.img_src);
				DuoJiaoApp.imageLoader.loadImage(t.img_src, iv_goods_logo);
			}
			// Title and subtitle are joined with no separator.
			tv_goods_name.setText(t.title + t.subtitle);
			tv_goods_sales.setHint("销量：" + t.sales_num);
			tv_goods_price.setText("¥ " + t.price);
			// The count view is seeded from the bean. Setting the listener on every bind replaces
			// the one left by the row's previous item, so changes always go to the bean now shown.
			tv_goods_count.setCount(t.num);
			tv_goods_count.setOnShopCarCountChangeListener(new ShopCarCountView.OnShopCarCountChangeListener() {

				@Override
				public void onShopCarCountChanged(int count, final int type) {
					// The bean is updated before any request, so a rebound row keeps the new count
					// even when the request fails or there is no network.
					t.num = count;
					if (ZmNetUtils.isNetworkConnect(mContext)) {
						Map<String, String> params = new HashMap<String, String>();
						// The token is the MD5 of the service method name. The type value from the
						// count view is forwarded unchanged.
						params.put("token", MD5.GetMD5Code("sh_Cart_ByAdd"));
						params.put("user_id", API.getUserId());
						params.put("goods_id", t.id + "");
						params.put("type", type + "");
						ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/sh_Cart_ByAdd",
								params, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								AtyUtils.i("商品加入/移除购物车", response);
								Bean bean = JSON.parseObject(response, Bean.class);
								// The server's message is shown whatever the code is, but only
								// code 200 refreshes the bottom cart bar.
								AtyUtils.showShort(mContext, bean.message, false);
								if (bean.code == 200) {
									mShopCarBottomView.getShopcarList();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Request errors are only logged; neither the bean nor the count
								// view is rolled back.
								AtyUtils.i("商品加入/移除购物车", error.toString());
							}
						}));
					} else {
						// With no connection the request is skipped and only
						// ZmNetUtils.setNetworkConnect is called, while the local count stays
						// changed.
						ZmNetUtils.setNetworkConnect(mContext);
					}
				}
			});
			zmHolder.getView(R.id.ll_sixth_goods_item).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The goods id is passed to the details screen as a string extra.
					mContext.startActivity(new Intent(mContext, SixthGoodsDetailsActivity.class)
							.putExtra("goods_id", t.id + ""));
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_sixth_goods_list;
	}
}
