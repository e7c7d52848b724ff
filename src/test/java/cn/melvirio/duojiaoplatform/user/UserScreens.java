package cn.melvirio.duojiaoplatform.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

	/** 一张小图片文件（相册或相机返回的图片） */
	static Uri photo(String name) {
		File f = new File(AppTestSupport.app().getCacheDir(), name);
		try {
			FileOutputStream out = new FileOutputStream(f);
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Uri.fromFile(f);
	}

	/** 把结果交回给最近一次startActivityForResult */
	static Intent answerPick(Activity a, Intent result) {
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		return asked;
	}

	/** 页面里第一个该类型的控件 */
	static <T extends View> T find(View v, Class<T> type) {
		return AppTestSupport.first(v, type);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shows(Activity a, String text) {
		return AppTestSupport.texts(a).contains(text);
	}
}
