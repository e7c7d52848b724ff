/*
 * Caches user and group profiles as JSON keyed by chat username in two stores, ACache and a
 * private preferences file, and keeps them mirrored: a hit in one store is copied into the other
 * on read.
 */
package cn.melvirio.duojiaoplatform.chat;

import an.melvirio.appoaframework.utils.ACache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 提供环信用户资料。需要设置到ACache和Sp缓存中
 */
public class MyEaseUserProfileProvider implements EaseUI.EaseUserProfileProvider {

	private final String FILE_NAME = "EaseUser";

	private Context context;
	private ACache mCache;
	private SharedPreferences mSp;

	public MyEaseUserProfileProvider(Context context) {
		this.context = context;
		mCache = ACache.get(context);
		mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public EaseUser getUser(String username) {
		EaseUser user = null;
		// ACache is checked first and a hit there is rewritten to preferences; a preferences hit
		// is put back into ACache. A username found in neither store returns null.
		String value = mCache.getAsString(username);
		if (!TextUtils.isEmpty(value)) {
			mSp.edit().putString(username, value).commit();
			user = JSON.parseObject(value, EaseUser.class);
		} else {
			value = mSp.getString(username, "");
			if (!TextUtils.isEmpty(value)) {
				mCache.put(username, value);
				user = JSON.parseObject(value, EaseUser.class);
			}
		}
		return user;
	}

	public void setUser(String username, String user_id, String avatar, String nick) {
		// Starting from the cached user keeps every field except id, avatar and nick, which are
		// the only ones replaced here.
		EaseUser user = getUser(username);
		if (user == null) {
			user = new EaseUser(username);
		}
		user.setId(user_id);
		user.setAvatar(avatar);
		user.setNick(nick);
		mCache.put(username, JSON.toJSONString(user));
		mSp.edit().putString(username, JSON.toJSONString(user)).commit();
	}
}
