/*
 * Shows one product whose id comes from the "id" intent extra: initData requests its details,
 * stores the parsed goodsDetail and mobileCa, and updateUi fills the header, image pager, shop
 * info and an HTML description in the WebView. Two tabs switch between that WebView and a paged
 * evaluation list loaded by getRecommend. pageIndex and the pull-to-refresh mode are shared
 * between the refresh listener and the request callbacks. The collect, cart and buy actions all
 * read goodsDetail, so onClick reloads the data while it is still null. catePop is created in
 * updateUi, so it exists only after a successful load.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.AdAdapter2;
import cn.melvirio.duojiaoplatform.adapter.shopping.RecommendListAdapter;
import cn.melvirio.duojiaoplatform.bean.CreatOrderBean;
import cn.melvirio.duojiaoplatform.bean.GoodsCategory;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.bean.Recommend;
import cn.melvirio.duojiaoplatform.chat.ChatActivity;
import cn.melvirio.duojiaoplatform.dialog.ShareDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.popwin.GoodsCatePop;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.MyProtocol;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.CollectGoodsListFragment;
import cn.melvirio.duojiaoplatform.widget.GoodsRollViewPager;
import cn.melvirio.duojiaoplatform.widget.WRefreshScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends DuoJiaoActivity implements
		View.OnClickListener {

	private WRefreshScrollView wscv_content;
	private ListView lv_recommendlist;
	ImageView iv_collection;
	/**
	 * Stays null until the evaluation tab is first opened, and the refresh paths use that null
	 * check so they only re-fetch evaluations once they have been shown.
	 */
	private List<Recommend> recommendList;

	private ImageView iv_lisimg;
	private TextView tv_lisname;

	private ImageView iv_star1;
	private ImageView iv_star2;
	private ImageView iv_star3;
	private ImageView iv_star4;
	private ImageView iv_star5;

	private String id = "";
	private WebView webview1;
	private TextView tv_goodsinfotext, tv_goodsinfounittext;
	private View line_goodsinfo, line_goodsunit;
	/**
	 * 1-based page sent as page_index: a pull-down sets it back to 1, a pull-up adds one before
	 * getRecommend, and a failed evaluation request takes that step back.
	 */
	private int pageIndex = 1;

	@Override
	public void onClick(View v) {
		// Every branch below reads goodsDetail, or catePop, which updateUi builds, so a tap before
		// the first successful load starts a new fetch instead of acting.
		if (goodsDetail == null) {
			initData();
			return;
		}
		switch (v.getId()) {
		case R.id.tv_2store:
			startActivity(new Intent(mActivity, StoreActivity.class).putExtra(
					"id", goodsDetail.shopid));
			break;
		case R.id.rl_tostore:
			startActivity(new Intent(mActivity, StoreActivity.class).putExtra(
					"id", goodsDetail.shopid));
			break;
		case R.id.rl_goodsinfo:
			select(true);
			break;
		case R.id.rl_goodsunit:
			select(false);
			break;
		case R.id.rl_tochat:
			ChatActivity.startChatActivity(mActivity, goodsDetail.shopchatid,
					false);
			break;
		case R.id.rl_collection:
			collected();
			break;
		case R.id.tv_add2shoppingcart:
			// The second argument is 2 for the cart button and 3 for direct purchase; both open
			// the same pop over the tapped view.
			catePop.show(v, 2);
			break;
		case R.id.tv_direct2buy:
			catePop.show(v, 3);
			break;

		default:
			break;
		}
	}

	private void collected() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Collection_Goods"));
		params.put("user_id", API.getUserId());
		params.put("goods_id", id);
		// Sends 2 when the item is already collected and 1 otherwise, so the same request toggles
		// the current state.
		params.put("type", goodsDetail.is_collection ? "2" : "1");
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest(
				"http://api.shop.example/shopService.asmx/Collection_Goods", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							JSONObject json = new JSONObject(response);
							MyUtils.showToast(mActivity,
									json.getString("message"));
							int code = json.getInt("code");
							// The local flag and icon change only on code 200, so a rejected
							// request leaves them matching the last confirmed state.
							if (code == 200) {
								CollectGoodsListFragment.isRefresh = true;
								goodsDetail.is_collection = !goodsDetail.is_collection;
								isCollect();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						MyUtils.showToast(mActivity, "收藏失败，请检查网络");
					}
				}));

	}

	/**
	 * true shows the description WebView and allows only pull-down; false shows the evaluation
	 * list, switches to BOTH so a pull-up can load the next page, and triggers the first
	 * evaluation load when nothing has been fetched yet.
	 */
	private void select(boolean selectLeft) {
		wscv_content
				.setMode(selectLeft ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		if (!selectLeft && recommendList == null) {
			getRecommend();
		}
		webview1.setVisibility(selectLeft ? View.VISIBLE : View.GONE);
		lv_recommendlist.setVisibility(selectLeft ? View.GONE : View.VISIBLE);
		tv_goodsinfotext.setTextColor(selectLeft ? ContextCompat.getColor(mActivity,R.color.colorTheme) : Color.parseColor("#111111"));
		tv_goodsinfounittext.setTextColor(!selectLeft ? ContextCompat.getColor(mActivity,R.color.colorTheme) : Color.parseColor("#111111"));
		line_goodsinfo.setVisibility(selectLeft ? View.VISIBLE : View.GONE);
		line_goodsunit.setVisibility(selectLeft ? View.GONE : View.VISIBLE);
	}

	@Override
	public void initViews() {
		// title
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("商品详情");
        ImageView iv_rightimg = (ImageView) findViewById(R.id.iv_rightimg);
        iv_rightimg.setImageResource(R.drawable.ic_share);
        iv_rightimg.setVisibility(View.VISIBLE);
        iv_rightimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new ShareDialog(mActivity).showDialog();
            }
        });
		lv_recommendlist = (ListView) findViewById(R.id.lv_recommendlist);

		findViewById(R.id.rl_goodsinfo).setOnClickListener(this);
		findViewById(R.id.rl_goodsunit).setOnClickListener(this);
		findViewById(R.id.tv_add2shoppingcart).setOnClickListener(this);
		findViewById(R.id.tv_direct2buy).setOnClickListener(this);
		findViewById(R.id.rl_collection).setOnClickListener(this);
		findViewById(R.id.rl_tostore).setOnClickListener(this);
		findViewById(R.id.rl_tochat).setOnClickListener(this);

		tv_goodsinfotext = (TextView) findViewById(R.id.tv_goodsinfotext);
		tv_goodsinfounittext = (TextView) findViewById(R.id.tv_goodsinfounittext);
		line_goodsinfo = findViewById(R.id.line_goodsinfo);
		line_goodsunit = findViewById(R.id.line_goodsunit);
		webview1 = (WebView) findViewById(R.id.webview1);

		pager_imgs = (GoodsRollViewPager) findViewById(R.id.pager_imgs);
		ll_points = (LinearLayout) findViewById(R.id.ll_points);
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		tv_goodsprice = (TextView) findViewById(R.id.tv_goodsprice);
		tv_oldprice = (TextView) findViewById(R.id.tv_oldprice);
		tv_salenum = (TextView) findViewById(R.id.tv_salenum);
		tv_respcount = (TextView) findViewById(R.id.tv_respcount);
		tv_express = (TextView) findViewById(R.id.tv_express);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		iv_lisimg = (ImageView) findViewById(R.id.iv_lisimg);
		tv_lisname = (TextView) findViewById(R.id.tv_lisname);
		findViewById(R.id.tv_2store).setOnClickListener(this);
		iv_star1 = (ImageView) findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) findViewById(R.id.iv_star5);
		wscv_content = (WRefreshScrollView) findViewById(R.id.wscv_content);
		wscv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		wscv_content
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A shown header means a pull-down, which reloads everything from page 1.
						// Otherwise it was a pull-up, which only BOTH mode allows, i.e. on the
						// evaluation tab, and it requests the next page.
						if (wscv_content.isHeaderShown()) {
							pageIndex = 1;
							initData();
						} else {
							pageIndex++;
							if (recommendList != null) {
								getRecommend();
							}
						}
					}
				});
	}

	@Override
	public void initData() {

		// The id is read again on each call. collected, add2shopcart, getRecommend and derect2buy
		// reuse this stored value, so they depend on initData having run first.
		id = getIntent().getStringExtra("id");

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Goods_GetInfo"));
		params.put("user_id", API.getUserId());
		params.put("goods_id", id); // 商品编号
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Goods_GetInfo",
				params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The indicator is closed in both the success and the error callback,
						// because this request can be started by a pull-down as well as by the
						// initial load.
						wscv_content.onRefreshComplete();
						dismissDialog();
						Log.e("TAG", "商品详情数据：：；" + response);
						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");
							if (code == 200) {
								// Both parsers read the same "data" object; goodsDetail holds the
								// fields shown on screen, and mobileCa holds the category list
								// kept beside it.
								goodsDetail = MyProtocol
										.parseGoodsDetails(json
												.getJSONObject("data"));
								mobileCa = MyProtocol
										.parseGoodsDetailsCate(json
												.getJSONObject("data"));
								Log.e("TAG", "商品规格长度："
										+ goodsDetail.specsql.size());
								updateUi();
								// After a pull-down, the listener has already set pageIndex to 1,
								// so the evaluations are fetched again and the earlier list is
								// replaced rather than extended.
								if (recommendList != null) {
									getRecommend();
								}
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
						wscv_content.onRefreshComplete();
						dismissDialog();
						MyUtils.showToast(mActivity, "获取商品详情失败");
					}
				}));

	}

	private GoodsRollViewPager pager_imgs; // 商品详情图片轮询
	private LinearLayout ll_points;
	private TextView tv_goodsname, tv_goodsprice, tv_oldprice, tv_salenum, tv_respcount;
	private TextView tv_express;
	public GoodsIn goodsDetail;
	GoodsCatePop catePop;
	public List<GoodsCategory> mobileCa;

	protected void updateUi() {
		// Rebuilt on every successful load, so the pop is always created after the latest
		// goodsDetail has been stored.
		catePop = new GoodsCatePop(this);
		// The indicator dots are sized from imgList, while the pager content comes from banner and
		// title.
		pager_imgs.initPointList(goodsDetail.imgList.size(), ll_points);
		pager_imgs.setMyAdapter(new AdAdapter2(mActivity, goodsDetail.banner,
				goodsDetail.title));

		tv_goodsname.setText(goodsDetail.title);
		tv_goodsprice.setText("￥" + goodsDetail.price);
		tv_oldprice.setText("￥" + goodsDetail.old_price);
		// setFlags replaces the paint's whole flag set with the strike-through flag rather than
		// adding it to the flags already set.
		tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_salenum.setText(Html.fromHtml("销量：<font color='#fe0000'>"
				+ goodsDetail.sales_num + "</font>"));
		tv_respcount.setText(Html.fromHtml("库存：<font color='#fe0000'>"
				+ goodsDetail.tcount + "</font>"));
		tv_express.setText(Html.fromHtml("快递：<font color='#fe0000'>" + "免费"
				+ "</font>"));
		// The description is an HTML string loaded directly with no base URL, decoded as UTF-8.
		webview1.loadDataWithBaseURL(null, goodsDetail.product_parameters,
				"text/html", "UTF-8", null);
		isCollect();
		ImageLoader.getInstance().displayImage(goodsDetail.shopimg, iv_lisimg);
		tv_lisname.setText(goodsDetail.shopname);
		// Star n changes its image when shopscore is greater than n-1; for example, shopscore 3
		// changes stars 1 to 3 and leaves stars 4 and 5 as they are.
		if (goodsDetail.shopscore > 0)
			iv_star1.setImageResource(R.drawable.star_empty);
		if (goodsDetail.shopscore > 1)
			iv_star2.setImageResource(R.drawable.star_empty);
		if (goodsDetail.shopscore > 2)
			iv_star3.setImageResource(R.drawable.star_empty);
		if (goodsDetail.shopscore > 3)
			iv_star4.setImageResource(R.drawable.star_empty);
		if (goodsDetail.shopscore > 4)
			iv_star5.setImageResource(R.drawable.star_empty);
	}

	/**
	 * Adds newCount units of the spec chosen in goodsDetail.selectedCateId, sending the count as a
	 * decimal string in "sum". The reply is only shown as a toast, and the code value is parsed
	 * but nothing depends on it.
	 */
	public void add2shopcart(int newCount) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Cart_ByAdd"));
		params.put("user_id", API.getUserId());
		params.put("goods_id", id);
		params.put("spec_type_id", goodsDetail.selectedCateId);
		params.put("type", "1");
		params.put("sum", newCount + "");
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Cart_ByAdd",
				params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							JSONObject json = new JSONObject(response);
							MyUtils.showToast(mActivity,
									json.getString("message"));
							json.getInt("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						MyUtils.showToast(mActivity, "购物车添加失败，请检查网络");
					}
				}));

	}

	/**
	 * Builds an order for one shop with one item and opens the order screen with it, with no
	 * network call here. The order is serialised to JSON with fastjson and sent with type "2", and
	 * the count travels as a string, for example 3 becomes "3".
	 */
	public void derect2buy(int newCount) {
		List<CreatOrderBean> order = new ArrayList<CreatOrderBean>();
		CreatOrderBean bean = new CreatOrderBean();
		bean.shop_id = goodsDetail.shopid;
		bean.shop_name = goodsDetail.shopname;
		bean.goods = new ArrayList<>();
		bean.goods.add(new CreatOrderBean.CreatOrderGoods(id, id, goodsDetail.imgUrl,
				goodsDetail.title, goodsDetail.selectedCateId,
				goodsDetail.selectedCateString, goodsDetail.price, newCount
						+ ""));
		order.add(bean);

		startActivity(new Intent(mActivity, CreatOrderActivity2.class).putExtra(
				"order", JSON.toJSONString(order)).putExtra("type", "2"));
	}

	/**
	 * Called after each load and after each successful toggle, so the icon follows is_collection.
	 */
	private void isCollect() {
		if (goodsDetail.is_collection) {
			iv_collection.setImageResource(R.drawable.collectedicon);
		} else {
			iv_collection.setImageResource(R.drawable.nocollect);
		}
	}

	private void getRecommend() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Goods_Evaluate"));
		params.put("user_id", API.getUserId());
		params.put("goods_id", id); // 商品编号
		params.put("page_index", pageIndex + "");
		// A fixed page size of 50, so page 3 asks the server for items 101 to 150 of the
		// evaluations.
		params.put("page_size", "50");
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest(
				"http://api.shop.example/shopService.asmx/Goods_Evaluate", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						wscv_content.onRefreshComplete();
						dismissDialog();
						Log.e("TAG", "评价：：；" + response);

						// later pages are appended to the list loaded so far
						if (pageIndex == 1 || recommendList == null) {
							// A page-1 response replaces the list, for example after a pull-down.
							// On page 3, the new items are added after the 100 loaded from pages 1
							// and 2.
							recommendList = new ArrayList<Recommend>();
						}
						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");
							if (code == 200) {
								recommendList.addAll(MyProtocol
										.parseGoodsRecommend(json
												.getJSONArray("data")));
								initRecommendList();
							} else{
								// A non-200 reply with an empty list shows the server message.
								// When items are already shown on a later page, it means the end
								// was reached. In both cases the mode drops back to pull-down
								// only, so no further page is requested.
								if(recommendList.size() == 0)
								MyUtils.showToast(mActivity,
										json.getString("message"));
								else if (pageIndex > 1) {
									MyUtils.showToast(mActivity, "已加载全部");
								}
								wscv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						wscv_content.onRefreshComplete();
						dismissDialog();
						// Undoes the listener's increment so the next pull-up asks for the same
						// page again; page 1 never goes below 1.
						if (pageIndex > 1) {
							pageIndex--;
						}
						MyUtils.showToast(mActivity, "获取商品评价失败");
					}
				}));
	}

	RecommendListAdapter adapter;

	/**
	 * The adapter is created once. A page-1 load creates a new list object, so the current list
	 * reference must be handed over on each later call before notifying.
	 */
	protected void initRecommendList() {
		if (adapter == null) {
			adapter = new RecommendListAdapter(mActivity, recommendList);
			lv_recommendlist.setAdapter(adapter);
		} else {
			adapter.setData(recommendList);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_commongoodsdetail);
	}

}
