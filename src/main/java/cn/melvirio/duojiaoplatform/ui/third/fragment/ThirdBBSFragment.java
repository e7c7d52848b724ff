/*
 * Shows the community forum tab: a banner carousel, the latest notice line, a row of category
 * radio buttons and a paged list of posts, all inside one pull-to-refresh scroll view. initData
 * fires the banner, notice and category requests. Once the categories arrive, checking the first
 * button calls onPullDownToRefresh, and that is what loads the first page. A pull-down, a category
 * change, a successful return from the post editor and the static refresh flag all reset to page 1
 * and clear the shared articleList. A pull-up asks for the next page only while isMore says the
 * last page returned posts.
 */
package cn.melvirio.duojiaoplatform.ui.third.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.DuojiaoWebActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.BBSArticleListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.BBSArticleCategory;
import cn.melvirio.duojiaoplatform.bean.BBSArticleList;
import cn.melvirio.duojiaoplatform.bean.BBSNotice;
import cn.melvirio.duojiaoplatform.bean.RollViewBean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobAdDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.AddBBSArticleActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSNoticeDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;
import cn.melvirio.duojiaoplatform.widget.RollViewPager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdBBSFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private PullToRefreshScrollView mPullToRefreshScrollView;
	private RollViewPager mRollViewPager;
	private LinearLayout mLinearLayout;
	private TextView tv_third_bbs_notice;
	private HorizontalScrollView mHorizontalScrollView;
	private RadioGroup mRadioGroup;
	private NoScrollListView lv_third_bbs_list;
	private FrameLayout fl_third_bbs_add;
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_third_bbs, null);
	}

	@Override
	public void initViews(View view) {
		mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mPullToRefreshScrollView);
		mRollViewPager = (RollViewPager) view.findViewById(R.id.mRollViewPager);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.mLinearLayout);
		tv_third_bbs_notice = (TextView) view.findViewById(R.id.tv_third_bbs_notice);
		mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.mHorizontalScrollView);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.mRadioGroup);
		lv_third_bbs_list = (NoScrollListView) view.findViewById(R.id.lv_third_bbs_list);
		fl_third_bbs_add = (FrameLayout) view.findViewById(R.id.fl_third_bbs_add);
		// 下拉刷新和上划加载
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		
		tv_third_bbs_notice.setOnClickListener(this);
		fl_third_bbs_add.setOnClickListener(this);
		
		// The list and the adapter share this one list object; later code changes it in place and
		// then hands it back through setList to redraw.
		articleList = new ArrayList<BBSArticleList.DataBean>();
		adapter = new BBSArticleListAdapter(context, articleList);
		lv_third_bbs_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_third_bbs_notice:// 社区公告
			startActivity(new Intent(context, BBSNoticeDetailsActivity.class));
			break;
		case R.id.fl_third_bbs_add:// 添加帖子
			// Request code 1 here matches the check in onActivityResult; the group extra is 1 for
			// posts, while the question tab starts the same screen with group 2.
			startActivityForResult(new Intent(context,
					AddBBSArticleActivity.class).putExtra("group", 1), 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only on RESULT_OK with a non-null result Intent; a cancelled or empty return
		// leaves the list as it is.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				onPullDownToRefresh(mPullToRefreshScrollView);
			}
		}
	}

	@Override
	public void onResume() {
		// The static flag lets the list be marked stale while the fragment is off screen; it is
		// cleared before reloading so each setting causes one reload.
		if (isRefreshArticleList) {
			isRefreshArticleList = false;
			onPullDownToRefresh(mPullToRefreshScrollView);
		}
		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Both pull callbacks build the same timestamp; only the label text and which loading
		// layout (top here, bottom on pull-up) differ.
		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:" + label);
		// Resetting the page, isFirst and the list before loading makes the response append to an
		// empty list and scroll back to the top; setList with the cleared list empties the screen
		// while the request runs.
		pageindex = 1;
		isFirst = true;
		articleList.clear();
		adapter.setList(articleList);
		getBBSArticleList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上次加载时间:" + label);
		// isMore is false after an empty, failed or offline page, so pulling up then makes no
		// request and only closes the footer.
		if (isMore) {
			pageindex++;
			getBBSArticleList();
		} else {
			// Closing is deferred 100 ms instead of being called inside the refresh callback, so
			// the footer has entered its refreshing state before it is told to finish.
			mPullToRefreshScrollView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}, 100);
		}
	}

	@Override
	public void initData() {
		// The category response is what triggers the first post load, so no list request is made
		// here.
		getBBSAdR();
		getBBSNotice();
		getBBSArticleCategory();
	}

	/**
	 * 社区论坛轮播图
	 */
	private void getBBSAdR() {
		// Clearing first drops slides from an earlier load so a repeat call doesn't stack images.
		mRollViewPager.removeAllViews();
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在获取社区论坛轮播图，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the method name; the post list uses the MD5 of the user id
			// instead.
			params.put("token", MD5.GetMD5Code("BBS01_GetBBSAdR"));
			ZmNetUtils.request(new ZmStringRequest("http://api.forum-platform.example/apiService.asmx/BBS01_GetBBSAdR", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("社区论坛轮播图", response);
							final RollViewBean rollViewBean = JSON.parseObject(response,
									RollViewBean.class);
							// Any code other than 200, or a missing or empty list, shows the
							// server message instead of building slides.
							if (rollViewBean.code == 200 && rollViewBean.data != null && rollViewBean.data.size() > 0) {
								List<ImageView> imageList = new ArrayList<ImageView>();
								for (int i = 0; i < rollViewBean.data.size(); i++) {
									final RollViewBean.DataBean data = rollViewBean.data.get(i);
									ImageView iv = new ImageView(context);
									iv.setScaleType(ImageView.ScaleType.FIT_XY);
									DuoJiaoApp.imageLoader.loadImage(data.img_url, iv);
									iv.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Each listener captures its own slide's data. Type 1
											// opens a web page only if data_url is non-empty; type
											// 2 opens a job detail with data_id turned into a
											// string; any other type ignores the tap.
											switch (data.type) {
											case 1:// 1、网页链接
												if (!TextUtils.isEmpty(data.data_url)) {
													startActivity(new Intent(context, DuojiaoWebActivity.class).putExtra("title", data.title).putExtra("url", data.data_url));
												}
												break;
											case 2:// 2、岗位详情
												startActivity(new Intent(context, JobAdDetailsActivity.class).putExtra("title", data.title).putExtra("id", data.data_id+""));
												break;
											}
										}
									});
									imageList.add(iv);
								}
								if (imageList.size() > 0) {
									ZmImageAdapter adapter = new ZmImageAdapter(
											imageList);
									// The indicator dots in mLinearLayout are built from the same
									// count, one per image.
									mRollViewPager.setMyAdapter(adapter);
									mRollViewPager.initPointList(
											imageList.size(), mLinearLayout);
								}
							} else {
								AtyUtils.showShort(context, rollViewBean.message, false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("社区论坛轮播图", error.toString());
							AtyUtils.showShort(context, "获取社区论坛轮播图失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(context);
		}
	}

	/**
	 * 社区论坛公告
	 */
	private void getBBSNotice() {
		// Resetting to the bare prefix first keeps an old notice title from staying on screen if
		// this load fails.
		tv_third_bbs_notice.setText("【社区公告】");
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在获取论坛公告，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("BBS02_GetBBSNotice"));
			ZmNetUtils.request(new ZmStringRequest("http://api.forum-platform.example/apiService.asmx/BBS02_GetBBSNotice", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("论坛公告", response);
							BBSNotice notice = JSON.parseObject(response, BBSNotice.class);
							if (notice.code == 200 && notice.data != null && notice.data.size() > 0) {
								// Only the first notice's title is shown, appended to the prefix.
								tv_third_bbs_notice.setText("【社区公告】" + notice.data.get(0).title);
							} else {
								AtyUtils.showShort(context, notice.message, false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("论坛公告", error.toString());
							AtyUtils.showShort(context, "获取论坛公告失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(context);
		}
	}

	/**
	 * 获取社区论坛文章类别
	 */
	private List<BBSArticleCategory.DataBean> categoryList;
	private void getBBSArticleCategory() {
		mRadioGroup.removeAllViews();
		// The list object is kept across calls and refilled, always starting with the local 全部
		// entry with id 0, so that entry becomes the first button.
		if (categoryList == null) {
			categoryList = new ArrayList<BBSArticleCategory.DataBean>();
		} else {
			categoryList.clear();
		}
		categoryList.add(new BBSArticleCategory.DataBean(0, "全部"));
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在获取帖子分类，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("BBS14_GetArticleCategory"));
			ZmNetUtils.request(new ZmStringRequest("http://api.forum-platform.example/apiService.asmx/BBS14_GetArticleCategory", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("帖子分类", response);
							BBSArticleCategory articleCategory = JSON.parseObject(response, BBSArticleCategory.class);
							if (articleCategory.code == 200 && articleCategory.data != null && articleCategory.data.size() > 0) {
								// Server categories are appended after 全部, keeping it first.
								categoryList.addAll(articleCategory.data);
							}
							setBBSArticleCategory();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("帖子分类", error.toString());
							AtyUtils.showShort(context, "获取帖子分类失败，请稍后再试！", false);
							// The buttons are still built on a network error, so 全部 alone is
							// offered and its check still starts the first post load.
							setBBSArticleCategory();
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(context);
		}
	}

	/**
	 * 设置社区论坛文章类别
	 */
	private void setBBSArticleCategory() {
		// After one button is built per category, the first is checked, which runs its listener:
		// type becomes 0 (全部) and page 1 loads. Nothing is built or checked if the list is empty.
		if (categoryList != null && categoryList.size() > 0) {
			for (int i = 0; i < categoryList.size(); i++) {
				final BBSArticleCategory.DataBean category = categoryList
						.get(i);
				RadioButton rb = (RadioButton) View.inflate(getActivity(),
						R.layout.item_bbs_article_category, null);
				rb.setText(category.name);
				rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							int[] location = new int[2];
							buttonView.getLocationInWindow(location);
							int scrollX = location[0];
							// Scrolls the strip so the checked button's centre lands at the
							// screen's centre. For example, a left edge at x=600, a screen 1080
							// wide and a button 200 wide give 600 - 540 + 100 = 160 px to the
							// right.
							mHorizontalScrollView.smoothScrollBy(scrollX - AtyUtils.getScreenWidth(context) / 2 + buttonView.getWidth() / 2, 0);
							// Picking a category stores its id as the list filter and reloads from
							// page 1.
							type = category.id;
							onPullDownToRefresh(mPullToRefreshScrollView);
						}
					}
				});
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(MyUtils.dip2px(context, 8f), 0, MyUtils.dip2px(context, 8f), 0);
				mRadioGroup.addView(rb, params);
			}
			((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		}
	}

	/**
	 * 社区论坛帖子列表
	 */
	private int type = 1;
	/**
	 * 1-based page sent as page_index; reset to 1 by pull-down and raised by pull-up.
	 */
	private int pageindex = 1;
	/**
	 * True only after the last request returned at least one post; it gates paging on pull-up.
	 */
	private boolean isMore;
	/**
	 * Set on each reset so that only the first page of a load scrolls the view back to the top.
	 */
	private boolean isFirst = true;
	private List<BBSArticleList.DataBean> articleList;
	private BBSArticleListAdapter adapter;
	/**
	 * When true, the next onResume clears it and reloads from page 1.
	 */
	public static boolean isRefreshArticleList;
	private void getBBSArticleList() {
		// Cleared before the request, so a failure, an empty page or no network all stop further
		// paging until a reset.
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在获取论坛帖子，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the user id, sent along with uid, the category id and the
			// page.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("uid", API.getUserId());
			params.put("type", type+"");
			params.put("page_index", pageindex+"");
			ZmNetUtils.request(new ZmStringRequest("http://api.forum-platform.example/apiService.asmx/BBS03_GetBBSArticle", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("论坛文章列表", response);
							// The pull header or footer is closed on every response, whatever it
							// contains.
							mPullToRefreshScrollView.onRefreshComplete();
							BBSArticleList bbsArticleList = JSON.parseObject(response, BBSArticleList.class);
							if (bbsArticleList.code == 200 && bbsArticleList.data != null && bbsArticleList.data.size() > 0) {
								isMore = true;
								articleList.addAll(bbsArticleList.data);
								adapter.setList(articleList);
								// 第一次请求数据后，滚动到顶部
								if (isFirst) {
									isFirst = false;
									// The scroll to the top is posted 100 ms later so it runs
									// after the new rows are laid out inside the scroll view.
									mPullToRefreshScrollView.postDelayed(new Runnable() {

										@Override
										public void run() {
											((ScrollView) mPullToRefreshScrollView.getRefreshableView()).scrollTo(0, 0);
										}
									}, 100);
								}
							} else {
								// An empty reply on a fresh list means there are no posts at all;
								// after earlier pages it means the end was reached.
								if (articleList.size() == 0) {
									AtyUtils.showShort(context, "暂无任何帖子", false);
								} else {
									AtyUtils.showShort(context, "已加载全部帖子", false);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("论坛文章列表", error.toString());
							AtyUtils.showShort(context, "获取论坛帖子失败，请稍后再试！", false);
							mPullToRefreshScrollView.onRefreshComplete();
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(context);
			// With no network, the header or footer is still closed after 100 ms so it doesn't
			// keep spinning.
			mPullToRefreshScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}, 100);
		}
	}
}
