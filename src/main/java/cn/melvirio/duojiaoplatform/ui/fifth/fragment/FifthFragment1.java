/*
 * Builds a home screen whose list header holds an ad banner, four shortcut entries, a store count
 * and a row of category tabs, with the selected tab's goods listed below. Loading is a chain:
 * initData fetches banners, and both its success and error paths call notifyData. notifyData shows
 * the saved town and, when a city id and a town id are saved, fetches categories. addViews then
 * selects the first tab, and select requests that tab's goods. cateList, currentSelect, goodsList
 * and adapter are shared across these callbacks, and every request sends the MD5 of its method
 * name as token.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.AdAdapter;
import cn.melvirio.duojiaoplatform.adapter.shopping.FirstFragmentGoodsAdapter;
import cn.melvirio.duojiaoplatform.bean.AdBean;
import cn.melvirio.duojiaoplatform.bean.GoodsCategory;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.dialog.ShareDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fifth.FifthActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GetProvinceActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.NewGoodsListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.NewStoreListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SearchGoodsListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.VellageStoreListActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.HomeRollViewPager;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FifthFragment1 extends BaseFragment implements View.OnClickListener {

	private WRefreshListView wrlv_firstlist;

	private LinearLayout ll_categorylist;
	private HorizontalScrollView hsv_title;
	private TextView tv_hashowmangstore;

	private HomeRollViewPager vp_imgs;
	private LinearLayout ll_points;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_fifth_1, null);
	}

	@Override
	public void initViews(View view) {
		view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareDialog(context).showDialog();
			}
		});
		wrlv_firstlist = (WRefreshListView) view.findViewById(R.id.wrlv_firstlist);
		View topView = View.inflate(context, R.layout.fragment_fifth_1_top, null);
		// The top layout is added as a list header, so it scrolls with the goods; the adapter
		// stays null until the first goods response in getGoodsList creates one.
		wrlv_firstlist.getRefreshableView().addHeaderView(topView);
		wrlv_firstlist.setAdapter(null);
		
		ll_categorylist = (LinearLayout) topView.findViewById(R.id.ll_categorylist);
		hsv_title = (HorizontalScrollView) topView.findViewById(R.id.hsv_title);
		tv_hashowmangstore = (TextView) topView.findViewById(R.id.tv_hashowmangstore);

		topView.findViewById(R.id.ll_tengone).setOnClickListener(this);
		topView.findViewById(R.id.ll_specialgoods).setOnClickListener(this);
		topView.findViewById(R.id.ll_coupns).setOnClickListener(this);
		topView.findViewById(R.id.ll_lottery).setOnClickListener(this);
		vp_imgs = (HomeRollViewPager) topView.findViewById(R.id.vp_imgs);
		ll_points = (LinearLayout) topView.findViewById(R.id.ll_points);

		// tv_location and the search entry are found in the fragment layout itself, not in the
		// header.
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		tv_location.setOnClickListener(this);
		view.findViewById(R.id.ll_2searchall).setOnClickListener(this);
	}

	/**
	 * cateList holds the tabs in display order; currentSelect is the selected tab index, with -1
	 * meaning none, and lets select ignore repeat taps; goodsList is the list passed to the
	 * adapter.
	 */
	private List<GoodsCategory> cateList = new ArrayList<GoodsCategory>();
	private int currentSelect = -1;
	private List<GoodsIn> goodsList = new ArrayList<GoodsIn>();

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<>();
		params.put("token", MD5.GetMD5Code("Banner_Index"));
		params.put("user_id", API.getUserId());
		ShowDialog("获取首页广告");
		// The banner response does not build the category area; notifyData runs on both success
		// and error, so categories still load when banners fail.
		ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/Banner_Index", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				Log.e("TAG", response);
				// Called before parsing, so a malformed banner response still gets the location
				// and the category load.
				notifyData();
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					if (code == 200) {
						List<AdBean> adList = new ArrayList<AdBean>();
						JSONArray dataArr = json.getJSONArray("data");
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject jsonObject = dataArr.getJSONObject(i);
							AdBean adBean = new AdBean();
							// getString and getInt throw on a missing field, so one incomplete ad
							// abandons the whole banner.
							adBean.id = jsonObject.getString("id");
							adBean.imageSrc = jsonObject.getString("ad_data_img");
							adBean.ad_type_id = jsonObject.getInt("ad_type_id");
							adBean.ad_data_id = jsonObject.getInt("ad_data_id");
							adBean.ad_data_title = jsonObject.getString("ad_data_title");
							adBean.ad_data_url = jsonObject.getString("ad_data_url");
							adList.add(adBean);
						}
						vp_imgs.initPointList(adList.size(), ll_points);
						vp_imgs.setMyAdapter(new AdAdapter(context, adList));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				notifyData();
			}
		}));
	}

	/**
	 * Without both a saved city id and a saved town id no category request is made, and the tabs
	 * and goods stay as they were.
	 */
	public void notifyData() {
		String townname = (String) SpUtils.getData(context, "fifth_town_name", "");
		// An empty name is written as is, clearing the label; longer names are cut to three
		// characters plus an ellipsis, so a five-character name shows its first three followed by
		// "...".
		if (TextUtils.isEmpty(townname)) {
			tv_location.setText(townname);
		} else {
			if (townname.length() > 3) {
				tv_location.setText(townname.substring(0, 3) + "...");
			} else {
				tv_location.setText(townname);
			}
		}
		String cityid = (String) SpUtils.getData(context, "fifth_city_id", "");
		String townid = (String) SpUtils.getData(context, "fifth_town_id", "");
		if (!TextUtils.isEmpty(cityid) && !TextUtils.isEmpty(townid)) {
			getCate();
		}
	}

	/**
	 * Loads categories for the saved city and area, fills the store count line and rebuilds
	 * cateList and the tabs; a non-200 code shows the server message and leaves the old tabs in
	 * place.
	 */
	private void getCate() {
		Map<String, String> params = new HashMap<>();
		params.put("token", MD5.GetMD5Code("Index_CategoryListAndCtSum"));
		params.put("user_id", API.getUserId());
		params.put("city_id", (String) SpUtils.getData(context, "fifth_city_id", ""));
		params.put("area_id", (String) SpUtils.getData(context, "fifth_town_id", ""));

		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/Index_CategoryListAndCtSum", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				Log.e("TAG", "商品分类" + response);
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					if (code == 200) {
						JSONObject dataObj = json.getJSONObject("data");
						JSONArray jsonArray = dataObj.getJSONArray("category_list");
						String ctCount = dataObj.getString("ct_count");
						tv_hashowmangstore.setText(Html.fromHtml("共有<font color='#fe0000'>" + ctCount + "</font>" + "家店铺入驻县域电商！"));
						// 解析数据
						cateList.clear();
						// Reset so that select(0) in addViews is not skipped when tab 0 was
						// already selected before this reload.
						currentSelect = -1;
						GoodsCategory cate;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							cate = new GoodsCategory();
							// optString keeps a category even when its id or name is missing,
							// unlike the strict getters used for banners.
							cate.id = jsonObject.optString("id");
							cate.title = jsonObject.optString("name");
							cateList.add(cate);
						}
						initCateList();
					} else {
						MyUtils.showToast(context, json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				MyUtils.showToast(context, "获取推荐分类失败，请检查网络");
			}
		}));
	}

	protected void initCateList() {
		addViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_location :
				// Request code 61 marks the result coming back from the province picker.
				startActivityForResult(new Intent(context, GetProvinceActivity.class), 61);
				break;
			case R.id.ll_2searchall :
				// 搜索商品
				startActivity(new Intent(context, SearchGoodsListActivity.class));
				break;
			case R.id.ll_tengone :
				startActivity(new Intent(context, NewStoreListActivity.class));
				break;
			case R.id.ll_specialgoods :
				startActivity(new Intent(context, NewGoodsListActivity.class));
				break;
			case R.id.ll_coupns :
				startActivity(new Intent(context, VellageStoreListActivity.class));
				break;
			case R.id.ll_lottery : {
				// The cast fails under any host other than FifthActivity.
				FifthActivity fifAct = (FifthActivity) context;
				fifAct.toCateFragment();
			}
				break;
		}
	}

	/**
	 * Rebuilds the tab row from cateList, each tab a quarter of the window wide so four fit on
	 * screen, and stores each index as the tag the click listener reads back.
	 */
	private void addViews() {
		ll_categorylist.removeAllViews();
		View item;
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < cateList.size(); i++) {
			item = getView(cateList.get(i));
			ll_categorylist.addView(item);
			// Read after addView because an item inflated with a null root has no layout params
			// until the parent supplies defaults.
			layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
			layoutParams.width = MyUtils.getWindowWidth(context) / 4;
			layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			item.setLayoutParams(layoutParams);
			item.setTag(i);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					select(index);
				}
			});

		}
		// With an empty list no tab is selected and no goods request is made.
		if (!cateList.isEmpty()) {
			select(0);
		}
	}

	/**
	 * Does nothing for the tab already selected; otherwise highlights tab i, dims the others,
	 * scrolls the row and loads that tab's goods.
	 */
	private void select(final int i) {
		if (currentSelect == i) {
			return;
		}
		currentSelect = i;
		int j = 0;
		View child;
		TextView tv_titletext;
		View v_titleline;
		while (j < ll_categorylist.getChildCount()) {
			child = ll_categorylist.getChildAt(j);
			tv_titletext = (TextView) child.findViewById(R.id.tv_catename1);
			v_titleline = child.findViewById(R.id.v_v1);
			// The underline changes from GONE, set in getView, to VISIBLE or INVISIBLE, so after
			// the first selection every tab keeps space for it.
			if (i == j) {
				v_titleline.setVisibility(View.VISIBLE);
				tv_titletext.setTextColor(ContextCompat.getColor(context, R.color.colorTheme));
			} else {
				v_titleline.setVisibility(View.INVISIBLE);
				tv_titletext.setTextColor(Color.BLACK);
			}
			j++;
		}

		// 滚动到中间
		if (ll_categorylist.getWidth() == 0) {
			ViewTreeObserver mViewTreeObserver = ll_categorylist.getViewTreeObserver();
			mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ll_categorylist.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// Scrolls so the tab left of i sits at the left edge and tab i is second; with
					// a 1080 px window and i = 3 this is 2 * 1080 / 4 = 540. For i = 0 the value
					// is -270, which the scroll view clamps to 0.
					int leftSX = (i - 1) * MyUtils.getWindowWidth(context) / 4;
					hsv_title.smoothScrollTo(leftSX, 0);
					selectCateI(i);
				}
			});
		} else {
			int leftSX = (i - 1) * MyUtils.getWindowWidth(context) / 4;
			hsv_title.smoothScrollTo(leftSX, 0);
			selectCateI(i);
		}
	}

	private void selectCateI(int i) {
		GoodsCategory goodsCategory = cateList.get(i);
		getGoodsList(goodsCategory.id);
	}

	/**
	 * Fetches goods for one category in the saved city and area, and rebuilds goodsList from two
	 * arrays, goods_list and then like_goods.
	 */
	private void getGoodsList(String id) {
		Map<String, String> params = new HashMap<>();
		params.put("token", MD5.GetMD5Code("Index_GoodsList"));
		params.put("user_id", API.getUserId());
		params.put("city_id", (String) SpUtils.getData(context, "fifth_city_id", ""));
		params.put("area_id", (String) SpUtils.getData(context, "fifth_town_id", ""));
		params.put("category_id", id);
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/Index_GoodsList", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				Log.e("TAG", "首页的商品" + response);
				// 数据部分
				goodsList.clear();
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					if (code == 200) {

						JSONObject dataObj = json.getJSONObject("data");

						String cityname;
						String areaname;
						GoodsIn goodsInfo;
						JSONArray jsonArray = dataObj.getJSONArray("goods_list");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							goodsInfo = new GoodsIn();
							goodsInfo.id = jsonObject.optString("id");
							goodsInfo.title = jsonObject.optString("title");
							goodsInfo.price = jsonObject.optString("oprice");
							goodsInfo.imgUrl = jsonObject.optString("img_src");
							cityname = jsonObject.optString("city_name");
							areaname = jsonObject.optString("area_name");
							// Joins the two names with a slash, so city A and area B give "A/B"; a
							// missing name leaves its side empty.
							goodsInfo.citydesc = cityname + "/" + areaname;
							goodsList.add(goodsInfo);
						}
						// A placeholder marked empty pads the count to even, so 5 goods become 6
						// and the like_goods items start at an even index; the same padding
						// follows the second array.
						if (goodsList.size() % 2 != 0) {
							GoodsIn goodsIn = new GoodsIn();
							goodsIn.empty = true;
							goodsList.add(goodsIn);
						}
						jsonArray = dataObj.getJSONArray("like_goods");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							goodsInfo = new GoodsIn();
							// Only the first like_goods item gets fengexian set, marking where the
							// second array begins.
							if (i == 0) {
								goodsInfo.fengexian = true;
							}
							goodsInfo.id = jsonObject.optString("id");
							goodsInfo.title = jsonObject.optString("title");
							goodsInfo.price = jsonObject.optString("oprice");
							goodsInfo.imgUrl = jsonObject.optString("img_src");
							cityname = jsonObject.optString("city_name");
							areaname = jsonObject.optString("area_name");
							goodsInfo.citydesc = cityname + "/" + areaname;
							goodsList.add(goodsInfo);
						}
						if (goodsList.size() % 2 != 0) {
							GoodsIn goodsIn = new GoodsIn();
							goodsIn.empty = true;
							goodsList.add(goodsIn);
						}
						// The adapter is created on the first successful response and then reused
						// through setData and a notify.
						if (adapter == null) {
							adapter = new FirstFragmentGoodsAdapter(context, goodsList);
							wrlv_firstlist.setAdapter(adapter);
						} else {
							adapter.setData(goodsList);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		}));
	}

	/**
	 * Builds one tab with black title text and its underline GONE; select applies the highlight
	 * later.
	 */
	private View getView(GoodsCategory category) {
		View itemV = View.inflate(context, R.layout.cateitem_scroll, null);
		TextView tv_titletext = (TextView) itemV.findViewById(R.id.tv_catename1);
		tv_titletext.setText(category.title);
		tv_titletext.setTextColor(Color.BLACK);
		itemV.findViewById(R.id.v_v1).setVisibility(View.GONE);
		return itemV;
	}

	/**
	 * Null until getGoodsList first succeeds.
	 */
	FirstFragmentGoodsAdapter adapter;

	private TextView tv_location;

}
