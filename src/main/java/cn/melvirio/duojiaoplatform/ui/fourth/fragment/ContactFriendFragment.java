/*
 * Lists the user's friends in the sidebar list and either opens a friend's details or, in
 * forwarding mode, opens a chat to forward a message. Forwarding mode holds when both
 * forward_from_username and forward_msg_id are non-empty. It changes both which friends are listed
 * and what a row tap does. initData clears the shared sortList, shows it empty, then fills it from
 * the GetRecruitMyFriend reply and refreshes the adapter. The isEti flag picks the endpoint and is
 * passed to every screen opened from here.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;

import cn.melvirio.duojiaoplatform.bean.RecruitMyFriend;
import cn.melvirio.duojiaoplatform.bean.RecruitMyFriend.DataBean;
import cn.melvirio.duojiaoplatform.chat.ChatActivity;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.side.SortUser;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactFriendFragment extends SidebarListFragment {

	/**
	 * Both values are set only by the constructor. A null or empty value in either one turns
	 * forwarding mode off.
	 */
	private String forward_from_username, forward_msg_id;
	
	private List<SortUser> sortList;
	
	private boolean isEti;
	
	public ContactFriendFragment(String forward_from_username, String forward_msg_id, boolean isEti) {
		this.forward_from_username = forward_from_username;
		this.forward_msg_id = forward_msg_id;
		this.isEti = isEti;
	}

	@Override
	public void initData() {
		// Clearing the retained list means a reload replaces the entries instead of adding to
		// them.
		if (sortList == null) {
			sortList = new ArrayList<SortUser>();
		} else {
			sortList.clear();
		}
		// 初始化数据
		initAdapter(sortList, true, false);
		// 获取通讯录好友
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在获取好友，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmStringRequest request = new ZmStringRequest(isEti
					? "http://api.service.example/etiService.asmx/Eti13_GetRecruitMyFriend"
					: "http://api.service.example/apiService.asmx/Job13_GetRecruitMyFriend", params, new Response.Listener<String>() {
				
				@Override
				public void onResponse(String result) {
					dismissDialog();
					AtyUtils.i("获取好友", result);
					RecruitMyFriend bean = JSON.parseObject(result, RecruitMyFriend.class);
					if (bean.code == 200) {
						if (bean.data != null && bean.data.size() > 0) {
							for (int i = 0; i < bean.data.size(); i++) {
								DataBean dataBean = bean.data.get(i);
								// 转发消息时，只列出有环信账号且不是原发送者的好友
								if (!TextUtils.isEmpty(forward_from_username) && !TextUtils.isEmpty(forward_msg_id)) {
									// For example, when forwarding a message sent by account a, a
									// friend whose hx_username is a or empty is skipped. Any other
									// friend is listed with hx_username as its username.
									if (!TextUtils.isEmpty(dataBean.hx_username) &&
											!TextUtils.equals(forward_from_username, dataBean.hx_username)) {
										// The four-argument SortUser carries hx_username, which
										// onItemClick later reads as username to open the chat.
										sortList.add(new SortUser(dataBean.hx_username, dataBean.user_id+"", dataBean.avatar, dataBean.nick_name));
									}
								} else {
									// Outside forwarding mode every friend is listed by user id,
									// with no chat account attached.
									sortList.add(new SortUser(dataBean.user_id+"", dataBean.avatar, dataBean.nick_name));
								}
							}
							// Called only when data came back. Otherwise the empty list shown by
							// the first call stays on screen.
							initAdapter(sortList, true, false);
						}
					}
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					// Errors are only logged, and no message is shown to the user.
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
		// The same two-field test as in initData decides the mode, so every row listed for
		// forwarding was built with its hx_username as the username.
		if (!TextUtils.isEmpty(forward_from_username) && !TextUtils.isEmpty(forward_msg_id)) {
			if (!TextUtils.isEmpty(sort.username)) {
				// ChatActivity receives the chat account as userId, together with the id of the
				// message to forward.
				startActivity(new Intent(context, ChatActivity.class)
						.putExtra("userId", sort.username)
						.putExtra("isEti", isEti)
						.putExtra("forward_msg_id", forward_msg_id));
			}
		} else {
			// Outside forwarding mode a row tap behaves the same as an avatar tap.
			if (sort != null && !TextUtils.isEmpty(sort.id)) {
				String friend_id = sort.id;
				FriendDetailsActivity.startFriendActivity(context, friend_id, isEti);
			}
		}
	}

	@Override
	public void onCheckedChanged(int position, SortUser sort, boolean isChecked) {
		
		
	}
	
}
