/*
 * Shows a user's posts: the current user's own list, or another user's list under a header with
 * their avatar, name, post count and a follow or unfollow button. initTitlebar reads the intent
 * extras and decides between the two modes. initViews then hides or shows the header and mounts
 * SelfDynamicFragment or FriendDynamicFragment. For a friend, setData fills the header and keeps
 * the bean, and toFollow sends the follow or unfollow request and redraws the header from it.
 * deleteDynamic posts the ids of the posts selected in SelfDynamicFragment for deletion.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.FriendDynamicList;
import cn.melvirio.duojiaoplatform.bean.SelfDynamicList;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.AllopatryRoamFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FriendDynamicFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FriendFollowListFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.NearbyListFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.SelfDynamicFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.HashMap;
import java.util.Map;

public class FriendDynamicActivity extends DuoJiaoActivity implements View.OnClickListener {

	/**
	 * Picks which of the two backend services each request in this screen targets, and is passed
	 * on to the fragments and to FriendDetailsActivity.
	 */
	private boolean isEti;
	/**
	 * Set only in initTitlebar; initViews and setData read it, so initTitlebar must have run
	 * before them.
	 */
	private boolean isSelf;
	private String user_id;

	private LinearLayout ll_dynamic_friend;
	private EaseImageView iv_dynamic_avatar;
	private TextView tv_dynamic_name, tv_dynamic_count;
	private TextView tv_dynamic_follow, tv_dynamic_nofollow;

	private Fragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		user_id = getIntent().getStringExtra("user_id");
		// An empty user_id, or one that differs from the signed-in id, means friend mode with the
		// base titlebar; only an exact match such as "42" against "42" opens the user's own posts.
		if (TextUtils.isEmpty(user_id) || !TextUtils.equals(user_id, API.getUserId())) {
			return super.initTitlebar();
		} else {// 我的动态
			isSelf = true;
			return new DefaultTitlebar.Builder(this).setTitle("我的动态").setBackImage(R.drawable.back_white).create();
		}
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_friend_dynamic);
	}

	@Override
	public void initViews() {
		ll_dynamic_friend = (LinearLayout) findViewById(R.id.ll_dynamic_friend);
		if (isSelf) {
			// The friend header is gone in self mode because setData never fills it there.
			ll_dynamic_friend.setVisibility(View.GONE);
		} else {
			ll_dynamic_friend.setVisibility(View.VISIBLE);
		}
		iv_dynamic_avatar = (EaseImageView) findViewById(R.id.iv_dynamic_avatar);
		// Shape type 2 is the rounded-corner form set with a radius of 10.
		iv_dynamic_avatar.setShapeType(2);// 圆角
		iv_dynamic_avatar.setRadius(10);
		iv_dynamic_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 朋友详情
				FriendDetailsActivity.startFriendActivity(mActivity, user_id, isEti);
			}
		});
		tv_dynamic_name = (TextView) findViewById(R.id.tv_dynamic_name);
		tv_dynamic_count = (TextView) findViewById(R.id.tv_dynamic_count);
		tv_dynamic_follow = (TextView) findViewById(R.id.tv_dynamic_follow);
		tv_dynamic_follow.setOnClickListener(this);
		tv_dynamic_nofollow = (TextView) findViewById(R.id.tv_dynamic_nofollow);
		tv_dynamic_nofollow.setOnClickListener(this);
		if (isSelf) {
			// The fragment is kept in a field because deleteDynamic casts it to
			// SelfDynamicFragment to read the selected posts and to refresh the list.
			fragment = new SelfDynamicFragment(isEti);
		} else {
			fragment = new FriendDynamicFragment(user_id, isEti);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {

	}

	/**
	 * Public entry point for the friend's header data; it is ignored in self mode or for null, and
	 * toFollow calls it again after a successful toggle to redraw the buttons.
	 */
	public void setData(FriendDynamicList.DataBean data) {
		if (data != null && !isSelf) {// 自己没有数据
			this.data = data;
			// The view tag remembers the last avatar URL, so a repeated call with the same avatar,
			// such as after a follow toggle, does not reload the image.
			if (!TextUtils.equals((String) iv_dynamic_avatar.getTag(), data.avatar)) {
				iv_dynamic_avatar.setTag(data.avatar);
				DuoJiaoApp.imageLoader.loadImage(data.avatar, iv_dynamic_avatar, R.drawable.ease_default_avatar);
			}
			tv_dynamic_name.setText(data.nick_name);
			// A count of 5 shows as "5条动态".
			tv_dynamic_count.setText(data.count + "条动态");
			// Exactly one of the two buttons is visible; INVISIBLE rather than GONE keeps the
			// header layout from shifting.
			if (data.is_follow == 1) {// 已关注
				tv_dynamic_follow.setVisibility(View.INVISIBLE);
				tv_dynamic_nofollow.setVisibility(View.VISIBLE);
			} else {// 未关注
				tv_dynamic_follow.setVisibility(View.VISIBLE);
				tv_dynamic_nofollow.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The last friend bean passed to setData; toFollow does nothing while it is null, and the
	 * callbacks below flip its is_follow in place.
	 */
	private FriendDynamicList.DataBean data;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dynamic_follow:
		case R.id.tv_dynamic_nofollow:// 关注/取消关注
			toFollow();
			break;
		}
	}

	// 关注/取消关注
	private void toFollow() {
		// Before setData has delivered a bean, button clicks are ignored.
		if (data != null) {
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				Map<String, String> params = new HashMap<String, String>();
				// The token sent is the MD5 of the signed-in user id.
				params.put("token", MD5.GetMD5Code(API.getUserId()));
				params.put("user_id", API.getUserId());
				params.put("to_user_id", data.user_id + "");
				// The current is_follow value picks the action: 1 sends "sub" to unfollow,
				// anything else sends "add".
				if (data.is_follow == 1) {// 已关注
					params.put("method", "sub");
					ShowDialog("正在取消关注，请稍后...");
				} else {
					ShowDialog("正在关注，请稍后...");
					params.put("method", "add");
				}
				ZmNetUtils.request(new ZmStringRequest(isEti
						? "http://api.service.example/etiService.asmx/Eti12_DoFollow"
						: "http://api.service.example/apiService.asmx/Job12_DoFollow", params,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								dismissDialog();
								AtyUtils.i("关注", response);
								Bean bean = JSON.parseObject(response, Bean.class);
								AtyUtils.showShort(mActivity, bean.message, false);
								// The local state flips only on code 200; other codes leave the
								// buttons as they were and only show the server message.
								if (bean.code == 200) {
									if (data.is_follow == 1) {// 已关注
										data.is_follow = 0;
									} else {// 未关注
										data.is_follow = 1;
									}
									// Raises the static refresh flag on FriendFollowListFragment
									// because the follow list has changed.
									FriendFollowListFragment.isRefresh = true;
									setData(data);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
								AtyUtils.i("关注", error.toString());
								// is_follow has not been flipped on failure, so it still tells
								// which action was tried and picks the matching error text.
								if (data.is_follow == 1) {// 已关注
									AtyUtils.showShort(mActivity, "取消关注失败，请稍后再试！", false);
								} else {
									AtyUtils.showShort(mActivity, "关注失败，请稍后再试！", false);
								}
							}
						}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

	private DefaultHintDialog dialogHint;

	/**
	 * Only valid in self mode, because it casts fragment to SelfDynamicFragment.
	 */
	private void deleteDynamic() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在删除动态，请稍后...");
			String ids = "";
			// Joins the selected post ids with commas; ids 3 and 7 build "3,7," and the trailing
			// comma is then cut to give "3,7". An empty selection sends an empty r_id.
			for (int i = 0; i < ((SelfDynamicFragment) fragment).getSelectedData().size(); i++) {
				ids += ((SelfDynamicList.DataBean) ((SelfDynamicFragment) fragment).getSelectedData().get(i)).id + ",";
			}
			if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
				ids = ids.substring(0, ids.length() - 1);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("r_id", ids);
			ZmNetUtils.request(new ZmStringRequest(isEti
					? "http://api.service.example/etiService.asmx/Eti42_DelRecruitment"
					: "http://api.service.example/apiService.asmx/Job42_DelRecruitment", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("删除动态", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {
								((DefaultTitlebar) titlebar).tv_menu.setText("编辑");
								if (fragment != null) {
									((SelfDynamicFragment) fragment).setChecked(false);
									((SelfDynamicFragment) fragment)
											.onRefresh(((SelfDynamicFragment) fragment).getPullToRefreshListView());
								}
								// Flags these two lists to refresh, since the deleted posts may
								// appear in them.
								NearbyListFragment.isRefresh = true;
								AllopatryRoamFragment.isRefresh = true;
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("删除动态", error.toString());
							AtyUtils.showShort(mActivity, "删除动态失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
