/*
 * Shows a village shop's detail page from the shop id passed in the launching Intent. initData
 * fetches the shop info (banner images, star rating, phone number and four info texts) and also
 * starts the first page of evaluations through getStoreRecommends. Pull-down and pull-up on the
 * list change pageIndex and fetch pages into recomendList, which initRecommendList pushes to the
 * adapter. The header tiles open WebContent with the stored info text, and recomed posts a new
 * evaluation and then reloads everything through initData.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.AdAdapter;
import cn.melvirio.duojiaoplatform.adapter.shopping.StoreRecommendAdapter;
import cn.melvirio.duojiaoplatform.adapter.shopping.VillageStoreListAdapter;
import cn.melvirio.duojiaoplatform.bean.AdBean;
import cn.melvirio.duojiaoplatform.bean.Recommend;
import cn.melvirio.duojiaoplatform.dialog.RecommendVillageStoreDialog;
import cn.melvirio.duojiaoplatform.dialog.Sure2CallDialog;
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
 * 乡村门店详情
 *
 */
public class VillageStoreDetailActivity extends DuoJiaoActivity implements
		View.OnClickListener {
	private WRefreshListView wrlv_goodslis;
	private HomeRollViewPager1_3 vp_imgs;
	private LinearLayout ll_points;
	private TextView tv_title;
	private ImageView iv_rightimg, iv_star1, iv_star2, iv_star3, iv_star4,
			iv_star5;

	/**
	 * One-based page number for the evaluation list: 1 means a fresh list, and higher values
	 * append.
	 */
	private int pageIndex = 1;
	/**
	 * Shop id from the launching Intent, sent as shop_id in all three requests, so initViews must
	 * run before initData or recomed.
	 */
	private String id;

	/**
	 * Filled by parJson and null until the shop info arrives, so the call icon does nothing before
	 * then.
	 */
	private String mobile;

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_comenlist);
	}

	@Override
	public void initViews() {
		// The "title" and "id" extras are read here, so the caller must supply both.
		tv_title = (TextView) findViewById(R.id.tv_title);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		id = intent.getStringExtra("id");
		tv_title.setText(title);
		iv_rightimg = (ImageView) findViewById(R.id.iv_rightimg);
		iv_rightimg.setImageResource(R.drawable.call_tel);
		iv_rightimg.setVisibility(View.VISIBLE);
		iv_rightimg.setOnClickListener(this);

		wrlv_goodslis = (WRefreshListView) findViewById(R.id.wrlv_goodslis);
		wrlv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_goodslis.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the header restarts at page 1, and a pull from the footer asks for
				// the next page; getStoreRecommends reads pageIndex to decide whether to clear the
				// list first.
				if (wrlv_goodslis.isHeaderShown()) {
					pageIndex = 1;
				} else {
					pageIndex++;
				}
				getStoreRecommends();
			}
		});
		View topView = View.inflate(mActivity, R.layout.villagedetailtop, null);
		vp_imgs = (HomeRollViewPager1_3) topView.findViewById(R.id.vp_imgs);
		ll_points = (LinearLayout) topView.findViewById(R.id.ll_points);
		// The header is added before any adapter is set, which older ListView versions require for
		// header views.
		wrlv_goodslis.getRefreshableView().addHeaderView(topView);
		// A placeholder adapter with no data; initRecommendList replaces it with a
		// StoreRecommendAdapter on the first evaluation response.
		wrlv_goodslis.setAdapter(new VillageStoreListAdapter(mActivity, null));

		iv_star1 = (ImageView) topView.findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) topView.findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) topView.findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) topView.findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) topView.findViewById(R.id.iv_star5);
		View ll_tengone = topView.findViewById(R.id.ll_tengone);
		ll_tengone.setOnClickListener(this);
		View ll_specialgoods = topView.findViewById(R.id.ll_specialgoods);
		ll_specialgoods.setOnClickListener(this);
		View ll_coupns = topView.findViewById(R.id.ll_coupns);
		ll_coupns.setOnClickListener(this);
		View ll_lottery = topView.findViewById(R.id.ll_lottery);
		ll_lottery.setOnClickListener(this);

		// This view is looked up on the activity layout, not in the header.
		findViewById(R.id.tv_careaterecommend).setOnClickListener(this);
	}


	@Override
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 of the endpoint's method name, as in the other two requests.
		params.put("token", MD5.GetMD5Code("LyShop_GetInfo"));
		params.put("user_id", API.getUserId());
		params.put("shop_id", id);
		ShowDialog("商家详情");
		Log.e("TAG", "商家详情信息：" + params.toString());
		ZmNetUtils
				.request(new ZmStringRequest(

						"http://api.village.example/shopService.asmx/LyShop_GetInfo",
						params,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String arg0) {
								dismissDialog();
								Log.e("TAG", "商家详情信息：" + arg0);
								try {
									JSONObject json = new JSONObject(arg0);
									if (json.getInt("code") == 200) {
										parJson(json.getJSONObject("data"));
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
							public void onErrorResponse(VolleyError arg0) {
								dismissDialog();
								try {
									Log.e("TAG", new String(
											arg0.networkResponse.data));
								} catch (Exception e) {
								}
							}
						}));
		// The evaluation request goes out right away and does not wait for the shop info response.
		getStoreRecommends();
	}

	/**
	 * Takes the "data" object of the shop info response; getJSONArray/getJSONObject throw if
	 * "banner", "info" or the first info entry is missing, and the caller's catch only prints it.
	 */
	protected void parJson(JSONObject json) throws JSONException {
		JSONArray banner = json.getJSONArray("banner");
		List<AdBean> imgs = new ArrayList<AdBean>();
		for (int i = 0; i < banner.length(); i++) {
			JSONObject object = banner.getJSONObject(i);
			AdBean ad = new AdBean();
			ad.id = object.getString("id");
			ad.imageSrc = object.getString("thumb_path");
			imgs.add(ad);
		}
		// The dot indicators are sized to the banner count, so an empty banner array gives no dots
		// and an empty pager.
		vp_imgs.initPointList(imgs.size(), ll_points);
		vp_imgs.setMyAdapter(new AdAdapter(mActivity, imgs));

		JSONArray info = json.getJSONArray("info");
		JSONObject getJSONObject = info.getJSONObject(0);
		// The rating is truncated: a ly_star of 3.7 becomes 3.
		int all_star = (int) getJSONObject.getDouble("ly_star");

		// All five icons are reset first, so each response fully redraws the rating.
		iv_star1.setImageResource(R.drawable.star_full);
		iv_star2.setImageResource(R.drawable.star_full);
		iv_star3.setImageResource(R.drawable.star_full);
		iv_star4.setImageResource(R.drawable.star_full);
		iv_star5.setImageResource(R.drawable.star_full);

		// The first all_star icons become starempty_dark and the rest keep star_full; with
		// all_star 3, stars 1 to 3 change and 4 and 5 stay. Values of 0 or less change none, and 5
		// or more change all.
		if (all_star > 0) {
			iv_star1.setImageResource(R.drawable.starempty_dark);
		}
		if (all_star > 1) {
			iv_star2.setImageResource(R.drawable.starempty_dark);
		}
		if (all_star > 2) {
			iv_star3.setImageResource(R.drawable.starempty_dark);
		}
		if (all_star > 3) {
			iv_star4.setImageResource(R.drawable.starempty_dark);
		}
		if (all_star > 4) {
			iv_star5.setImageResource(R.drawable.starempty_dark);
		}

		// optString yields an empty string for a missing key, so onClick's isEmpty checks cover
		// absent fields.
		mobile = getJSONObject.optString("mobile");
		dietInfo = getJSONObject.optString("dietInfo");
		sceneryInfo = getJSONObject.optString("sceneryInfo");
		recreInfo = getJSONObject.optString("recreInfo");
		healthInfo = getJSONObject.optString("healthInfo");
	}

	/**
	 * Shared with StoreRecommendAdapter; cleared on page 1 and appended to on later pages.
	 */
	private List<Recommend> recomendList = new ArrayList<Recommend>();

	private void getStoreRecommends() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("LyShop_EvaluateList"));
		params.put("user_id", API.getUserId());
		params.put("shop_id", id);
		// Pages hold 30 evaluations.
		params.put("page_size", "30");
		params.put("page_index", pageIndex + "");
		ShowDialog("推荐商家");
		// Clearing before the request means a refresh shows an empty list until the response
		// arrives; the adapter is notified so it does not keep rendering removed rows.
		if (pageIndex == 1) {
			recomendList.clear();
			if (adapter != null) {// 列表随即变空，要告诉适配器
				adapter.notifyDataSetChanged();
			}
		}
		ZmNetUtils
				.request(new ZmStringRequest(

						"http://api.village.example/shopService.asmx/LyShop_EvaluateList", params,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								dismissDialog();
								// Ends the pull indicator whether the page loaded or not.
								wrlv_goodslis.onRefreshComplete();
								Log.e("TAG", "店铺评论列表：：" + arg0);
								try {
									JSONObject json = new JSONObject(arg0);
									if (json.getInt("code") == 200) {
										JSONArray array = json
												.getJSONArray("data");
										for (int i = 0; i < array.length(); i++) {
											JSONObject object = array
													.getJSONObject(i);
											Recommend recomend = new Recommend();
											recomend.id = object
													.optString("id");
											recomend.user_avatar = object
													.optString("from_avatar");
											recomend.user_nickName = object
													.optString("from_nickName");
											recomend.add_time = object
													.optString("add_time");
											// The star value is truncated to an int, as with the
											// shop rating.
											recomend.all_star = (int) object
													.optDouble("star");
											recomend.contents = object
													.optString("contents");
											// Only the string "1" counts as liked; a missing field
											// gives "" and so false.
											recomend.is_like = object
													.optString("is_like")
													.equals("1");
											recomend.zan = object
													.optInt("upvote");
											recomend.recom = object
													.optInt("evaluate_count");
											recomendList.add(recomend);
										}
									} else {
										// A non-200 on the first page shows the server message and
										// limits the list to pull-down, so pull-up paging stops;
										// on later pages it just reports that there is nothing
										// more.
										if (pageIndex == 1) {
											MyUtils.showToast(
													mActivity,
													json.getString("message"));
											wrlv_goodslis
													.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										} else {
											MyUtils.showToast(mActivity, "没有更多了");
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Runs after success, server error and parse failure alike, so the
								// list always reflects recomendList.
								initRecommendList();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								dismissDialog();
								wrlv_goodslis.onRefreshComplete();
								// Any exception while reading the error body, such as a response
								// with no network body, is ignored.
								try {
									Log.e("TAG", new String(
											arg0.networkResponse.data));
								} catch (Exception e) {
								}
								// Undoes the increment from the pull-up so the next pull-up asks
								// for the same page again.
								if (pageIndex > 1) {
									pageIndex--;
								}
								MyUtils.showToast(mActivity,
										"获取推荐商家失败，请检查网络");
							}
						}));
	}

	private StoreRecommendAdapter adapter;

	/**
	 * The first call creates the adapter and replaces the placeholder; later calls pass the same
	 * list again and notify.
	 */
	protected void initRecommendList() {
		if (adapter == null) {
			adapter = new StoreRecommendAdapter(mActivity, recomendList);
			wrlv_goodslis.setAdapter(adapter);
		} else {
			adapter.setData(recomendList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rightimg:
			// Nothing happens until parJson has set a non-empty phone number.
			if (!TextUtils.isEmpty(mobile)) {
				new Sure2CallDialog(mActivity).showCallPhoneDialog(mobile);
			}
			break;
		case R.id.tv_careaterecommend: // 推荐
			new RecommendVillageStoreDialog(mActivity).showCallPhoneDialog();
			break;
		case R.id.ll_tengone: // 饮食住宿
			// The four tiles share one pattern: an empty info text (the initial value, or a
			// missing field) shows a toast, and otherwise WebContent opens with a fixed title and
			// the stored text.
			if (TextUtils.isEmpty(dietInfo)) {
				MyUtils.showToast(mActivity, "暂无相关详情");
			} else {
				startActivity(new Intent(mActivity, WebContent.class).putExtra(
						"title", "饮食住宿").putExtra("content", dietInfo));
			}
			break;
		case R.id.ll_specialgoods: // 乡村风光
			if (TextUtils.isEmpty(sceneryInfo)) {
				MyUtils.showToast(mActivity, "暂无相关详情");
			} else {
				startActivity(new Intent(mActivity, WebContent.class).putExtra(
						"title", "乡村风光").putExtra("content", sceneryInfo));
			}
			break;
		case R.id.ll_coupns: // 娱乐
			if (TextUtils.isEmpty(recreInfo)) {
				MyUtils.showToast(mActivity, "暂无相关详情");
			} else {
				startActivity(new Intent(mActivity, WebContent.class).putExtra(
						"title", "娱乐").putExtra("content", recreInfo));
			}
			break;
		case R.id.ll_lottery: // 卫生
			if (TextUtils.isEmpty(healthInfo)) {
				MyUtils.showToast(mActivity, "暂无相关详情");
			} else {
				startActivity(new Intent(mActivity, WebContent.class).putExtra(
						"title", "卫生").putExtra("content", healthInfo));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Start empty so tile clicks before the shop info loads show the no-detail toast instead of
	 * opening an empty page.
	 */
	private String dietInfo = "", sceneryInfo = "", recreInfo = "",
			healthInfo = "";

	/**
	 * Posts an evaluation with the given text and star score for the current shop and user.
	 */
	public void recomed(String contents, int score) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("LyShop_EvaluateByAdd"));
		params.put("user_id", API.getUserId());
		params.put("shop_id", id);
		params.put("star", score + "");
		params.put("contents", contents);
		ShowDialog("商家详情");
		Log.e("TAG", "商家详情信息：" + params.toString());
		ZmNetUtils
				.request(new ZmStringRequest(

						"http://api.village.example/shopService.asmx/LyShop_EvaluateByAdd",
						params,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String arg0) {
								dismissDialog();
								try {
									JSONObject json = new JSONObject(arg0);
									// The server message is shown whatever the code.
									MyUtils.showToast(mActivity,
											json.getString("message"));
									if (json.getInt("code") == 200) {
										// On success the page number is reset and initData reloads
										// the shop info and the first evaluation page, so the list
										// reloads from page 1.
										pageIndex = 1;
										initData();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								dismissDialog();
								// As in the other error handlers, a failure to read the error body
								// is ignored.
								try {
									Log.e("TAG", new String(
											arg0.networkResponse.data));
								} catch (Exception e) {
								}
							}
						}));
	}

}
