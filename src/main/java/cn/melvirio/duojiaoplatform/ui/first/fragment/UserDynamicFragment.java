package cn.melvirio.duojiaoplatform.ui.first.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.UserDynamicAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.UserDynamic;
import cn.melvirio.duojiaoplatform.bean.UserDynamicList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户动态列表（自己的动态可删除）
 */
public class UserDynamicFragment extends RefreshListViewFragment<UserDynamicList> {

	private boolean isSelf;// true:自己的动态;false:查看他人动态
	private String user_id;

	public UserDynamicFragment() {
	}

	public UserDynamicFragment(boolean isSelf) {
		super();
		this.isSelf = isSelf;
	}

	public UserDynamicFragment(String user_id) {
		super();
		this.user_id = user_id;
	}

	@Override
	public ZmAdapter<UserDynamicList> setAdapter() {
		return new UserDynamicAdapter(getActivity(), dataList, isSelf);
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
		return "http://api.platform.example/LiveService.asmx/Live19_GetDynamicList";
	}

	@Override
	public Map<String, String> setParams() {
		String uid = isSelf ? API.getUserId() : user_id;
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(uid));
		params.put("user_id", uid);
		params.put("page_index", pageindex + "");
		return params;
	}

	@Override
	public List<UserDynamicList> filterResponse(String response) {
		UserDynamic userDynamic = JSON.parseObject(response, UserDynamic.class);
		if (userDynamic.code == 200 && userDynamic.data != null && userDynamic.data.size() > 0) {
			return userDynamic.data.get(0).DynamicList;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshListView, AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 删除成功后重新加载第一页（后面的分页随之前移）
	 */
	public void deleteSuccess() {
		onRefresh(getPullToRefreshListView());
	}
}
