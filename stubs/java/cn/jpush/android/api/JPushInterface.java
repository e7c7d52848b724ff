// Stand-in for JPush (cn.jpush.android.api.JPushInterface): push is an outside service that cannot be had here.
// init and setDebugMode do nothing; setAlias answers success (code 0) on the main thread; no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JPushInterface {

	private JPushInterface() {
	}

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}
}
