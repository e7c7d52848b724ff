// Stand-in for easeui's EaseUserUtils: shows a chat user's nick from the registered user profile provider.
package com.hyphenate.easeui.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

	public static EaseUser getUserInfo(String username) {
		EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
		return provider == null || TextUtils.isEmpty(username) ? null : provider.getUser(username);
	}

	/**
	 * 设置昵称，没有资料时显示账号
	 */
	public static void setUserNick(String username, TextView textView) {
		if (textView != null) {
			EaseUser user = getUserInfo(username);
			textView.setText(user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : username);
		}
	}
}
