/*
 * Supplies a paged list of the current user's comments to the RefreshListViewFragment base. It
 * names the endpoint, builds the parameters for each page, turns each response into rows, and
 * gives the adapter the inherited dataList. Selection state lives in UserCommentsListAdapter, and
 * setChecked and getSelectedData only forward to it.
 */
package cn.melvirio.duojiaoplatform.ui.third.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.UserCommentsListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.UserCommentsList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCommentsListFragment extends RefreshListViewFragment<UserCommentsList.DataBean> {

	/**
	 * Forwards the checked flag to the adapter, and does nothing if the adapter is absent or is of
	 * another type.
	 */
	public void setChecked(boolean checked) {
		if (adapter != null && adapter instanceof UserCommentsListAdapter) {
			((UserCommentsListAdapter) adapter).setChecked(checked);
		}
	}
	
	/**
	 * Returns null, not an empty list, when no UserCommentsListAdapter is set, so callers must
	 * check for null.
	 */
	public List<UserCommentsList.DataBean> getSelectedData() {
		if (adapter != null && adapter instanceof UserCommentsListAdapter) {
			return ((UserCommentsListAdapter) adapter).getSelectedData();
		}
		return null;
	}

	@Override
	public ZmAdapter<UserCommentsList.DataBean> setAdapter() {
		return new UserCommentsListAdapter(getActivity(), dataList);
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
		return "暂无任何评论";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部评论";
	}

	@Override
	public String setUrl() {
		return "http://api.platform.example/apiService.asmx/BBS11_GetBBSMyEvaluate";
	}

	@Override
	public Map<String, String> setParams() {
		// The token is the MD5 of the user id, sent with the plain id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		// The inherited pageindex is sent as decimal text, so page 2 becomes "2".
		params.put("page_index", pageindex + "");
		return params;
	}

	@Override
	public List<UserCommentsList.DataBean> filterResponse(String response) {
		UserCommentsList commentsList = JSON.parseObject(response, UserCommentsList.class);
		// Returns null unless code is 200 and data holds at least one row, so an empty page and a
		// server error look the same to the base class.
		return commentsList.code == 200 && commentsList.data != null && commentsList.data.size() > 0 ? commentsList.data : null;
	}

	@Override
	public void onItemClick(PullToRefreshListView lv, AdapterView<?> parent, View view, int position, long id) {
	}

}
