package cn.melvirio.duojiaoplatform.ui.second.utils;

import android.os.Handler;

/**
 * 发布动态页的Handler：看大图页删除图片时发 what=101, obj=图片路径
 */
public class SelectphotoHandler {

	public static Handler handler;
}
