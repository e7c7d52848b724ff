package an.melvirio.appoaframework.utils;

import an.melvirio.appoaframework.application.BaseApplication;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.net.API;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

/**
 * 常用工具
 */
public class MyUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 保留两位小数（四舍五入）
	 */
	public static String get2Point(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static void showToast(Context context, String msg) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 应用Context
	 */
	public static Context getContext() {
		return BaseApplication.getContext();
	}

	/**
	 * 可获取焦点、点外部消失的PopupWindow
	 */
	public static PopupWindow getPopWindow(View contentView) {
		PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popWindow.setOutsideTouchable(true);
		return popWindow;
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 设置窗口背景透明度
	 */
	public static void setBackAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 随机文件名
	 */
	public static String getRandomName() {
		return UUID.randomUUID().toString().replace("-", "") + ".png";
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLogin() {
		return API.isLogin();
	}
}
