/*
 * Shows one shop item's details and lets the user add it to the cart. The item id comes from an
 * intent extra. initData fetches the item with that id and passes the parsed result to setData,
 * which fills the header views and an optional HTML description. The field data is shared state:
 * the count view and the add button do nothing until a successful fetch has stored it. The bottom
 * cart bar is reloaded after each successful add and on every resume.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsDetails;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.ShopCarBottomView;
import cn.melvirio.duojiaoplatform.widget.ShopCarCountView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

// 商品详情
public class SixthGoodsDetailsActivity extends DuoJiaoActivity {

	/**
	 * Sent as-is in the detail request; if the extra is absent it stays null and goes into the
	 * params map as null.
	 */
	private String goods_id;

	@Override
	public BaseTitlebar initTitlebar() {
		// Read here so it is already set when initData builds its request, which relies on the
		// title bar being created first.
		goods_id = getIntent().getStringExtra("goods_id");
		return new DefaultTitlebar.Builder(this)//
				.setTitle("")//
				.setBackImage(R.drawable.back_white)//
				.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_sixth_goods_details);
	}

	private ImageView iv_goods_logo;
	private TextView tv_goods_name, tv_goods_sales, tv_goods_price;
	private ShopCarCountView tv_goods_count;
	private TextView tv_goods_add_shopcar;
	private WebView mWebView;
	private ShopCarBottomView mShopCarBottomView;

	@Override
	public void initViews() {
		iv_goods_logo = (ImageView) findViewById(R.id.iv_goods_logo);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_sales = (TextView) findViewById(R.id.tv_goods_sales);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_goods_count = (ShopCarCountView) findViewById(R.id.tv_goods_count);
		tv_goods_count.setOnShopCarCountChangeListener(new ShopCarCountView.OnShopCarCountChangeListener() {

			@Override
			public void onShopCarCountChanged(int count, int type) {
				// Count changes made before the fetch succeeds are dropped, because data is still
				// null then.
				if (data != null) {
					data.count = count;// 修改数量
				}
			}
		});
		tv_goods_add_shopcar = (TextView) findViewById(R.id.tv_goods_add_shopcar);
		tv_goods_add_shopcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data != null) {
					// The local count rises by one per tap before any request is made, and the
					// offline branch leaves it raised too.
					data.count++;
					if (ZmNetUtils.isNetworkConnect(mActivity)) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", MD5.GetMD5Code("sh_Cart_ByAdd"));
						params.put("user_id", API.getUserId());
						params.put("goods_id", data.id + "");
						params.put("type", "1");
						ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/sh_Cart_ByAdd", //
								params, //
								new Response.Listener<String>() {

									@Override
									public void onResponse(String json) {
										AtyUtils.i("商品加入/移除购物车", json);
										Bean bean = JSON.parseObject(json,
												Bean.class);
										AtyUtils.showShort(mActivity,
												bean.message, false);
										// The server message is shown whatever the code; only 200
										// reloads the cart bar.
										if (bean.code == 200) {
											// 刷新底部购物车数据
											mShopCarBottomView
													.getShopcarList();
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										AtyUtils.i("商品加入/移除购物车", error.toString());
									}
								}));
					} else {
						ZmNetUtils.setNetworkConnect(mActivity);
					}
				}
			}
		});

		mWebView = (WebView) findViewById(R.id.mWebView);

		mShopCarBottomView = (ShopCarBottomView) findViewById(R.id.mShopCarBottomView);
	}

	@Override
	public void initData() {
		// Puts every view into its placeholder state, which stays on screen if the fetch fails or
		// the device is offline. setData touches the views, so initViews must have run first.
		setData(null);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取商品详情，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("sh_Goods_GetInfo"));
			params.put("user_id", API.getUserId());
			params.put("goods_id", goods_id);
			ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/sh_Goods_GetInfo", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String json) {
					dismissDialog();
					AtyUtils.i("获取商品详情", json);
					SixthGoodsDetails sixthGoodsDetails = JSON.parseObject(json, SixthGoodsDetails.class);
					// A 200 reply with null data counts as failure and shows the server's message
					// instead.
					if(sixthGoodsDetails.code == 200 && sixthGoodsDetails.data != null) {
						setData(sixthGoodsDetails.data);
					}else {
						AtyUtils.showShort(mActivity, sixthGoodsDetails.message, false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// The dialog is closed on both the success and error paths so it cannot stay
					// open.
					dismissDialog();
					AtyUtils.i("获取商品详情", error.toString());
					AtyUtils.showShort(mActivity, "获取商品详情失败，请稍后再试！", false);
				}
			}));
		}else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
	private SixthGoodsDetails.DataBean data;
	
	private void setData(SixthGoodsDetails.DataBean data) {
		this.data = data;
		// Hidden on every call so the description only shows when the current item has one; an
		// item with empty parameters leaves it hidden.
		mWebView.setVisibility(View.GONE);
		if(data == null) {
			((DefaultTitlebar) titlebar).tv_title.setText("");
			iv_goods_logo.setImageResource(R.drawable.default_img);
			tv_goods_name.setText("");
			// Set as a hint rather than text.
			tv_goods_sales.setHint("销量：0");
			tv_goods_price.setText("¥ 0.00");
		}else {
			((DefaultTitlebar) titlebar).tv_title.setText(data.title);
			DuoJiaoApp.imageLoader.loadImage(data.img_src, iv_goods_logo);
			// Title and subtitle are joined with no separator, so "Tea" and "500g" display as
			// "Tea500g".
			tv_goods_name.setText(data.title + data.subtitle);
			tv_goods_sales.setHint("销量：" + data.sales_num);
			tv_goods_price.setText("¥ " + data.price);
			if(!TextUtils.isEmpty(data.parameters)) {
				mWebView.setVisibility(View.VISIBLE);
				// The prepended style caps images at the view's width. The base URL lets relative
				// image paths in the HTML resolve against that host.
				mWebView.loadDataWithBaseURL("http://api.mall.example", "<style> img { max-width:100% ; height:auto;}  </style>"+data.parameters, "text/html", "UTF-8", null);
			}
		}
	}

	/**
	 * Reloads the cart bar each time the screen returns, so it reflects cart changes made
	 * elsewhere.
	 */
	@Override
	protected void onResume() {
		// 刷新底部购物车数据
		mShopCarBottomView.getShopcarList();
		super.onResume();
	}
}
