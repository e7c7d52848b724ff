/*
 * Shows one user's past live broadcasts as a two-column pull-to-refresh grid, loaded page by page
 * from a remote service. The overrides supply the RefreshGridViewFragment base with layout
 * spacing, messages, the request URL and parameters, and a parser that turns response text into
 * DataBean items held in dataList. Tapping a cell opens the video player with that record's video
 * path and cover.
 */
package cn.melvirio.duojiaoplatform.ui.first.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.LiveHistoryRecordAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.LiveHistoryRecord;
import cn.melvirio.duojiaoplatform.ui.RefreshGridViewFragment;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveHistoryRecordFragment extends
		RefreshGridViewFragment<LiveHistoryRecord.DataBean> {

	/**
	 * Set by the one-argument constructor and restored from arguments in onCreate; stays null if
	 * the no-argument constructor is used with no arguments.
	 */
	private String user_id;

	/**
	 * Android recreates fragments through this constructor, so user_id must come back from the
	 * arguments bundle.
	 */
	public LiveHistoryRecordFragment() {
	}

	public LiveHistoryRecordFragment(String user_id) {
		super();
		this.user_id = user_id;
		Bundle args = new Bundle();// 系统重建时从这里取回
		args.putString("user_id", user_id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this a recreated fragment would send requests with a null user_id.
		if (getArguments() != null) {
			user_id = getArguments().getString("user_id");
		}
	}

	@Override
	public int initHorizontalSpacing() {
		// Converts 8 dp to pixels for the current screen density.
		return AtyUtils.dip2px(getActivity(), 8);
	}

	@Override
	public int initVerticalSpacing() {
		return AtyUtils.dip2px(getActivity(), 8);
	}

	@Override
	public int initNumColumns() {
		return 2;
	}

	@Override
	public ZmAdapter<LiveHistoryRecord.DataBean> setAdapter() {
		getPullToRefreshGridView().setBackgroundColor(
				Color.parseColor("#f6f6f6"));
		return new LiveHistoryRecordAdapter(getActivity(), dataList);
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		return true;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何直播记录";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部直播记录";
	}

	@Override
	public boolean isShowToast() {
		return false;
	}

	@Override
	public String setUrl() {
		return "http://api.liveshop.example/LiveService.asmx/Live13_GetLiveHistory";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 of user_id, so both parameters must use the same id.
		params.put("token", MD5.GetMD5Code(user_id));
		params.put("user_id", user_id);
		// pageindex is inherited and sent as text.
		params.put("page_index", pageindex + "");
		return params;
	}

	@Override
	public List<LiveHistoryRecord.DataBean> filterResponse(String response) {
		LiveHistoryRecord liveHistoryRecord = JSON.parseObject(response,
				LiveHistoryRecord.class);
		// A non-200 code and a missing or empty data list both return null, so an empty page looks
		// the same as a failure.
		if (liveHistoryRecord.code == 200 && liveHistoryRecord.data != null
				&& liveHistoryRecord.data.size() > 0) {
			return liveHistoryRecord.data;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshGridView refreshView,
			AdapterView<?> parent, View view, int position, long id) {
		LiveHistoryRecord.DataBean dataBean = dataList.get(position);
		// Request code 3 identifies this launch when a result returns.
		startActivityForResult(
				new Intent(context, ShowVideoPlayerActivity.class)
						.putExtra("video_url", dataBean.video_path)
						.putExtra("video_cover", dataBean.cover), 3);
	}
}
