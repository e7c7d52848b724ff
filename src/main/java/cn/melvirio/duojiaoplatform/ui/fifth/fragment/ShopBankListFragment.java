/*
 * Shows the shop's bank cards in a pull-to-refresh list and returns the tapped card to the calling
 * activity. The inherited list logic pages through Shop_BankList with the parameters built here
 * and parses each reply with filterResponse. A tap then ends the activity with RESULT_OK and the
 * chosen entry.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.shopping.ShopBankListAdapter;
import cn.melvirio.duojiaoplatform.bean.ShopBankList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopBankListFragment extends RefreshListViewFragment<ShopBankList.DataBean> {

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
		return "暂无任何银行卡";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部银行卡";
	}

	@Override
	public ZmAdapter<ShopBankList.DataBean> setAdapter() {
		return new ShopBankListAdapter(getActivity(), dataList);
	}

	/**
	 * Row positions are offset by one from dataList, so position 1 maps to index 0; position 0 is
	 * ignored and leaves the activity open.
	 */
	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
		if (position > 0) {
			Intent data = new Intent();
			// The chosen card is stored under the key bank in the result Intent.
			data.putExtra("bank", dataList.get(position - 1));
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	@Override
	public String setUrl() {
		return "http://api.mall-platform.example/shopService.asmx/Shop_BankList";
	}

	/**
	 * The token is the MD5 of Shop_BankList; page_index follows the inherited pageindex, and each
	 * page asks for 10 cards.
	 */
	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Shop_BankList"));
		params.put("user_id", API.getUserId());
		params.put("page_index", pageindex + "");
		params.put("page_size", "10");
		return params;
	}

	/**
	 * A 200 code with a non-empty data list yields the cards; any other reply returns null.
	 */
	@Override
	public List<ShopBankList.DataBean> filterResponse(String response) {
		ShopBankList shopBankList = JSON.parseObject(response, ShopBankList.class);
		if (shopBankList.code == 200 && shopBankList.data != null && shopBankList.data.size() > 0) {
			return shopBankList.data;
		}
		return null;
	}
}
