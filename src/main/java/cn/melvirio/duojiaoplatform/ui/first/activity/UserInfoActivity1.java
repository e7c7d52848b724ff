/*
 * Shows a user's profile header and a paged grid of past live broadcasts, lets the owner switch
 * into an edit mode to select and delete records, and gates the apply-for-live and start-live
 * buttons on an application status read from the server. initTitlebar runs first and, when the
 * intent carries isFromLiving, forwards to UserInfoActivity1_2 and finishes. Otherwise initViews
 * wires the grid, adapter and buttons, initData loads page 1, and onResume refreshes the header
 * and the status field state. When the static isRefresh flag is set, onResume also restarts the
 * list from page 1. Pages are appended to itemList, which the adapter holds, and a successful
 * delete reloads from the first page.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.LiveHistoryRecordAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.BeginLive;
import cn.melvirio.duojiaoplatform.bean.LiveHistoryRecord;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.runtimepermissions.PermissionsManager;
import cn.melvirio.duojiaoplatform.runtimepermissions.PermissionsResultAction;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.UserInfoTopView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's check-change callback so that ticking a row's box can update the
 * select-all indicator.
 */
public class UserInfoActivity1 extends DuoJiaoActivity implements View.OnClickListener, LiveHistoryRecordAdapter.OnLiveHistoryRecordListener {

	private UserInfoTopView mUserInfoTopView;// 用户信息头部
	private LinearLayout ll_live_host;
	private TextView tv_user_apply_for_live;// 申请直播
	private TextView tv_user_start_to_live;// 开始直播
	private TextView tv_user_dynamic;// 动态
	private TextView tv_user_draft;// 草稿箱
	private TextView tv_user_live_record;// 直播/编辑

	private PullToRefreshGridView gv_live_record;
	private LiveHistoryRecordAdapter adapter;
	/**
	 * The same list instance is handed to the adapter; pages are appended to it and every reset
	 * clears it in place rather than replacing it, so the adapter keeps seeing the current list.
	 */
	private List<LiveHistoryRecord.DataBean> itemList;// 数据
	/**
	 * One-based page number; it grows only on a pull-up while isMore is true and is set back to 1
	 * on reloads.
	 */
	private int page_index = 1;
	/**
	 * Cleared before every request and set true only when a page comes back non-empty, so an empty
	 * page, a failure or a non-200 code stops further paging.
	 */
	private boolean isMore = false;

	private LinearLayout ll_live_bottom;
	private TextView tv_user_live_all;// 全选
	private TextView tv_user_live_delete;// 删除
	private boolean isSelectedAll;// 是否全选

	/**
	 * Application status as read by onClick: -1 none, 0 under review, 1 approved, 2 rejected. It
	 * stays -1 until getUserInfo's response sets it, and also when the status field is empty.
	 */
	private int state = -1;
	private boolean isFromLiving;// 是否查看主播信息
	private String user_id;// 主播用户id

