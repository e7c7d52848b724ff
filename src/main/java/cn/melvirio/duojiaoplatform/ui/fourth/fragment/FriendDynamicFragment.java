/*
 * Shows one user's recruitment posts as a paged pull-to-refresh list, with isEti choosing between
 * two service endpoints. The base fragment calls setUrl and setParams with the current page index
 * and passes the response text to filterResponse. filterResponse also hands the first data entry
 * to the hosting FriendDynamicActivity. Returned items are shown through FriendDynamicAdapter.
 * Setting the static isRefresh flag makes the next onResume reload from scratch.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.FriendDynamicAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.FriendDynamicList;
import cn.melvirio.duojiaoplatform.bean.FriendDynamicList.DataBean.RecruitmentListBean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDynamicActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendDynamicFragment extends RefreshListViewFragment<RecruitmentListBean> {

	private String to_user_id;
	private boolean isEti;

	public FriendDynamicFragment() {
	}

	/**
	 * to_user_id names whose posts are fetched; isEti selects the endpoint and is forwarded to the
	 * adapter and detail screen. The no-argument constructor leaves to_user_id null and isEti
	 * false.
	 */
	public FriendDynamicFragment(String to_user_id, boolean isEti) {
		this.to_user_id = to_user_id;
		this.isEti = isEti;
	}

	@Override
	public ZmAdapter<RecruitmentListBean> setAdapter() {
		return new FriendDynamicAdapter(getActivity(), dataList, isEti);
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
		return "暂无任何动态";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部动态";
	}

	@Override
	public String setUrl() {
		return isEti ? "http://api.platform.example/etiService.asmx/Eti05_GetSingleRecruitment" : "http://api.platform.example/apiService.asmx/Job05_GetSingleRecruitment";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 of the current user id, sent alongside that id.
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		params.put("to_user_id", to_user_id);
		params.put("longitude", DuoJiaoApp.longitude + "");
		params.put("latitude", DuoJiaoApp.latitude + "");
		params.put("page_index", pageindex + "");
		return params;
	}

	@Override
	public List<RecruitmentListBean> filterResponse(String response) {
		FriendDynamicList recruitment = JSON.parseObject(response,
				FriendDynamicList.class);
		// Returns null for a non-200 code, missing or empty data, or an empty recruitment_list;
		// otherwise returns the first entry's list.
		if (recruitment.code == 200) {
			if (recruitment.data != null && recruitment.data.size() > 0) {
				if (getActivity() != null) {// 取回时页面可能已关闭
					((FriendDynamicActivity) getActivity()).setData(recruitment.data.get(0));
				}
				if (recruitment.data.get(0).recruitment_list != null &&
						recruitment.data.get(0).recruitment_list.size() > 0) {
					return recruitment.data.get(0).recruitment_list;
				}
			}
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView,
			AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored and later positions are shifted down by one, so position 3 opens
		// dataList item 2.
		if (position > 0) {
			startActivity(new Intent(getActivity(), MessageDynamicDetailsActivity.class).putExtra("id", dataList.get(position - 1).id + "").putExtra("isEti", isEti));
		}
	}
	
	/**
	 * Static, so every instance shares it; it is cleared before onRefresh, so one set causes one
	 * reload.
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
