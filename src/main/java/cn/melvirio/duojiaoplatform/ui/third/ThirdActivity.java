/*
 * Shows the community forum screen: a rotating banner, the title of the latest notice, and a paged
 * list of posts whose sort order is picked with four radio buttons. initData sends three separate
 * Volley requests for the banner, the notice and the posts. Each request shows a progress dialog
 * and dismisses it in both its success and error callbacks. The post list runs on shared state:
 * type, pageindex, isFirst and isMore. Every reset path sets pageindex to 1, clears articleList
 * and refetches; these are a sort change, a pull-down, a newly added post, and the static
 * isRefreshArticleList flag on resume. Pull-up only increments pageindex and appends the next
 * page.
 */
package cn.melvirio.duojiaoplatform.ui.third;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.DuojiaoWebActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.BBSArticleListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.BBSArticleList;
import cn.melvirio.duojiaoplatform.bean.BBSNotice;
import cn.melvirio.duojiaoplatform.bean.RollViewBean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobAdDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.AddBBSArticleActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSNoticeDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.UserInfoActivity3;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;
import cn.melvirio.duojiaoplatform.widget.RollViewPager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区论坛界面
 * 
 */
public class ThirdActivity extends DuoJiaoActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	/**
	 * Static flag that other screens can set so that the next onResume reloads the post list from
	 * page 1. onResume clears it before reloading, so each set causes one reload.
	 */
	public static boolean isRefreshArticleList;

	private EaseImageView iv_third_menu;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private RollViewPager mRollViewPager;
	private LinearLayout mLinearLayout;
	private TextView tv_third_bbs_notice;
	private RadioButton rb_third_bbs_type1;
	private RadioButton rb_third_bbs_type2;
	private RadioButton rb_third_bbs_type3;
	private RadioButton rb_third_bbs_type4;
	private NoScrollListView lv_third_bbs_list;
	private FrameLayout fl_third_bbs_add;

	/**
	 * Backing list shared with the adapter. Pages are appended here, and the whole list is handed
	 * back with setList after each change.
	 */
	private List<BBSArticleList.DataBean> articleList;
	private BBSArticleListAdapter adapter;

	/**
	 * Set to false at the start of every post request and to true only when a page comes back
	 * non-empty, so pull-up asks for another page only after the last page returned posts.
	 */
	private boolean isMore;
	private int type = 1;// 1；最新发帖 2：最多关注 3：最多评论 4：最多点赞
	/**
	 * 1-based page number sent as page_index. It is reset to 1 on any reload and incremented on
	 * pull-up.
	 */
	private int pageindex = 1;
	/**
	 * True until the first non-empty page after a reset arrives; that page triggers a scroll back
	 * to the top.
	 */
	private boolean isFirst = true;

	@Override
	public void initContent() {
		setContent(R.layout.activity_third);
	}

	@Override
	public void initViews() {
		iv_third_menu = (EaseImageView) findViewById(R.id.iv_third_menu);
		iv_third_menu.setShapeType(1);
		iv_third_menu.setOnClickListener(this);
		// The avatar URL is read from SpUtils under user_avatar, with an empty string as the
		// default when nothing is stored.
		DuoJiaoApp.imageLoader.loadImage(
				(String) SpUtils.getData(mActivity, "user_avatar", ""),
				iv_third_menu, R.drawable.ease_default_avatar);

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullToRefreshScrollView);
		// BOTH enables pull-down, handled by onPullDownToRefresh to reload from page 1, and
		// pull-up, handled by onPullUpToRefresh to load the next page.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshScrollView.setOnRefreshListener(this);

		mRollViewPager = (RollViewPager) findViewById(R.id.mRollViewPager);
		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);

		tv_third_bbs_notice = (TextView) findViewById(R.id.tv_third_bbs_notice);
		tv_third_bbs_notice.setOnClickListener(this);

		rb_third_bbs_type1 = (RadioButton) findViewById(R.id.rb_third_bbs_type1);
		// Checked before the listeners are attached, so this initial check does not call
		// onCheckedChanged; the first page is loaded by initData instead.
		rb_third_bbs_type1.setChecked(true);
		rb_third_bbs_type2 = (RadioButton) findViewById(R.id.rb_third_bbs_type2);
		rb_third_bbs_type3 = (RadioButton) findViewById(R.id.rb_third_bbs_type3);
		rb_third_bbs_type4 = (RadioButton) findViewById(R.id.rb_third_bbs_type4);
		rb_third_bbs_type1.setOnCheckedChangeListener(this);
		rb_third_bbs_type2.setOnCheckedChangeListener(this);
		rb_third_bbs_type3.setOnCheckedChangeListener(this);
		rb_third_bbs_type4.setOnCheckedChangeListener(this);

		lv_third_bbs_list = (NoScrollListView) findViewById(R.id.lv_third_bbs_list);
		articleList = new ArrayList<cn.melvirio.duojiaoplatform.bean.BBSArticleList.DataBean>();
		adapter = new BBSArticleListAdapter(mActivity, articleList);
		lv_third_bbs_list.setAdapter(adapter);

		fl_third_bbs_add = (FrameLayout) findViewById(R.id.fl_third_bbs_add);
		fl_third_bbs_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_third_menu:// 个人中心
			startActivity(new Intent(mActivity, UserInfoActivity3.class));
			break;
		case R.id.tv_third_bbs_notice:// 社区公告
			startActivity(new Intent(mActivity, BBSNoticeDetailsActivity.class));
			break;
		case R.id.fl_third_bbs_add:// 添加帖子
			// Started for result with request code 1, so onActivityResult can reload the list
			// after a post is added.
			startActivityForResult(new Intent(mActivity,
					AddBBSArticleActivity.class).putExtra("group", 1), 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK with a non-null Intent reloads. Any other result leaves the current
		// pages as they are.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				// 刷新帖子列表
				pageindex = 1;
				isFirst = true;
				// Clearing the list and pushing it to the adapter before fetching makes the
				// response append to an empty list rather than to the old pages.
				articleList.clear();
				adapter.setList(articleList);
				getBBSArticleList();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The unchecked callback is ignored, so only the newly selected button triggers a reload.
		// For example, selecting type3 sets type=3 and pageindex=1, then requests page 1 of that
		// order.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_third_bbs_type1:
				type = 1;
				break;
			case R.id.rb_third_bbs_type2:
				type = 2;
				break;
			case R.id.rb_third_bbs_type3:
				type = 3;
				break;
			case R.id.rb_third_bbs_type4:
				type = 4;
				break;
			}
			pageindex = 1;
			isFirst = true;
			articleList.clear();
			adapter.setList(articleList);
			getBBSArticleList();
		}
	}

	@Override
	protected void onResume() {
		// The flag is cleared first, so later resumes do not refetch unless it is set again.
		if (isRefreshArticleList) {
			isRefreshArticleList = false;
			pageindex = 1;
			isFirst = true;
			articleList.clear();
			adapter.setList(articleList);
			getBBSArticleList();
		}
		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Builds an abbreviated date and time and shows it as the last-refresh label on the header
		// loading layout; the arguments (true, false) select the pull-down side.
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		mPullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("上次刷新时间:" + label);
		// 刷新帖子列表
		pageindex = 1;
		isFirst = true;
		articleList.clear();
		adapter.setList(articleList);
		// initData reloads the banner and the notice as well as page 1 of posts, so a pull-down
		// refreshes the whole screen.
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// The arguments (false, true) select the footer loading layout used for pull-up.
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上次加载时间:" + label);
		// isMore is true only if the previous post request returned posts. For example, after page
		// 3 returned items, pull-up requests page 4.
		if (isMore) {
			pageindex++;
			getBBSArticleList();
		} else {
			// No request is made here, so the pull-up is completed by a runnable posted 100 ms
			// later to reset the indicator.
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
		getBBSAdR();
		getBBSNotice();
		getBBSArticleList();
	}

	private void getBBSAdR() {// 社区论坛轮播图
		// Old banner views are removed before the request, so a failed or empty response leaves
		// the banner empty.
		mRollViewPager.removeAllViews();
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取社区论坛轮播图，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the method name string; getBBSNotice builds its token the
			// same way.
			params.put("token", MD5.GetMD5Code("BBS01_GetBBSAdR"));
			String url = "http://api.forum-service.example/apiService.asmx/BBS01_GetBBSAdR";
			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("社区论坛轮播图", response);
					RollViewBean rollViewBean = JSON.parseObject(response,
							RollViewBean.class);
					// Success needs code 200 and a non-empty data list; otherwise the server
					// message is shown as a toast.
					if (rollViewBean.code == 200 && rollViewBean.data != null
							&& rollViewBean.data.size() > 0) {
						List<ImageView> imageList = new ArrayList<ImageView>();
						for (int i = 0; i < rollViewBean.data.size(); i++) {
							// Declared final so that each click listener keeps the banner entry it
							// was created for.
							final RollViewBean.DataBean data = rollViewBean.data
									.get(i);
							ImageView iv = new ImageView(mActivity);
							iv.setScaleType(ImageView.ScaleType.FIT_XY);
							DuoJiaoApp.imageLoader.loadImage(data.img_url, iv);
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Type 1 opens the web page only when data_url is non-empty.
									// Type 2 passes data_id as a string id. Any other type does
									// nothing on click.
									switch (data.type) {// 1:跳转到URL 2:跳转到招聘详情
									case 1:
										if (!TextUtils.isEmpty(data.data_url)) {
											startActivity(new Intent(mActivity,
													DuojiaoWebActivity.class)
													.putExtra("title",
															data.title)
													.putExtra("url",
															data.data_url));
										}
										break;
									case 2:
										startActivity(new Intent(mActivity,
												JobAdDetailsActivity.class)
												.putExtra("title", data.title)
												.putExtra(
														"id",
														data.data_id + ""));
										break;
									}
								}
							});
							imageList.add(iv);
						}
						// The adapter and the dot indicator in mLinearLayout are built with the
						// same count, one per banner image.
						if (imageList.size() > 0) {
							ZmImageAdapter adapter = new ZmImageAdapter(
									imageList);
							mRollViewPager.setMyAdapter(adapter);
							mRollViewPager.initPointList(imageList.size(),
									mLinearLayout);
						}
					} else {
						AtyUtils.showShort(mActivity, rollViewBean.message,
								false);
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("社区论坛轮播图", error.toString());
					AtyUtils.showShort(mActivity, "获取社区论坛轮播图失败，请稍后再试！",
							false);
				}
			};
			ZmStringRequest request = new ZmStringRequest(url, params,
					listener, errorListener);
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void getBBSNotice() {// 论坛公告
		// The text is reset to the bare prefix before the request, so after a failure the notice
		// line shows only the prefix.
		tv_third_bbs_notice.setText("【社区公告】");
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取论坛公告，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("BBS02_GetBBSNotice"));
			String url = "http://api.forum-service.example/apiService.asmx/BBS02_GetBBSNotice";
			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("论坛公告", response);
					BBSNotice bbsNotice = JSON.parseObject(response,
							BBSNotice.class);
					if (bbsNotice.code == 200 && bbsNotice.data != null
							&& bbsNotice.data.size() > 0) {
						// Only the first notice's title is shown. A tap opens
						// BBSNoticeDetailsActivity without passing any notice data.
						tv_third_bbs_notice.setText("【社区公告】"
								+ bbsNotice.data.get(0).title);
					} else {
						AtyUtils.showShort(mActivity, bbsNotice.message, false);
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("论坛公告", error.toString());
					AtyUtils.showShort(mActivity, "获取论坛公告失败，请稍后再试！", false);
				}
			};
			ZmStringRequest request = new ZmStringRequest(url, params,
					listener, errorListener);
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void getBBSArticleList() {// 论坛文章列表
		// Cleared before the request so that pull-up cannot ask for another page until this
		// response reports posts. The error and offline paths leave it false.
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取论坛帖子，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the user id, and the same id is sent as uid. Type and
			// page_index come from the current sort order and page.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("uid", API.getUserId());
			params.put("type", type + "");
			params.put("page_index", pageindex + "");
			String url = "http://api.forum-service.example/apiService.asmx/BBS03_GetBBSArticle";
			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("论坛文章列表", response);
					// The pull indicator is completed on every outcome: here, in the error
					// listener, and by a delayed post when offline.
					mPullToRefreshScrollView.onRefreshComplete();
					BBSArticleList bbsArticleList = JSON.parseObject(response,
							BBSArticleList.class);
					if (bbsArticleList.code == 200 && bbsArticleList.data != null
							&& bbsArticleList.data.size() > 0) {
						isMore = true;
						articleList.addAll(bbsArticleList.data);
						adapter.setList(articleList);
						// Only the first page after a reset scrolls to the top; later appended
						// pages keep the scroll position. The scroll is posted 100 ms later, after
						// the adapter has been given the new data.
						if (isFirst) {
							isFirst = false;
							mPullToRefreshScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									((ScrollView) mPullToRefreshScrollView
											.getRefreshableView()).scrollTo(0,
											0);
								}
							}, 100);
						}
					} else if (articleList.size() == 0) {
						AtyUtils.showShort(mActivity, "暂无任何帖子", false);
					} else {
						AtyUtils.showShort(mActivity, "已加载全部帖子", false);
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("论坛文章列表", error.toString());
					AtyUtils.showShort(mActivity, "获取论坛帖子失败，请稍后再试！", false);
					mPullToRefreshScrollView.onRefreshComplete();
				}
			};
			ZmStringRequest request = new ZmStringRequest(url, params,
					listener, errorListener);
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
			// With no connection no request is made, so the refresh is completed 100 ms later and
			// the pull indicator does not stay open.
			mPullToRefreshScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}, 100);
		}
	}
}
