/*
 * Shows a paged list of comments for the current user and opens the commented entry when a row is
 * tapped. The type given at construction chooses the list: 1 selects the GetEvaluateMe endpoint
 * and 2 selects the GetMyEvaluate endpoint. Loading follows the refresh base class, where setUrl
 * and setParams describe each page using the base class's pageindex, and filterResponse turns the
 * reply into rows.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.ChatCommentsListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.ChatCommentsList;
import cn.melvirio.duojiaoplatform.bean.ChatCommentsList.DataBean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatCommentsListFragment extends RefreshListViewFragment<DataBean> {

	/**
	 * Only 1 and 2 map to an endpoint. The value is also handed to the adapter.
	 */
	private int type;
	private boolean isEti;
	
	public ChatCommentsListFragment(int type, boolean isEti) {
		this.type = type;
		this.isEti = isEti;
	}
	
	@Override
	public ZmAdapter<DataBean> setAdapter() {
		return new ChatCommentsListAdapter(getActivity(), dataList, type, isEti);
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
		if (type == 1) {
			return isEti ? "http://api.service.example/etiService.asmx/Eti24_GetEvaluateMe"
					: "http://api.service.example/apiService.asmx/Job24_GetEvaluateMe";
		} else if (type == 2) {
			return isEti ? "http://api.service.example/etiService.asmx/Eti25_GetMyEvaluate"
					: "http://api.service.example/apiService.asmx/Job25_GetMyEvaluate";
		}
		// Any other type leaves the fragment with no URL to load.
		return null;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		params.put("page_index", pageindex+"");
		return params;
	}

	@Override
	public List<DataBean> filterResponse(String json) {
		// A code other than 200, or a missing or empty data array, gives null instead of an empty
		// list.
		ChatCommentsList bean = JSON.parseObject(json, ChatCommentsList.class);
		if (bean.code == 200) {
			if (bean.data != null && bean.data.size() > 0) {
				return bean.data;
			}
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
		// Data rows start at position 1, so position 1 opens dataList.get(0). Position 0 is
		// ignored.
		if (position > 0) {
			// The row's parent_id, not its own id, is passed as the detail screen's id, so the
			// screen opens the entry the comment belongs to.
			startActivity(new Intent(context, MessageDynamicDetailsActivity.class)
					.putExtra("id", dataList.get(position-1).parent_id+"")
					.putExtra("isEti", isEti));
		}
	}

}
