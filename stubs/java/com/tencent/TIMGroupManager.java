// Stand-in for the Tencent IM SDK (com.tencent): groups (live rooms' chat), kept in memory. Joining needs a
// logged-in user; a group's members are the users who joined it in this process.
package com.tencent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {

	private static TIMGroupManager instance;

	private final Map<String, Set<String>> members = new HashMap<String, Set<String>>();

	public static synchronized TIMGroupManager getInstance() {
		if (instance == null) {
			instance = new TIMGroupManager();
		}
		return instance;
	}

	public void applyJoinGroup(String groupId, String reason, final TIMCallBack callback) {
		final String user = TIMManager.getInstance().getLoginUser();
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(groupId)) {
			TIMManager.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "未登录或群组ID为空");
				}
			});
			return;
		}
		synchronized (members) {
			Set<String> set = members.get(groupId);
			if (set == null) {
				set = new LinkedHashSet<String>();
				members.put(groupId, set);
			}
			set.add(user);
		}
		TIMManager.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
		final List<TIMGroupMemberInfo> list = new ArrayList<TIMGroupMemberInfo>();
		synchronized (members) {
			Set<String> set = members.get(groupId);
			if (set != null) {
				for (String user : set) {
					list.add(new TIMGroupMemberInfo(user));
				}
			}
		}
		TIMManager.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(list);
			}
		});
	}
}
