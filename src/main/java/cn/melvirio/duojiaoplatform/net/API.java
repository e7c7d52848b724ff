package cn.melvirio.duojiaoplatform.net;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/**
 * 登录状态和用户ID（登录时由LoginActivity和UserInfo*.saveUserInfoData写入SpUtils）
 */
public class API {

	/**
	 * 当前用户ID，未登录为""
	 */
	public static String getUserId() {
		return (String) SpUtils.getData(DuoJiaoApp.appContext, "user_id", "");
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLogin() {
		return (Boolean) SpUtils.getData(DuoJiaoApp.appContext, "is_login", false);
	}

	/**
	 * 是否已登录聊天
	 */
	public static boolean isLoginChat() {
		return (Boolean) SpUtils.getData(DuoJiaoApp.appContext, "is_login_chat", false);
	}
}
