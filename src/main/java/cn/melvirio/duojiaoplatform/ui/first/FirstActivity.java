/*
 * Drives the home screen: a banner carousel at the top and a paged grid of live rooms or videos
 * below, inside a scroll view that reloads on pull-down and loads further pages on pull-up. The
 * two radio buttons choose the list source through the tag field. Changing the tab, pulling down,
 * or returning from a watched room with a result resets the page index, the first-load flag and
 * the shared list before fetching again. Each list response appends to liveList, which the grid
 * adapter also holds, and sets isMore so pull-up knows whether another page may exist.
 */
package cn.melvirio.duojiaoplatform.ui.first;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.FirstLiveListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.FirstLiveList;
import cn.melvirio.duojiaoplatform.bean.RollViewBean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.UserInfoActivity1;
import cn.melvirio.duojiaoplatform.ui.first.activity.WatchLiveIngActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollGridView;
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

public class FirstActivity extends DuoJiaoActivity implements CompoundButton.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * Round avatar of the signed-in user, loaded from the stored avatar path in initViews; tapping
	 * it opens the user info screen.
	 */
	private EaseImageView iv_first_menu;
	private RadioButton rb_first1, rb_first2;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private RollViewPager mRollViewPager;
	private LinearLayout mLinearLayout;
	private NoScrollGridView gv_first_live;
	private FirstLiveListAdapter adapter;
	/**
	 * Backing list for the grid: the same instance is given to the adapter and to setList, so
	 * clearing or appending here is what the grid shows, and item clicks index into it by
	 * position.
	 */
	private List<FirstLiveList.DataBean> liveList;
	/**
	 * Page to request next; set back to 1 on every refresh or tab change and raised only by
	 * pull-up while isMore is set.
	 */
	private int pageindex = 1;
	/**
	 * True until the first non-empty page after a reset arrives, so the view jumps to the top once
	 * per reset rather than after every appended page.
	 */
	private boolean isFirst = true;
	private String tag = "fj";// "fj" or "cy", chosen by the radio buttons
	/**
	 * Set false when each list request starts and true only when a page returns at least one item;
	 * pull-up asks for another page only while it is true.
	 */
	private boolean isMore;

	@Override
	public void initContent() {
		setContent(R.layout.activity_first);
	}

	@Override
	public void initViews() {
		iv_first_menu = (EaseImageView) findViewById(R.id.iv_first_menu);
		iv_first_menu.setShapeType(1);
		DuoJiaoApp.imageLoader.loadImage((String) SpUtils.getData(mActivity,
				"user_avatar", ""), iv_first_menu,
				R.drawable.ease_default_avatar);
		iv_first_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, UserInfoActivity1.class));
			}
		});
		rb_first1 = (RadioButton) findViewById(R.id.rb_first1);
		rb_first2 = (RadioButton) findViewById(R.id.rb_first2);
		rb_first1.setOnCheckedChangeListener(this);
		rb_first2.setOnCheckedChangeListener(this);

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(
				R.id.mPullToRefreshScrollView);
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshScrollView.setOnRefreshListener(this);

		mRollViewPager = (RollViewPager) findViewById(R.id.mRollViewPager);
		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);

		gv_first_live = (NoScrollGridView) findViewById(R.id.gv_first_live);
		liveList = new ArrayList<FirstLiveList.DataBean>();
		adapter = new FirstLiveListAdapter(mActivity, liveList);
		gv_first_live.setAdapter(adapter);
		gv_first_live.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FirstLiveList.DataBean data = liveList.get(position);
				// Items with a VR path open in a browser; otherwise a room whose status is "2"
				// opens the player, and any other status opens the host's profile.
				if (TextUtils.isEmpty(data.vr_path)) {
					if (TextUtils.equals("2", data.status)) {// 直播中
						// When this check fails the tap does nothing, since there is no else
						// branch.
						if (API.isLoginChat()) {
							// Request code 2 lets onActivityResult recognise the return from the
							// player and reload the list.
							startActivityForResult(new Intent(mActivity, WatchLiveIngActivity.class)
											.putExtra("type", 2)
											.putExtra("room_id", data.id + "")
											.putExtra("user_id", data.user_id + "")
											.putExtra("chatroom_id", data.chatroom_id)
											.putExtra("videoPath", data.playUrl)
											.putExtra("rtmpUrl", data.playUrl)
											.putExtra("playUrl", data.playUrl)
											.putExtra("PLAY_TYPE", 0x002)
											.putExtra("liveStreaming", 1)
											.putExtra("enableRederingMsg", 0),
									2);
						}
					} else {
						startActivity(new Intent(mActivity, UserInfoActivity1.class)
								.putExtra("isFromLiving", true)
								.putExtra("user_id", data.user_id + ""));
					}
				} else {// vr
					AtyUtils.openBrowser(mActivity, data.vr_path);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data from the player triggers a full pull-down reload; a
		// cancelled return or one without data leaves the list as it is.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			onPullDownToRefresh(mPullToRefreshScrollView);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Events for a button being unchecked are ignored, so only the newly checked button resets
		// and fetches.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.rb_first1:
					tag = "fj";
					break;
				case R.id.rb_first2:
					tag = "cy";
					break;
			}
			// Same reset as pull-down, but only the list is fetched again; the banner is kept.
			pageindex = 1;
			isFirst = true;
			liveList.clear();
			adapter.setList(liveList);
			getLiveList();
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The arguments (true, false) set the label on the header only; pull-up sets the footer's
		// label instead.
		mPullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("上次刷新时间:" + label);
		// Resetting before initData makes the reload start at page 1 into an empty list; initData
		// then fetches both the banner and the list again.
		pageindex = 1;
		isFirst = true;
		liveList.clear();
		adapter.setList(liveList);
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上次加载时间:" + label);
		// Example: after page 2 returns items, isMore is true, so a pull-up asks for page 3. If
		// page 3 comes back empty, isMore stays false, later pull-ups only close the footer, and
		// pageindex stays 3 until a reset.
		if (isMore) {
			pageindex++;
			getLiveList();
		} else {
			// With nothing more to load, no request is sent and the footer is closed after 100 ms.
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
		mRollViewPager.removeAllViews();// 移除所有资源文件防止脏图出现
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取直播轮播图，请稍后...");
			Map<String, String> params = new HashMap<>();
			// The token is the MD5 hash of the service method name; getLiveList builds its token
			// the same way from the tag.
			params.put("token", MD5.GetMD5Code("Live01_GetIndexAdR"));
			ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/LiveService.asmx/Live01_GetIndexAdR",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("直播轮播图", response);
					RollViewBean rollViewBean = JSON.parseObject(response,
							RollViewBean.class);
					// A non-200 code or empty data shows the server message instead, and the
					// carousel stays empty because it was cleared above.
					if (rollViewBean.code == 200 && rollViewBean.data != null
							&& rollViewBean.data.size() > 0) {
						List<ImageView> imageList = new ArrayList<>();
						for (int i = 0; i < rollViewBean.data.size(); i++) {
							final RollViewBean.DataBean data = rollViewBean.data.get(i);
							ImageView iv = new ImageView(mActivity);
							iv.setScaleType(ImageView.ScaleType.FIT_XY);
							DuoJiaoApp.imageLoader.loadImage(data.img_url, iv);
							iv.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});
							imageList.add(iv);
						}
						if (imageList.size() > 0) {
							ZmImageAdapter adapter = new ZmImageAdapter(
									imageList);
							mRollViewPager.setMyAdapter(adapter);
							// One indicator dot per image is built inside mLinearLayout.
							mRollViewPager.initPointList(imageList.size(),
									mLinearLayout);
						}
					} else {
						AtyUtils.showShort(mActivity, rollViewBean.message,
								false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("直播轮播图", error.toString());
					AtyUtils.showShort(mActivity, "获取直播轮播图失败，请稍后再试！",
							false);
				}
			}));
		} else {
			// Without a network only the prompt is shown here, but the list step below still runs,
			// and getLiveList handles the missing network itself.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
		// On first load neither button is checked, so checking the first one fires
		// onCheckedChanged, which sets tag to "fj" and fetches. Later calls fetch directly with
		// the current tag.
		if (!rb_first1.isChecked() && !rb_first2.isChecked()) {
			rb_first1.setChecked(true);
		} else {
			getLiveList();
		}
	}

	/**
	 * Requests page pageindex of the list chosen by tag. "cy" calls the video list with only the
	 * page index. Any other tag calls the room list with an MD5 token of the tag, the tag itself,
	 * the app's stored longitude and latitude, and the page index.
	 */
	private void getLiveList() {
		// Cleared first, so a failed or empty request leaves pull-up with nothing more to load.
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			String url = null;
			Map<String, String> params = new HashMap<>();
			if (TextUtils.equals(tag, "cy")) {
				url = "http://api.platform.example/apiService.asmx/user_vr_list";
				params.put("page_index", pageindex + "");
				ShowDialog("正在获取视频列表，请稍后...");
			} else {
				url = "http://api.platform.example/LiveService.asmx/Live02_GetLiveRoomList";
				params.put("token", MD5.GetMD5Code(tag));
				params.put("tag", tag);
				params.put("longitude", DuoJiaoApp.longitude + "");
				params.put("latitude", DuoJiaoApp.latitude + "");
				params.put("page_index", pageindex + "");
				ShowDialog("正在获取主播列表，请稍后...");
			}
			ZmNetUtils.request(new ZmStringRequest(url, params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							if (TextUtils.equals(tag, "cy")) {
								AtyUtils.i("视频列表", response);
							} else {
								AtyUtils.i("主播列表", response);
							}
							// The spinner is closed before parsing, so it also closes when the
							// page is empty or the code is not 200.
							mPullToRefreshScrollView.onRefreshComplete();
							FirstLiveList firstLiveList = JSON.parseObject(response, FirstLiveList.class);
							if (firstLiveList.code == 200 && firstLiveList.data != null && firstLiveList.data.size() > 0) {
								isMore = true;
								// Items are appended, so pages build up until a reset clears
								// liveList.
								liveList.addAll(firstLiveList.data);
								adapter.setList(liveList);
								// The jump to the top is posted 100 ms later and happens only once
								// after each reset.
								if (isFirst) {// 第一次加载成功时滚动到顶部
									isFirst = false;
									mPullToRefreshScrollView.postDelayed(new Runnable() {
										@Override
										public void run() {
											((ScrollView) mPullToRefreshScrollView.getRefreshableView()).scrollTo(0, 0);
										}
									}, 100);
								}
							} else {
								// A failed or empty page shows "none" when the list is still
								// empty, and "all loaded" when earlier pages are already shown.
								if (liveList.size() == 0) {
									if (TextUtils.equals(tag, "cy")) {
										AtyUtils.showShort(mActivity, "暂无任何视频", false);
									} else {
										AtyUtils.showShort(mActivity, "暂无任何主播", false);
									}
								} else {
									if (TextUtils.equals(tag, "cy")) {
										AtyUtils.showShort(mActivity, "已加载全部视频", false);
									} else {
										AtyUtils.showShort(mActivity, "已加载全部主播", false);
									}
								}
							}
						}
					},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("主播列表", error.toString());
							if (TextUtils.equals(tag, "cy")) {
								AtyUtils.showShort(mActivity, "获取视频列表失败，请稍后再试！", false);
							} else {
								AtyUtils.showShort(mActivity, "获取主播列表失败，请稍后再试！", false);
							}
							// The error path also leaves isMore false, so pull-up will not ask for
							// any page until a reload or tab change resets the state.
							mPullToRefreshScrollView.onRefreshComplete();
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
			// Without a network the spinner is still closed after 100 ms, so the pull gesture does
			// not stay open.
			mPullToRefreshScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}, 100);
		}
	}

}
