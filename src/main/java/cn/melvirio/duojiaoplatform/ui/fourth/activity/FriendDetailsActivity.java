/*
 * Shows another user's profile and lets the viewer chat with, follow, blacklist or report them.
 * The target user id and the isEti flag come from the launching intent and are read in
 * initTitlebar; isEti then picks the label text and one of two endpoint families (etiService or
 * apiService) for every request. Each onResume clears the views through setFriendDetailsData(null)
 * and requests the publisher info; a successful response passes the first record back into the
 * same method, which fills the views. The data field is shared state: it stays null until a
 * profile arrives, and the chat, follow and blacklist handlers do nothing while it is null.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.DynamicImageAdapter;
import cn.melvirio.duojiaoplatform.adapter.HorizontialImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.FriendDetails;
import cn.melvirio.duojiaoplatform.chat.ChatActivity;
import cn.melvirio.duojiaoplatform.dialog.AdCountDownDialog;
import cn.melvirio.duojiaoplatform.dialog.BlackAndExportDialog;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog2;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FriendFollowListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//好友资料
public class FriendDetailsActivity extends DuoJiaoActivity implements View.OnClickListener,
		BlackAndExportDialog.OnBlackAndExportListener {

	/**
	 * Does nothing when the context is null or the id is empty, so callers get no error for a
	 * missing id. The id travels as "friend_id" and isEti travels under its own name; initTitlebar
	 * and onNewIntent read these keys.
	 */
	public static void startFriendActivity(Context mActivity, String user_id, boolean isEti) {
		if (mActivity != null && !TextUtils.isEmpty(user_id)) {
			Intent intent = new Intent(mActivity, FriendDetailsActivity.class);
			intent.putExtra("friend_id", user_id);
			intent.putExtra("isEti", isEti);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Picks the eti or job endpoint for the follow, blacklist and profile requests, and the
	 * section label and chat mode; it is read once from the intent.
	 */
	private boolean isEti;
	private String friend_id;// 用户id
	/**
	 * When true, setFriendDetailsData leaves the chat, follow and blacklist buttons hidden, so a
	 * user cannot act on their own profile.
	 */
	private boolean isSelf;// 是否是自己

	/**
	 * Created on first use and shared by the follow and blacklist confirmations, so only one hint
	 * dialog exists per screen.
	 */
	private DefaultHintDialog2 dialogHint;
	private BlackAndExportDialog dialogBlack;

	private GridView gv_friend_pics;
	private ImageView iv_friend_sex;
	private TextView tv_friend_job;
	private TextView tv_friend_time;

	private TextView tv_friend_dynamic_name;
	private TextView tv_friend_dynamic_time;
	private TextView tv_friend_dynamic_content;
	private NoScrollImageGridView gv_friend_dynamic_images;

	private ImageView iv_friend_personal;
	private ImageView iv_friend_enterprise;
	private TextView tv_friend_content;
	private TextView tv_friend_register_time;
	private TextView tv_friend_platform_id;

	private FrameLayout fl_friend_chat;
	private FrameLayout fl_friend_follow;
	private FrameLayout fl_friend_black;

	private HorizontialImageAdapter adapter;

	@Override
	public BaseTitlebar initTitlebar() {
		// The extras are read here, so isEti and friend_id are already set when initViews uses
		// isEti for its label.
		isEti = getIntent().getBooleanExtra("isEti", false);
		// 获取好友id
		friend_id = getIntent().getStringExtra("friend_id");
		// An empty id skips the comparison and isSelf stays false.
		if (!TextUtils.isEmpty(friend_id)) {
			// 判断是不是自己
			if (TextUtils.equals(friend_id, API.getUserId())) {
				isSelf = true;
			}
		}
		// The title starts empty; setFriendDetailsData replaces it with the nickname once the
		// profile loads.
		return new DefaultTitlebar.Builder(this)//
				.setTitle("")//
				.setBackImage(R.drawable.back_white)//
				.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_friend_details);
	}

	@Override
	public void initViews() {
		gv_friend_pics = (GridView) findViewById(R.id.gv_friend_pics);
		iv_friend_sex = (ImageView) findViewById(R.id.iv_friend_sex);
		tv_friend_job = (TextView) findViewById(R.id.tv_friend_job);
		tv_friend_time = (TextView) findViewById(R.id.tv_friend_time);

		TextView tv_friend_dynamic = (TextView) findViewById(R.id.tv_friend_dynamic);
		// The same TextView opens FriendDynamicActivity with the same isEti flag, so the label and
		// the opened list stay in step.
		tv_friend_dynamic.setText(isEti ? "花絮活动动态" : "求职招聘动态");
		tv_friend_dynamic.setOnClickListener(this);

		tv_friend_dynamic_name = (TextView) findViewById(R.id.tv_friend_dynamic_name);
		tv_friend_dynamic_time = (TextView) findViewById(R.id.tv_friend_dynamic_time);
		tv_friend_dynamic_content = (TextView) findViewById(R.id.tv_friend_dynamic_content);
		gv_friend_dynamic_images = (NoScrollImageGridView) findViewById(R.id.gv_friend_dynamic_images);

		iv_friend_personal = (ImageView) findViewById(R.id.iv_friend_personal);
		iv_friend_enterprise = (ImageView) findViewById(R.id.iv_friend_enterprise);
		tv_friend_content = (TextView) findViewById(R.id.tv_friend_content);
		tv_friend_register_time = (TextView) findViewById(R.id.tv_friend_register_time);
		tv_friend_platform_id = (TextView) findViewById(R.id.tv_friend_platform_id);

		fl_friend_chat = (FrameLayout) findViewById(R.id.fl_friend_chat);
		fl_friend_chat.setOnClickListener(this);
		fl_friend_follow = (FrameLayout) findViewById(R.id.fl_friend_follow);
		fl_friend_follow.setOnClickListener(this);
		fl_friend_black = (FrameLayout) findViewById(R.id.fl_friend_black);
		fl_friend_black.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_friend_dynamic:// 求职招聘动态 花絮活动动态 查看更多动态
			startActivity(new Intent(mActivity, FriendDynamicActivity.class) //
			.putExtra("isEti", isEti) //
			.putExtra("user_id", friend_id));
			break;
		case R.id.fl_friend_chat:// 私聊

			// The chat id only exists after the profile has loaded; before that, or when the
			// server sent no hx_username, the tap is ignored.
			if (data != null && !TextUtils.isEmpty(data.hx_username)) {
				ChatActivity.startChatActivity(mActivity , data.hx_username , isEti);
			}
			break;
		case R.id.fl_friend_follow:// 关注
			// Follow is only offered once a profile is loaded; the dialog asks for confirmation
			// before any request is sent.
			if (data != null) {
				if (dialogHint == null) {
					dialogHint = new DefaultHintDialog2(mActivity);
				}
				dialogHint.showHintDialog("关注可订阅对方动态", new HintDialogListener() {

					@Override
					public void clickConfirmButton() {
						if (ZmNetUtils.isNetworkConnect(mActivity)) {
							ShowDialog("正在关注，请稍后...");
							Map<String, String> params = new HashMap<String, String>();
							// The token is the MD5 helper's result for the current user's id; the
							// blacklist and profile requests build it the same way.
							params.put("token", MD5.GetMD5Code(API.getUserId()));
							params.put("user_id", API.getUserId());
							params.put("to_user_id", friend_id);
							params.put("method", "add");
							// The endpoint family follows isEti; the "method" value "add" asks the
							// follow endpoint to add the relation.
							ZmNetUtils.request(new ZmStringRequest(
									isEti ? "http://api.sample-platform.example/etiService.asmx/Eti12_DoFollow"
											: "http://api.sample-platform.example/apiService.asmx/Job12_DoFollow", params,
									new Response.Listener<String>() {

										@Override
										public void onResponse(String response) {
											dismissDialog();
											AtyUtils.i("关注", response);
											Bean bean = JSON.parseObject(
													response, Bean.class);
											AtyUtils.showShort(mActivity,
													bean.message, false);
											// Only code 200 changes state. Setting
											// FriendFollowListFragment.isRefresh marks that list,
											// and setting is_follow to 1 keeps data in line with
											// the hidden button, so a later refresh of data would
											// not show the button again. Any other code only shows
											// the server message.
											if (bean.code == 200) {
												FriendFollowListFragment.isRefresh = true;
												data.is_follow = 1;
												fl_friend_follow
														.setVisibility(View.GONE);
											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {
											// Failures also close the progress dialog; the follow
											// state is unchanged, so the button stays visible for
											// another try.
											dismissDialog();
											AtyUtils.i("关注", error.toString());
											AtyUtils.showShort(mActivity,
													"关注失败，请稍后再试！", false);
										}
									}));
						} else {
							// When offline, no request is made and the shared network prompt is
							// shown instead.
							ZmNetUtils.setNetworkConnect(mActivity);
						}
					}
				});
			}
			break;
		case R.id.fl_friend_black:// 黑名单 拉黑

			// Registering this activity as the listener routes the dialog's two choices to
			// toBlackFriend and toExportFriend.
			if (dialogBlack == null) {
				dialogBlack = new BlackAndExportDialog(mActivity);
				dialogBlack.setOnBlackAndExportListener(this);
			}
			dialogBlack.showDialog();
			break;

		}
	}

	@Override
	public void toBlackFriend() {// 选择拉黑
		// Uses the same confirm-then-request pattern as follow and shares dialogHint, so the later
		// call replaces the earlier message and listener.
		if (data != null) {
			if (dialogHint == null) {
				dialogHint = new DefaultHintDialog2(mActivity);
			}
			dialogHint
					.showHintDialog(
							"拉黑后将不会收到对方发来的消息，可在“设置>黑名单”中解除，是否拉黑？",
							new HintDialogListener() {

								@Override
								public void clickConfirmButton() {
									if (ZmNetUtils.isNetworkConnect(mActivity)) {
										ShowDialog("正在拉黑，请稍后...");
										Map<String, String> params = new HashMap<String, String>();
										params.put("token",
												MD5.GetMD5Code(API.getUserId()));
										params.put("user_id", API.getUserId());
										params.put("to_user_id", friend_id);
										ZmNetUtils.request(new ZmStringRequest(
												isEti ? "http://api.sample-platform.example/etiService.asmx/Eti32_AddBlackList"
														: "http://api.sample-platform.example/apiService.asmx/Job32_AddBlackList",
												params,
												new Response.Listener<String>() {

													@Override
													public void onResponse(
															String response) {
														dismissDialog();
														AtyUtils.i("拉黑",
																response);
														Bean bean = JSON
																.parseObject(
																		response,
																		Bean.class);
														AtyUtils.showShort(
																mActivity,
																bean.message,
																false);
														// On success is_black is set to 1 and the button
														// hidden, matching the rule in setFriendDetailsData
														// that hides the button when is_black is 1.
														if (bean.code == 200) {
															data.is_black = 1;
															fl_friend_black
																	.setVisibility(View.GONE);
														}
													}
												}, new Response.ErrorListener() {

													@Override
													public void onErrorResponse(
															VolleyError error) {
														dismissDialog();
														AtyUtils.i("拉黑",
																error.toString());
														AtyUtils.showShort(
																mActivity,
																"拉黑失败，请稍后再试！",
																false);
													}
												}));
									} else {
										ZmNetUtils.setNetworkConnect(mActivity);
									}
								}
							});
		}
	}

	@Override
	public void toExportFriend() {// 选择举报
		// Reporting only needs the target id and the isEti flag; it does nothing until a profile
		// is loaded.
		if (data != null) {
			startActivity(new Intent(mActivity, ReportFriendActivity1.class) //
					.putExtra("isEti", isEti) //
					.putExtra("to_user_id", friend_id));
		}
	}

	/**
	 * Shows the countdown ad dialog for the current endpoint family whenever initData runs.
	 */
	@Override
	public void initData() {
		// 广告弹窗
		new AdCountDownDialog(mActivity).showAdCountDownDialog(isEti);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first hides the previous profile and nulls data while the request runs, so the
		// action buttons cannot act on stale state; each return to the screen reloads the profile.
		setFriendDetailsData(null);// 数据为空 控件全部隐藏
		// 获取用户详情 包括自己的
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取用户资料，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId()); // 用户id
			// user_id is the viewer and to_user_id the profile owner; when they match, the server
			// returns the viewer's own profile.
			params.put("to_user_id", friend_id);
			ZmNetUtils.request(new ZmStringRequest(//
					isEti ? "http://api.sample-platform.example/etiService.asmx/Eti03_GetPublisherInfo"
							: "http://api.sample-platform.example/apiService.asmx/Job03_GetPublisherInfo", params,//
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("获取用户资料", response);
							FriendDetails friendDetails = JSON.parseObject(
									response, FriendDetails.class);
							// Only the first record of the list is used. A non-200 code or an
							// empty list shows the server message and leaves the cleared layout in
							// place.
							if (friendDetails.code == 200
									&& friendDetails.data != null
									&& friendDetails.data.size() > 0) {
								setFriendDetailsData(friendDetails.data.get(0));
							} else {
								AtyUtils.showShort(mActivity,
										friendDetails.message, false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("获取用户资料", error.toString());
							AtyUtils.showShort(mActivity, "获取用户资料失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * Works in two phases: it first resets every view to its empty state, then fills them only
	 * when data is non-null. Passing null therefore leaves a blank profile with all action buttons
	 * hidden.
	 */
	private void setFriendDetailsData(FriendDetails.DataBean data) {
		// Stores the record so the click handlers can check it and update is_follow and is_black
		// later.
		this.data = data;
		// 顶部标题和样式 默认置为空
		((DefaultTitlebar) titlebar).tv_title.setText("");
		gv_friend_pics.setVisibility(View.INVISIBLE);// 相册
		iv_friend_sex.setVisibility(View.INVISIBLE);// 性别
		tv_friend_job.setVisibility(View.INVISIBLE);// 用户类型

		// 求职招聘动态
		tv_friend_dynamic_name.setText("");// 用户名
		// The time and content are shown as hints rather than text, so they are reset as hints
		// here too.
		tv_friend_dynamic_time.setHint("");
		tv_friend_dynamic_content.setHint("");
		gv_friend_dynamic_images.setVisibility(View.INVISIBLE);// 图片

		// 我的权益
		iv_friend_personal.setImageResource(R.drawable.authenticate_no);
		iv_friend_enterprise.setImageResource(R.drawable.authenticate_no);

		tv_friend_content.setText("");// 个人介绍
		tv_friend_register_time.setText("");// 注册时间
		tv_friend_platform_id.setText("");// 平台号

		fl_friend_chat.setVisibility(View.GONE);
		fl_friend_follow.setVisibility(View.GONE);
		fl_friend_black.setVisibility(View.GONE);

		if (data != null) {
			// 保存用户信息 用来在聊天中显示 保存此人的头像和昵称
			if (!TextUtils.isEmpty(data.hx_username)) {// 该好友具有聊天的id
				// Registers the chat id with its avatar and nickname, so the chat screen can show
				// them for this user.
				DuoJiaoApp.userProvider.setUser(data.hx_username,
						data.user_id + "", data.avatar, data.nick_name);
			}

			// 标题 设置为昵称
			((DefaultTitlebar) titlebar).tv_title.setText(data.nick_name);
			// The album grid is only shown when at least one image exists; otherwise it stays
			// invisible.
			if (data.personImgList != null && data.personImgList.size() > 0) {
				gv_friend_pics.setVisibility(View.VISIBLE);
				// 相册
				List<String> itemList = new ArrayList<String>();
				for (int i = 0; i < data.personImgList.size(); i++) {
					itemList.add(data.personImgList.get(i).img_path);
				}
				adapter = new HorizontialImageAdapter(mActivity, itemList);
				gv_friend_pics.setAdapter(adapter);
				// 动态设置gridView的宽度等属性
				int size = itemList.size();// 数据个数
				//屏幕宽度-左右padding
				int paddingParentWidth = AtyUtils.getScreenWidth(this)
						- MyUtils.dip2px(this, 16 + 16 + 8 + 8);
				// Item宽度
				int item = paddingParentWidth / 4;
				// gridview宽度
				int gridWidth = (item + MyUtils.dip2px(this, 12)) * size;

				// 设置控件参数
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// Makes a one-row, horizontally sized grid: each column is a quarter of the screen
				// width minus 48dp, and the grid reserves 12dp extra per image. For example, on a
				// 1080px screen where dip2px(48) returns 144 and dip2px(12) returns 36, the item
				// width is 936/4 = 234 and three images give a grid width of (234+36)*3 = 810.
				gv_friend_pics.setLayoutParams(params);
				gv_friend_pics.setColumnWidth(item);
				gv_friend_pics.setHorizontalSpacing(MyUtils.dip2px(this, 8));
				gv_friend_pics.setStretchMode(GridView.NO_STRETCH);
				gv_friend_pics.setNumColumns(size); // 设置列数量=列表集合数
			}

			// 设置性别
			switch (data.sex) {
			// Only 1 and 2 are mapped; any other value leaves the sex icon invisible.
			case 1:
				iv_friend_sex.setVisibility(View.VISIBLE);
				iv_friend_sex.setImageResource(R.drawable.friend_details_man);
				break;
			case 2:
				iv_friend_sex.setVisibility(View.VISIBLE);
				iv_friend_sex.setImageResource(R.drawable.friend_details_woman);
				break;
			}

			// 用户类型
			if (data.single_oauth == 1) {
				// single_oauth is checked first, so a user with both flags set shows "个人".
				tv_friend_job.setVisibility(View.VISIBLE);
				tv_friend_job.setText("个人");
			} else if (data.business_oauth == 1) {
				tv_friend_job.setVisibility(View.VISIBLE);
				tv_friend_job.setText("单位");
			}

			// 设置求职招聘动态
			if (data.newRecruitment != null) {
				tv_friend_dynamic_name.setText(data.newRecruitment.nick_name);
				// add_time must match yyyy-MM-dd HH:mm:ss; if it cannot be parsed, the exception
				// is printed and the time hint stays empty.
				try {
					tv_friend_dynamic_time
							.setHint(DateUtils.getTimestampString(new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss")
									.parse(data.newRecruitment.add_time)));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				tv_friend_dynamic_content.setHint(data.newRecruitment.contents);

				// The image grid only appears for a non-empty list; the name and content above are
				// still shown without images.
				if (data.newRecruitment.imgList != null
						&& data.newRecruitment.imgList.size() > 0) {
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < data.newRecruitment.imgList.size(); i++) {
						list.add(data.newRecruitment.imgList.get(i).img_path);
					}
					// This local adapter shadows the album adapter field, which is left unchanged.
					DynamicImageAdapter adapter = new DynamicImageAdapter(
							mActivity, list, false, "", isEti);
					gv_friend_dynamic_images.setAdapter(adapter);
					gv_friend_dynamic_images.setVisibility(View.VISIBLE);
				}
			}

			// 设置我的权益
			if (data.single_oauth == 1) {
				// Unlike the user-type label, both badges can be set at once.
				iv_friend_personal.setImageResource(R.drawable.authenticate_yes);
			}
			if (data.business_oauth == 1) {
				iv_friend_enterprise
						.setImageResource(R.drawable.authenticate_yes);
			}

			// 其他
			tv_friend_content.setText(data.info); // 个人简介
			// The registration time is shown as the server's string, with no parsing.
			tv_friend_register_time.setText(data.add_time);// 注册时间
			tv_friend_platform_id.setText(data.platform_id);// 平台号

			// 如果不是自己
			if (!isSelf) {
				// 私聊按钮
				fl_friend_chat.setVisibility(View.VISIBLE);

				// 关注 是否已经关注
				if (data.is_follow != 1) {// 未关注
					// Any value other than 1, including 0, counts as not yet followed.
					fl_friend_follow.setVisibility(View.VISIBLE);
				}

				// 拉黑

				if (data.is_black != 1) {// 未拉黑
					// Likewise, any is_black value other than 1 shows the blacklist button.
					fl_friend_black.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The same user id passes the new intent through unchanged. A different id finishes this
		// screen and starts a new one, because friend_id, isSelf and isEti are only read in
		// initTitlebar.
		String user_id = intent.getStringExtra("friend_id");
		if (TextUtils.equals(user_id, friend_id)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Stays null until a profile response succeeds, and is reset to null on every onResume.
	 */
	private FriendDetails.DataBean data;
}
