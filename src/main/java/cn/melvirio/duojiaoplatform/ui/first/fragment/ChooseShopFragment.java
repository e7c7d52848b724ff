/*
 * Lists the shops for the user id from API.getUserId() in a pull-to-refresh list and returns the
 * chosen shop to the calling activity. Each request sends that id, its MD5 as token and the
 * current page index, and filterResponse turns the JSON reply into that page's items. Picking a
 * row sets RESULT_OK with "ct_id" and "ct_name" and finishes the activity.
 */
package cn.melvirio.duojiaoplatform.ui.first.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.ChooseShopAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.ChooseShop;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseShopFragment extends RefreshListViewFragment<ChooseShop.DataBean> {

	@Override
	public ZmAdapter<ChooseShop.DataBean> setAdapter() {
		return new ChooseShopAdapter(getActivity(), dataList);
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
		return "暂无任何店铺";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部店铺";
	}

	@Override
	public String setUrl() {
		return "http://api.liveshop.example/LiveService.asmx/Live04_GetCtList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The token and the user_id parameter are both derived from API.getUserId(), so the two
		// always describe the same user.
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		params.put("page_index", pageindex + "");
		return params;
	}

	@Override
	public List<ChooseShop.DataBean> filterResponse(String response) {
		ChooseShop ChooseShop = JSON.parseObject(response, ChooseShop.class);
		// Returns null for any code other than 200, a missing data list or an empty one.
		if (ChooseShop.code == 200 && ChooseShop.data != null
				&& ChooseShop.data.size() > 0) {
			return ChooseShop.data;
		}
		return null;
	}
	
	@Override
	public void onItemClick(PullToRefreshListView refreshView,
			AdapterView<?> parent, View view, int position, long id) {
		// Header offset as in the list: position 0 is ignored and position 1 maps to dataList
		// index 0.
		if (position > 0) {
			ChooseShop.DataBean chooseShop = dataList.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("ct_id", chooseShop.id + "");
			intent.putExtra("ct_name", chooseShop.name);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}
	
}
