/*
 * Lists the current user's own posts with selectable rows. It fills in what
 * RefreshListViewFragment asks for: the request URL, the paged parameters, a parser from the JSON
 * reply to post items, the adapter, and the messages for no posts and for the end of the list. The
 * owning screen turns the rows' checkboxes on or off with setChecked and reads the ticked posts
 * back with getSelectedData. Both go through UserBBSArticleListAdapter and have no effect until
 * the base class has created it.
 */
package cn.melvirio.duojiaoplatform.ui.third.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.UserBBSArticleListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.BBSArticleList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBBSArticleListFragment extends RefreshListViewFragment<BBSArticleList.DataBean> {
	
	/**
	 * 改变checkbox状态
	 */
	public void setChecked(boolean isChecked) {
		// Does nothing if the adapter isn't created yet or is of another type.
		if (adapter != null && adapter instanceof UserBBSArticleListAdapter) {
			((UserBBSArticleListAdapter) adapter).setChecked(isChecked);
		}
	}
	
	/**
	 * 获取选中的数据
	 */
	public List<BBSArticleList.DataBean> getSelectedData() {
		if (adapter != null && adapter instanceof UserBBSArticleListAdapter) {
			return ((UserBBSArticleListAdapter) adapter).getSelectedData();
		}
		// Returns null, not an empty list, when there is no suitable adapter, so callers must
		// check for null.
		return null;
	}
	
	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public ZmAdapter<BBSArticleList.DataBean> setAdapter() {
		// The adapter is built on the base class's dataList, so rows the base class appends there
		// show up in it.
		return new UserBBSArticleListAdapter(getActivity(), dataList);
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
		return "暂无任何帖子";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部帖子";
	}

	@Override
	public String setUrl() {
		return "http://api.forum-platform.example/apiService.asmx/BBS09_GetMyBBSArticle";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		// pageindex belongs to the base class and selects which page of the user's posts is
		// fetched.
		params.put("page_index", pageindex+"");
		return params;
	}

	@Override
	public List<BBSArticleList.DataBean> filterResponse(String response) {
		BBSArticleList bbsArticleList = JSON.parseObject(response, BBSArticleList.class);
		// A non-200 code, null data or an empty list all come back as null instead of an empty
		// list.
		if (bbsArticleList.code == 200 && bbsArticleList.data != null && bbsArticleList.data.size() > 0) {
			return bbsArticleList.data;
		}
		return null;
	}
}
