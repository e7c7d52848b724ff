/*
 * Lists the users the current user has blacklisted, page by page, and lets one be opened or
 * removed from the list. The refresh base class builds each page request from setUrl and
 * setParams, using its pageindex counter, and hands the reply to filterResponse. Tapping a row
 * opens a BlackAndInfoDialog, which calls back into toInfoDetailsFriend or toRemoveBlackFriend. A
 * successful removal reloads the list through onRefresh. The isEti flag picks the service endpoint
 * for every request and is passed on to the adapter and to the detail screen.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ChatBlackListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ChatBlackList;
import cn.melvirio.duojiaoplatform.bean.ChatBlackList.DataBean;
import cn.melvirio.duojiaoplatform.dialog.BlackAndInfoDialog;
import cn.melvirio.duojiaoplatform.dialog.BlackAndInfoDialog.OnBlackAndInfoListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatBlackListFragment extends RefreshListViewFragment<DataBean> implements OnBlackAndInfoListener {

	/**
	 * Created on the first row tap and reused afterwards, so the listener is registered only once.
	 */
	private BlackAndInfoDialog dialogEdit;
	
	private boolean isEti;
	
	public ChatBlackListFragment(boolean isEti) {
		this.isEti = isEti;
	}
	
	@Override
	public ZmAdapter<DataBean> setAdapter() {
		return new ChatBlackListAdapter(getActivity(), dataList, isEti);
	}

	@Override
	public View setEmptyView() {
		return View.inflate(getActivity(), R.layout.black_list_empty, null);
	}

	@Override
	public boolean setRefreshMode() {
		return true;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何黑名单";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部黑名单";
	}

	@Override
	public String setUrl() {
		return isEti ? "http://api.service.example/etiService.asmx/Eti31_GetBlackList"
				: "http://api.service.example/apiService.asmx/Job31_GetBlackList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		// pageindex comes from the base class, so each load asks for the page the base class is
		// currently on.
		params.put("page_index", pageindex+"");
		return params;
	}

	@Override
	public List<DataBean> filterResponse(String json) {
		// A code other than 200, or a missing or empty data array, yields null instead of an empty
		// list.
		ChatBlackList bean = JSON.parseObject(json, ChatBlackList.class);
		if (bean.code == 200) {
			if (bean.data != null && bean.data.size() > 0) {
				return bean.data;
			}
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not a data row and is ignored. Other positions are shifted down by one, so
		// a tap at position 1 shows dataList.get(0).
		if (position > 0) {
			if (dialogEdit == null) {
				dialogEdit = new BlackAndInfoDialog(getActivity());
				dialogEdit.setOnBlackAndInfoListener(this);
			}
			dialogEdit.showBlackAndInfoDialog(dataList.get(position-1));
		}
	}

	@Override
	public void toInfoDetailsFriend(DataBean item) {
		// to_user_id is the blacklisted user, so the detail screen opens for that user and not for
		// the owner of the list.
		FriendDetailsActivity.startFriendActivity(getActivity(), item.to_user_id+"", isEti);
	}

	@Override
	public void toRemoveBlackFriend(final DataBean item) {
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在取消黑名单，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(item.id+""));
			// The entry's own id identifies what to remove, and the token here is the MD5 of that
			// id rather than of the user id.
			params.put("ids", item.id+"");
			ZmStringRequest request = new ZmStringRequest(isEti
					? "http://api.service.example/etiService.asmx/Eti33_RemoveBlackList"
					: "http://api.service.example/apiService.asmx/Job33_RemoveBlackList", params, new Response.Listener<String>() {
				
				@Override
				public void onResponse(String result) {
					// The progress dialog is closed first on both paths, so it never outlives the
					// request.
					dismissDialog();
					AtyUtils.i("取消黑名单", result);
					Bean bean = JSON.parseObject(result, Bean.class);
					AtyUtils.showShort(context, bean.message, false);
					if (bean.code == 200) {
						// A full reload drops the removed entry from the list.
						onRefresh(getPullToRefreshListView());
					}
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("取消黑名单", error.toString());
					AtyUtils.showShort(context, "取消黑名单失败，请稍后再试！", false);
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(context);
		}
	}
	
}
