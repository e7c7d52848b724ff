/*
 * Loads the user's contacts from the GetNotStealthList endpoint into the sidebar list and lets the
 * user toggle each one as selected. initData first empties the shared sortList and shows it at
 * once. It then fills the same list from the server reply and hands it to initAdapter again. Row
 * taps flip a SortUser's isSelected flag and pass the list back to the adapter, while avatar taps
 * open the contact's detail screen.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.text.TextUtils;

import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.side.SortUser;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatInvisibleContactFragment extends SidebarListFragment {

	/**
	 * One list instance is kept across reloads, so the adapter, the response handler and
	 * onItemClick always work on the same object.
	 */
	private List<SortUser> sortList;
	
	private boolean isEti;
	
	public ChatInvisibleContactFragment(boolean isEti) {
		this.isEti = isEti;
	}

	@Override
	public void initData() {
		// Reusing and clearing the list means a reload starts empty instead of adding to the
		// previous entries.
		if (sortList == null) {
			sortList = new ArrayList<SortUser>();
		} else {
			sortList.clear();
		}
		// 初始化数据
		initAdapter(sortList, true, true);
		// 获取通讯录好友
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在获取好友，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmStringRequest request = new ZmStringRequest(isEti
					? "http://api.service.example/etiService.asmx/Eti28_GetNotStealthList"
					: "http://api.service.example/apiService.asmx/Job28_GetNotStealthList", params, new Response.Listener<String>() {
				
				@Override
				public void onResponse(String result) {
					dismissDialog();
					AtyUtils.i("获取好友", result);
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.getInt("code") == 200) {
							if (obj.getJSONArray("data") != null && obj.getJSONArray("data").length() > 0) {
								for (int i = 0; i < obj.getJSONArray("data").length(); i++) {
									JSONObject o = obj.getJSONArray("data").getJSONObject(i);
									// Each entry is built from from_user_id, from_avatar and
									// from_nick_name. If any of these fields is missing, a
									// JSONException ends the loop. The entries added so far stay,
									// but the second initAdapter call is skipped.
									sortList.add(new SortUser(o.getInt("from_user_id")+"", o.getString("from_avatar"), o.getString("from_nick_name")));
								}
								// The adapter is refreshed only when data came back. A code other
								// than 200 or an empty array leaves the empty list from the first
								// call on screen.
								initAdapter(sortList, true, true);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					// Errors are only logged, so the list stays empty and no message is shown.
					AtyUtils.i("获取好友", error.toString());
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(context);
		}
	}

	@Override
	public void onAvatarClick(int position, SortUser sort) {
		if (sort != null && !TextUtils.isEmpty(sort.id)) {
			String friend_id = sort.id;
			FriendDetailsActivity.startFriendActivity(context, friend_id, isEti);
		}
	}

	@Override
	public void onItemClick(int position, SortUser sort) {
		if (sort != null) {
			// The flag is flipped in place and the same list is handed back to the adapter, so the
			// row is redrawn with its new state.
			sort.isSelected = !sort.isSelected;
			adapter.setSortList(sortList);
		}
	}

	@Override
	public void onCheckedChanged(int position, SortUser sort, boolean isChecked) {
		
		
	}
	
}
