package cn.melvirio.duojiaoplatform.upload;

import android.os.Handler;
import android.os.Looper;

/**
 * 在后台线程或主线程执行任务
 */
public class AsyncRun {

	public static void runInMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void runInBack(Runnable r) {
		new Thread(r).start();
	}
}
