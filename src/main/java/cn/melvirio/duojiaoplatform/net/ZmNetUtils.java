package cn.melvirio.duojiaoplatform.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 网络：一个Volley请求队列和网络状态判断
 */
public class ZmNetUtils {

	private static RequestQueue queue;
	private static Context queueContext;

	private static synchronized RequestQueue getQueue() {
		// 应用重新创建时（如测试之间）换新的队列
		if (queue == null || queueContext != DuoJiaoApp.appContext) {
			if (queue != null) {
				queue.stop();
			}
			queueContext = DuoJiaoApp.appContext;
			queue = Volley.newRequestQueue(queueContext);
		}
		return queue;
	}

	/**
	 * 加入请求队列
	 */
	public static void request(Request<?> request) {
		getQueue().add(request);
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkConnect(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否WiFi
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当前是否移动网络
	 */
	public static boolean isMobile(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 无网络提示：Activity里弹框可去设置，其他Context只提示
	 */
	public static void setNetworkConnect(final Context context) {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context).setTitle("网络设置").setMessage("网络连接不可用，是否进行设置?")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						}
					}).setNegativeButton("取消", null).show();
		} else if (context != null) {
			Toast.makeText(context, "网络连接不可用，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
