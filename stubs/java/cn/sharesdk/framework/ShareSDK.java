// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): sharing and third-party sign-in are outside
// services that cannot be had here. Only the members the app calls; every platform answers onError.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
		// 无需初始化：此处没有分享服务
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static void removeCookieOnAuthorize(boolean remove) {
		// 没有授权记录可清除
	}
}
