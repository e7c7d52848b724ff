package cn.melvirio.duojiaoplatform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据的SharedPreferences（退出登录时clearData清空）。
 * 首次启动标记isFrist/isFrist1在另一个文件"duojiaoplatform"里，退出登录不清除。
 */
public class SpUtils {

	public static final String FILE_NAME = "duojiaoplatform_user";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据：按值的类型存（String、Integer、Boolean、Float、Long，其他存toString），null删除该key
	 */
	public static void putData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	/**
	 * 读取数据：类型由默认值决定
	 */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = getSp(context);
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		return sp.getString(key, defValue == null ? null : defValue.toString());
	}

	/**
	 * 清空用户数据（逐个删除，监听者能收到每个key的变化）
	 */
	public static void clearData(Context context) {
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor editor = sp.edit();
		for (String key : sp.getAll().keySet()) {
			editor.remove(key);
		}
		editor.commit();
	}
}
