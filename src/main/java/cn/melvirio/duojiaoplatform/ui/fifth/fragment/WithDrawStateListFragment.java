/*
 * Lists withdrawal records of one type in a paged pull-to-refresh list. setUrl and setParams
 * supply the request for the RefreshListViewFragment base and add the current page from pageindex.
 * filterResponse turns the reply into the rows for WithDrawStateListAdapter.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.WithDrawStateListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.WithDrawStateList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithDrawStateListFragment extends RefreshListViewFragment<WithDrawStateList.DataBean> {
	/**
	 * Sent unchanged as the type parameter; the no-arg constructor leaves it null.
	 */
	private String type;

	public WithDrawStateListFragment() {
		super();
	}

	public WithDrawStateListFragment(String type) {
		super();
		this.type = type;
	}

	@Override
	public ZmAdapter<WithDrawStateList.DataBean> setAdapter() {
		return new WithDrawStateListAdapter(getActivity(), dataList);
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
		return "暂无任何记录";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部记录";
	}

	@Override
	public String setUrl() {
		return "http://api.mall-service.example/shopService.asmx/Shop_WithdrawList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Here the token is the MD5 of the method name, not of the user id as in the coupon list.
		params.put("token", MD5.GetMD5Code("Shop_WithdrawList"));
		params.put("user_id", API.getUserId());
		// pageindex is the base class's counter, and the page size is fixed at 10 rows.
		params.put("page_index", pageindex + "");
		params.put("page_size", "10");
		params.put("type", type);
		return params;
	}

	@Override
	public List<WithDrawStateList.DataBean> filterResponse(String response) {
		WithDrawStateList stateList = JSON.parseObject(response, WithDrawStateList.class);
		// Rows are returned only when code is 200 and data is non-empty; otherwise the result is
		// null.
		if (stateList.code == 200 && stateList.data != null && stateList.data.size() > 0) {
			return stateList.data;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
		
	}
}
