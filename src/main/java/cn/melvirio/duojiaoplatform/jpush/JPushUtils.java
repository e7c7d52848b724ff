package cn.melvirio.duojiaoplatform.jpush;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;

import java.util.Set;

/**
 * 极光推送：别名为用户ID（退出登录时设为"-1"）
 */
public class JPushUtils {

	private static final String TAG = "JPushUtils";
	private static JPushUtils instance;

	public static synchronized JPushUtils getInstance() {
		if (instance == null) {
			instance = new JPushUtils();
		}
		return instance;
	}

	public void setAlias(String alias) {
		JPushInterface.setAlias(DuoJiaoApp.appContext, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Log.i(TAG, "setAlias " + alias + " code=" + code);
			}
		});
	}
}
