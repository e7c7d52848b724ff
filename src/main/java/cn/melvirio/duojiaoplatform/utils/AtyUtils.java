package cn.melvirio.duojiaoplatform.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Activity中常用的工具：提示、日志、文本、屏幕、版本、图片
 */
public class AtyUtils {

	/**
	 * 短提示，isCenter为true时居中显示
	 */
	public static void showShort(Context context, CharSequence msg, boolean isCenter) {
		show(context, msg, Toast.LENGTH_SHORT, isCenter);
	}

	/**
	 * 长提示，isCenter为true时居中显示
	 */
	public static void showLong(Context context, CharSequence msg, boolean isCenter) {
		show(context, msg, Toast.LENGTH_LONG, isCenter);
	}

	private static void show(Context context, CharSequence msg, int duration, boolean isCenter) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast toast = Toast.makeText(context, msg, duration);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, VolleyError error) {
		Log.e(tag, String.valueOf(error), error);
	}

	/**
	 * 去掉首尾空格的文本
	 */
	public static String getText(TextView tv) {
		return tv.getText().toString().trim();
	}

	public static boolean isTextEmpty(TextView tv) {
		return TextUtils.isEmpty(getText(tv));
	}

	public static boolean isSameText(TextView tv1, TextView tv2) {
		return getText(tv1).equals(getText(tv2));
	}

	/**
	 * 是否手机号（1开头11位）
	 */
	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 确认对话框
	 */
	public static void showHintDialog(Context context, String title, String hint, HintDialogListener listener) {
		new DefaultHintDialog(context).showHintDialog(hint, title, "取消", "确定", listener);
	}

	/**
	 * 拨号
	 */
	public static void callPhone(Activity activity, String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showShort(activity, "无法拨打电话", false);
		}
	}

	/**
	 * 用浏览器打开
	 */
	public static void openBrowser(Activity activity, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showShort(activity, "未找到浏览器", false);
		}
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copyText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		showShort(context, "已复制", false);
	}

	/**
	 * 弹出软键盘
	 */
	public static void showSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 保留两位小数（四舍五入）
	 */
	public static String get2Point(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 补足两位，如5→05
	 */
	public static String formatInt(int value) {
		return String.format(Locale.CHINA, "%02d", value);
	}

	/**
	 * 手机号中间四位隐藏：138****1234
	 */
	public static String formatMobile(String mobile) {
		if (mobile == null) {
			return "";
		}
		if (mobile.length() == 11) {
			return mobile.substring(0, 3) + "****" + mobile.substring(7);
		}
		return mobile;
	}

	/**
	 * null显示为空
	 */
	public static String setNullText(String text) {
		return (text == null || "null".equals(text)) ? "" : text;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 图片转Base64（JPEG）
	 */
	public static String imgToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Base64转文本，isHtml为true时按HTML显示；不是Base64时原样返回
	 */
	public static CharSequence base64ToText(String base64, boolean isHtml) {
		if (TextUtils.isEmpty(base64)) {
			return "";
		}
		String text;
		try {
			text = new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException e) {
			text = base64;
		} catch (UnsupportedEncodingException e) {
			text = base64;
		}
		return isHtml ? Html.fromHtml(text) : text;
	}

	/**
	 * 地图上的头像：缩放为40dp见方
	 */
	public static Bitmap scaleAvatarBitmap(Context context, Bitmap bitmap) {
		int size = dip2px(context, 40);
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/**
	 * 服务人员图标上的头像：缩放为背景图resId的宽度
	 */
	public static Bitmap scalePeopleBitmap(Context context, int resId, Bitmap bitmap) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opts);
		int size = opts.outWidth > 0 ? opts.outWidth : dip2px(context, 40);
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/**
	 * universal-image-loader的显示参数：加载中、空地址、失败都显示resId
	 */
	public static DisplayImageOptions getDisplayImageOptions(int resId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
