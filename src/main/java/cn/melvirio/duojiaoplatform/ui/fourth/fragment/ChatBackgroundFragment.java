/*
 * Shows the chat backgrounds available to the current user in a three-column grid and lets the
 * user pick one. The refresh base class drives loading: it calls setUrl and setParams to build the
 * list request, and filterResponse to turn the reply into rows for the adapter built in
 * setAdapter. The adapter calls back into setChatBackground when a tile is chosen. A successful
 * set request triggers onRefresh, so the grid reloads and shows the new choice. The isEti flag
 * given at construction picks between the two service endpoints for every request.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.ChatBackgroundAdapter;
import cn.melvirio.duojiaoplatform.adapter.ChatBackgroundAdapter.OnChatBackgroundListener;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ChatBackground;
import cn.melvirio.duojiaoplatform.bean.ChatBackground.DataBean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.RefreshGridViewFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatBackgroundFragment extends RefreshGridViewFragment<ChatBackground.DataBean> implements OnChatBackgroundListener {

	/**
	 * Set only by the constructor and never changed afterwards. It selects the eti or job endpoint
	 * for both the list request and the set request, and it is also passed to the adapter.
	 */
	private boolean isEti;
	
	public ChatBackgroundFragment(boolean isEti) {
		this.isEti = isEti;
	}
	
	@Override
	public int initHorizontalSpacing() {
		// 12 dp is converted to pixels for the current screen density, so the gap between tiles
		// keeps the same physical size. The same value is used vertically and as the grid padding.
		int padding = MyUtils.dip2px(getActivity(), 12);
		return padding;
	}

	@Override
	public int initVerticalSpacing() {
		int padding = MyUtils.dip2px(getActivity(), 12);
		return padding;
	}

	@Override
	public int initNumColumns() {
		return 3;
	}

	@Override
	public ZmAdapter<DataBean> setAdapter() {
		ChatBackgroundAdapter adapter = new ChatBackgroundAdapter(getActivity(), dataList, isEti);
		// Registering this fragment as the listener is what routes a tapped background into
		// setChatBackground.
		adapter.setOnChatBackgroundListener(this);
		return adapter;
	}
	
	@Override
	protected void initListener() {
		int padding = MyUtils.dip2px(getActivity(), 12);
		// The padding is applied before the base class wires its listeners. It gives a 12 dp
		// margin around the grid that matches the spacing between tiles.
		getGridView().setPadding(padding, padding, padding, padding);
		super.initListener();
	}
	
	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何聊天背景";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部全部聊天背景";
	}

	@Override
	public String setUrl() {
		return isEti ? "http://api.service.example/etiService.asmx/Eti34_GetChatBackground"
				: "http://api.service.example/apiService.asmx/Job34_GetChatBackground";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 hash of the user id and is sent along with the plain id. The same
		// pair authorises the set request below.
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		return params;
	}

	@Override
	public List<DataBean> filterResponse(String json) {
		// A code other than 200, or a missing or empty data array, yields null instead of an empty
		// list.
		ChatBackground bean = JSON.parseObject(json, ChatBackground.class);
		if (bean.code == 200) {
			if (bean.data != null && bean.data.size() > 0) {
				return bean.data;
			}
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshGridView refreshView, AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void setChatBackground(DataBean cb) {
		// A background whose is_use equals 1 is already the active one, so the user is only told
		// so and no request is sent.
		if (cb.is_use == 1) {
			AtyUtils.showShort(context, "已设置该背景", false);
		} else if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在设置聊天背景，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			// The id of the chosen background tells the server which one to apply.
			params.put("id", cb.id+"");
			ZmStringRequest request = new ZmStringRequest(isEti
					? "http://api.service.example/etiService.asmx/Eti37_SetChatBackground"
					: "http://api.service.example/apiService.asmx/Job37_SetChatBackground", params, new Response.Listener<String>() {
				
				@Override
				public void onResponse(String result) {
					// The progress dialog is closed first on both the success path and the error
					// path, so it never stays on screen after the request ends.
					dismissDialog();
					AtyUtils.i("设置聊天背景", result);
					Bean bean = JSON.parseObject(result, Bean.class);
					// The server's own message is shown whatever the code, so failures that the
					// server reports also reach the user.
					AtyUtils.showShort(context, bean.message, false);
					if (bean.code == 200) {
						// Reloading the grid refreshes the is_use flags, so the newly chosen
						// background is marked.
						onRefresh(getPullToRefreshGridView());
					}
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("设置聊天背景", error.toString());
					AtyUtils.showShort(context, "设置聊天背景失败，请稍后再试！", false);
				}
			});
			ZmNetUtils.request(request);
		} else {
			// With no connection nothing is sent, and the no-network handling in ZmNetUtils takes
			// over.
			ZmNetUtils.setNetworkConnect(context);
		}
	}

}
