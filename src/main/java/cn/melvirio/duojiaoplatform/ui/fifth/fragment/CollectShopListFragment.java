/*
 * Shows the user's shop collection as a pull-to-refresh paged list, supplying
 * RefreshListViewFragment with the adapter, URL, parameters and response parsing. Loading starts
 * only when the host UserCollectionActivity has type 2. A static flag asks for a reload on the
 * next resume, and tapping a row opens StoreActivity for that entry.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.CollectShopListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.CollectShopList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.UserCollectionActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectShopListFragment extends
		RefreshListViewFragment<CollectShopList.DataBean> {
	
	@Override
	public void initData() {
		// The host must be a UserCollectionActivity or this cast throws; for any type other than 2
		// the base load is skipped and the list stays empty.
		int type = ((UserCollectionActivity) getActivity()).type;
		if (type == 2) {
			super.initData();
		}
	}
	@Override
	public ZmAdapter<CollectShopList.DataBean> setAdapter() {
		return new CollectShopListAdapter(getActivity(), dataList);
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
		return "暂无店铺收藏";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部店铺收藏";
	}

	@Override
	public String setUrl() {
		return "http://api.shop-platform.example/shopService.asmx/Collection_List";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<>();
		// The token is the MD5 of the service method name; type 2 and page_size 10 are fixed,
		// while pageindex comes from the base class and changes with paging.
		params.put("token", MD5.GetMD5Code("Collection_List"));
		params.put("user_id", API.getUserId());
		params.put("type", "2");
		params.put("page_index", pageindex + "");
		params.put("page_size", "10");
		return params;
	}

	@Override
	public List<CollectShopList.DataBean> filterResponse(String json) {
		CollectShopList objT = JSON.parseObject(json, CollectShopList.class);
		// A non-200 code, a missing data array or an empty one all give null rather than an empty
		// list.
		if (objT.code == 200 && objT.data != null && objT.data.size() > 0) {
			return objT.data;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView,
			AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is not a data row, so position is shifted by one: position 1 opens
		// dataList.get(0).
		if (position > 0) {
			startActivity(new Intent(context, StoreActivity.class).putExtra("id", dataList.get(position - 1).goods_id+""));
		}
	}

	/**
	 * Static, so it is shared by every instance; onResume clears it before refreshing, so each
	 * time it is set gives one reload.
	 */
	public static boolean isRefresh;

	@Override
	public void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			onRefresh(getPullToRefreshListView());
		}
	}

}
