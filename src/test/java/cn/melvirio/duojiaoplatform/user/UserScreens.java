package cn.melvirio.duojiaoplatform.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.List;

import cn.melvirio.duojiaoplatform.testing.AppTestSupport;

/** 本区测试共用的操作：输入、点击（含对话框里的）、取下一个启动的页面 */
final class UserScreens {

	private UserScreens() {
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(AppTestSupport.app(), cls)).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** 点击页面或其对话框里的控件 */
	static void click(Activity a, int id) {
		List<View> windows = AppTestSupport.windows(a);
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = windows.get(i).findViewById(id);
			if (v != null && v.isShown()) {
				v.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no view " + id + " on screen");
	}

	/** 下一个启动的页面（没有则为null） */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String nextClass(Activity a) {
		Intent next = next(a);
		return next == null ? null : next.getComponent().getClassName();
	}

	static boolean shows(Activity a, String text) {
		return AppTestSupport.texts(a).contains(text);
	}
}
