package an.melvirio.appoaframework.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架的Application：主线程Handler、应用Context和打开的Activity列表
 */
public class BaseApplication extends Application {

	// 主线程Handler
	public static Handler handler;
	// 应用Context
	private static Context context;
	// 打开的Activity（BaseActivity创建时加入，销毁时移出）
	public List<Activity> list_activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		handler = new Handler(Looper.getMainLooper());
	}

	public static Context getContext() {
		return context;
	}
}
