package an.melvirio.appoaframework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具
 */
public class ThreadUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 在主线程执行
	 */
	public static void runUIThread(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
}
