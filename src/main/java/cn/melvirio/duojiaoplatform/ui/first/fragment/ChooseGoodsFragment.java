/*
 * Lists the goods for one ct_id in a pull-to-refresh list and returns the tapped item to the
 * calling activity. Each request sends ct_id, its MD5 as token and the current page index, and
 * filterResponse turns the JSON reply into that page's items. Picking a row sets RESULT_OK with
 * "goods_id" and "goods_name" and finishes the activity.
 */
package cn.melvirio.duojiaoplatform.ui.first.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.ChooseGoodsAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.ChooseGoods;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseGoodsFragment extends RefreshListViewFragment<ChooseGoods.DataBean> {

	private String ct_id;
	
	/**
	 * Leaves ct_id null, and setParams then sends that null value unchanged.
	 */
	public ChooseGoodsFragment() {
		
	}

	public ChooseGoodsFragment(String ct_id) {
		this.ct_id = ct_id;
	}

	@Override
	public ZmAdapter<ChooseGoods.DataBean> setAdapter() {
		return new ChooseGoodsAdapter(getActivity(), dataList);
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
		return "暂无任何商品";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部商品";
	}

	@Override
	public String setUrl() {
		
		return "http://api.liveshop.example/LiveService.asmx/Live05_GetGoodsList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(ct_id));
		params.put("ct_id", ct_id);
		params.put("page_index", pageindex + "");
		return params;
	}

	@Override
	public List<ChooseGoods.DataBean> filterResponse(String response) {
		ChooseGoods ChooseGoods = JSON.parseObject(response, ChooseGoods.class);
		// Returns null for any code other than 200, a missing data list or an empty one, so a
		// failed page and an empty page look alike to the caller.
		if (ChooseGoods.code == 200 && ChooseGoods.data != null
				&& ChooseGoods.data.size() > 0) {
			return ChooseGoods.data;
		}
		return null;
	}
	
	@Override
	public void onItemClick(PullToRefreshListView refreshView,
			AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped and the rest shifted by one because PullToRefreshListView counts
		// its header row; tapping position 1 reads dataList index 0.
		if (position > 0) {
			ChooseGoods.DataBean chooseGoods = dataList.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("goods_id", chooseGoods.id + "");
			intent.putExtra("goods_name", chooseGoods.title);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}
	
}