	@Override
	public BaseTitlebar initTitlebar() {
		String title = "个人中心";
		isFromLiving = getIntent().getBooleanExtra("isFromLiving", false);
		// A caller that asks to view a host is passed on with the same user_id; this screen closes
		// and no title bar is built.
		if (isFromLiving) {
			user_id = getIntent().getStringExtra("user_id");
			startActivity(new Intent(mActivity, UserInfoActivity1_2.class).putExtra("user_id", user_id));
			finish();
			return null;
		}
		return new DefaultTitlebar.Builder(this).setTitle(title).setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_user_info1);
	}

	/**
	 * Static, so it is shared by every instance of this activity; onResume clears it and then
	 * reloads the list from page 1.
	 */
	public static boolean isRefresh;// 是否刷新直播记录列表

	@Override
	public void initViews() {
		getSupportFragmentManager();
		mUserInfoTopView = (UserInfoTopView) findViewById(R.id.mUserInfoTopView);
		ll_live_host = (LinearLayout) findViewById(R.id.ll_live_host);
		tv_user_apply_for_live = (TextView) findViewById(R.id.tv_user_apply_for_live);
		tv_user_apply_for_live.setOnClickListener(this);
		tv_user_start_to_live = (TextView) findViewById(R.id.tv_user_start_to_live);
		tv_user_start_to_live.setOnClickListener(this);
		tv_user_dynamic = (TextView) findViewById(R.id.tv_user_dynamic);
		tv_user_dynamic.setOnClickListener(this);
		tv_user_draft = (TextView) findViewById(R.id.tv_user_draft);
		tv_user_draft.setOnClickListener(this);
		tv_user_live_record = (TextView) findViewById(R.id.tv_user_live_record);
		tv_user_live_record.setOnClickListener(this);
		gv_live_record = (PullToRefreshGridView) findViewById(R.id.gv_live_record);
		// 上拉加载更多
		gv_live_record.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gv_live_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				gv_live_record.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上次加载时间:" + label);
				// With no more pages no request is sent, but stopRefresh is still needed to hide
				// the loading indicator.
				if (isMore) {
					page_index++;
					getLiveHistoryRecord();
				} else {
					stopRefresh();
				}
			}
		});
		ll_live_bottom = (LinearLayout) findViewById(R.id.ll_live_bottom);
		tv_user_live_all = (TextView) findViewById(R.id.tv_user_live_all);
		tv_user_live_all.setOnClickListener(this);
		tv_user_live_delete = (TextView) findViewById(R.id.tv_user_live_delete);
		tv_user_live_delete.setOnClickListener(this);
		itemList = new ArrayList<LiveHistoryRecord.DataBean>();
		adapter = new LiveHistoryRecordAdapter(mActivity, itemList);
		adapter.setOnLiveHistoryRecordListener(this);
		gv_live_record.setAdapter(adapter);
		gv_live_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes itemList directly; the selected record's video path
				// and cover go to the player, started with request code 3.
				LiveHistoryRecord.DataBean item = itemList.get(position);
				startActivityForResult(new Intent(mActivity, ShowVideoPlayerActivity.class).putExtra("video_url", item.video_path).putExtra("video_cover", item.cover), 3);
			}
		});

	}

	@Override
	public void initData() {
		// When viewing someone else, the edit button, host panel and edit toggle are hidden, so
		// only the record list remains.
		if (isFromLiving) {// 查看主播信息
			mUserInfoTopView.tv_user_edit.setVisibility(View.INVISIBLE);
			ll_live_host.setVisibility(View.GONE);
			tv_user_live_record.setVisibility(View.GONE);
		}
		getLiveHistoryRecord();
	}

	private void getLiveHistoryRecord() {
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(mActivity)) {// 网络连接正常
			ShowDialog("正在获取直播记录，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token sent is the MD5 of the same user id that goes in user_id: the host's id
			// when viewing a host, otherwise the logged-in user's.
			if (isFromLiving) {
				params.put("token", MD5.GetMD5Code(user_id));
				params.put("user_id", user_id);
			} else {
				params.put("token", MD5.GetMD5Code(API.getUserId()));
				params.put("user_id", API.getUserId());
			}
			params.put("page_index", page_index + "");
			ZmNetUtils.request(new ZmStringRequest("http://api.liveapp.example/LiveService.asmx/Live13_GetLiveHistory", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					stopRefresh();
					AtyUtils.i("获取直播记录", response);
					LiveHistoryRecord info = JSON.parseObject(response, LiveHistoryRecord.class);
					// Only code 200 with a non-empty data array changes the list; any other
					// response just closes the dialog and indicator.
					if (info.code == 200) {
						if (info.data != null && info.data.size() > 0) {
							isMore = true;
							itemList.addAll(info.data);
							// Selection is cleared on every item, earlier pages included, and the
							// select-all indicator is reset to match.
							for (int i = 0; i < itemList.size(); i++) {
								itemList.get(i).isSelected = false;
							}
							adapter.setList(itemList);
							setSelectedAll(false);
						}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					stopRefresh();
					AtyUtils.i("获取直播记录", error.toString());
					AtyUtils.showShort(mActivity, "获取直播记录失败，请稍后再试！", false);
				}
			}));
		} else {
			stopRefresh();
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void stopRefresh() {
		// The pull-to-refresh indicator is hidden 1000 ms later rather than at once.
		gv_live_record.postDelayed(new Runnable() {

			@Override
			public void run() {
				gv_live_record.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_apply_for_live:// 申请直播
			// Only a pending review (state 0) blocks applying; every other state, rejected
			// included, is passed on to ApplyForLiveActivity.
			if (state == 0) {
				AtyUtils.showShort(mActivity, "您的直播申请正在审核中，请耐心等待", false);
			} else {
				startActivity(new Intent(mActivity, ApplyForLiveActivity.class).putExtra("state", state));
			}
			break;
		case R.id.tv_user_start_to_live:// 开始直播
			switch (state) {
			case -1:
				AtyUtils.showShort(mActivity, "您还没有申请开通直播", false);
				break;
			case 0:
				AtyUtils.showShort(mActivity, "您的直播申请正在审核中，请耐心等待", false);
				break;
			case 1:
				startToLive();
				break;
			case 2:
				AtyUtils.showShort(mActivity, "您的直播申请未通过，请重新提交申请", false);
				break;
			default:
				break;
			}
			break;
		case R.id.tv_user_dynamic:// 个人动态
			startActivity(new Intent(mActivity, UserDynamicActivity.class));
			break;
		case R.id.tv_user_draft:// 草稿箱
			startActivity(new Intent(mActivity, UserDynamicDraftsActivity.class));
			break;
		case R.id.tv_user_live_record:// 直播记录
			// Edit mode is tracked by the bottom bar's visibility: showing it turns on checkboxes
			// in the adapter and relabels the toggle, and hiding it does the reverse.
			if (ll_live_bottom.getVisibility() == View.GONE) {
				ll_live_bottom.setVisibility(View.VISIBLE);
				tv_user_live_record.setText("完成");
				adapter.setEdited(true);
			} else {
				ll_live_bottom.setVisibility(View.GONE);
				tv_user_live_record.setText("编辑");
				adapter.setEdited(false);
			}
			break;
		case R.id.tv_user_live_all:
			// The flag is flipped first and then copied onto every item, so the rows and the
			// indicator agree.
			setSelectedAll(!isSelectedAll);
			if (itemList != null && itemList.size() > 0) {
				for (int i = 0; i < itemList.size(); i++) {
					itemList.get(i).isSelected = isSelectedAll;
				}
				adapter.setList(itemList);
			}
			break;
		case R.id.tv_user_live_delete:
			if (adapter != null && adapter.getSelectedData() != null) {
				if (adapter.getSelectedData().size() > 0) {
					deleteRecords();
				} else {
					AtyUtils.showShort(mActivity, "请选择要删除的记录", false);
				}
			}
			break;
		default:
			break;
		}
	}

	private void deleteRecords() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {// 网络连接正常
			ShowDialog("正在删除直播记录，请稍后...");
			String id = "";
			// Builds a comma-separated id list, e.g. selected ids 5 and 9 give "5,9," and then
			// "5,9" once the trailing comma is cut.
			for (int i = 0; i < adapter.getSelectedData().size(); i++) {
				id += adapter.getSelectedData().get(i).id + ",";
			}
			if (!TextUtils.isEmpty(id) && id.endsWith(",")) {
				id = id.substring(0, id.length() - 1);
			}
			Map<String, String> params = new HashMap<String, String>();
			// A delete always uses the logged-in user's id, whatever the isFromLiving setting.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("id", id);
			ZmNetUtils.request(new ZmStringRequest("http://api.liveapp.example/LiveService.asmx/Live14_DelHistory", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("删除直播记录", response);
					Bean info = JSON.parseObject(response, Bean.class);
					// The server's message is shown for any code. On 200 the list resets to page
					// 1, edit mode's bar and label are restored, and the first page is fetched
					// again.
					AtyUtils.showShort(mActivity, info.message, false);
					if (info.code == 200) {
						page_index = 1;
						itemList.clear();
						adapter.setList(itemList);
						setSelectedAll(false);
						ll_live_bottom.setVisibility(View.GONE);
						tv_user_live_record.setText("编辑");
						getLiveHistoryRecord();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("删除直播记录", error.toString());
					AtyUtils.showShort(mActivity, "删除直播记录失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * Only stores the flag and swaps the checkbox icon; the items' isSelected values are changed
	 * by the callers.
	 */
	private void setSelectedAll(boolean isSelectedAll) {
		this.isSelectedAll = isSelectedAll;
		if (isSelectedAll) {
			tv_user_live_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbs_check_selected, 0, 0, 0);
		} else {
			tv_user_live_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbs_check_normal, 0, 0, 0);
		}
	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
		// Counts the selected rows and marks select-all when every row is selected; an empty list
		// gives 0 == 0, which counts as all selected.
		int select_count = 0;
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).isSelected) {
				select_count++;
			}
		}
		if (select_count == itemList.size()) {
			setSelectedAll(true);
		} else {
			setSelectedAll(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The header is reloaded on every resume, for the host's id or for the logged-in user, and
		// only the latter also refreshes state.
		if (isFromLiving) {// 查看主播信息
			mUserInfoTopView.getUserInfo(user_id);
		} else {
			mUserInfoTopView.getUserInfo();
			getUserInfo();
		}
		// Resetting page_index and clearing the shared list before the fetch makes the reload
		// start from the first page and not add to old rows.
		if (isRefresh) {
			isRefresh = false;
			page_index = 1;
			itemList.clear();
			adapter.setList(itemList);
			getLiveHistoryRecord();
		}
	}

	private void getUserInfo() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.liveapp.example/LiveService.asmx/Live08_GetUserInfo", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("个人资料", response);
					// The response is parsed once as Bean to check the code, then again as generic
					// JSON to read data[0].status, e.g. "2" gives state 2 and an empty value gives
					// -1.
					Bean bean = JSON.parseObject(response, Bean.class);
					if (bean.code == 200) {
						JSONObject object = JSON.parseObject(response);
						JSONArray array = object.getJSONArray("data");
						JSONObject json = array.getJSONObject(0);
						String status = json.getString("status");
						// onClick reads state, so until this response arrives the start-live
						// button answers as if no application exists.
						state = TextUtils.isEmpty(status) ? -1 : Integer.parseInt(status);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("个人资料", error.toString());
				}
			}));
		}
	}

	private void startToLive() {
		// Returns without any message when the chat login check fails.
		if (!API.isLoginChat()) {
			return;
		}
		// All four permissions are requested together; StartToLiveActivity opens only from
		// onGranted, and a denial shows a toast instead.
		String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE };
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {

			@Override
			public void onGranted() {
				startActivity(new Intent(mActivity, StartToLiveActivity.class));// 选择商家和产品后开播（Live06）
			}

			@Override
			public void onDenied(String permission) {
				AtyUtils.showShort(mActivity, "请开启直播所需的相关权限", true);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands the system's permission results to PermissionsManager so the pending
		// PermissionsResultAction from startToLive gets its callback.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

}
