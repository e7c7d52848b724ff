package cn.melvirio.duojiaoplatform.fifth.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.melvirio.duojiaoplatform.server.StubServer;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;

/** 商家页面测试共用：按文字点击、列表的行、打开下一个页面 */
final class MerchantTests {

	private MerchantTests() {
	}

	/** 点击文字正好是 text 的可见控件或它所在的可点容器（先找对话框，再找界面） */
	static void click(Activity a, String text) {
		List<View> roots = AppTestSupport.windows(a);
		for (int i = roots.size() - 1; i >= 0; i--) {
			ArrayList<View> found = new ArrayList<View>();
			roots.get(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			for (View v : found) {
				if (v.isShown() && text.contentEquals(((TextView) v).getText())) {
					// 文字所在的可点控件（标签点它的容器）
					while (!v.isClickable() && v.getParent() instanceof View) {
						v = (View) v.getParent();
					}
					v.performClick();
					idle();
					return;
				}
			}
		}
		throw new AssertionError("no " + text + " in " + AppTestSupport.texts(a));
	}

	/** 最上层窗口里该 id 的控件 */
	static View find(Activity a, int id) {
		View found = null;
		for (View root : AppTestSupport.windows(a)) {
			View v = root.findViewById(id);
			if (v != null) {
				found = v;
			}
		}
		return found;
	}

	static void click(Activity a, int id) {
		find(a, id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) find(a, id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) find(a, id)).getText().toString();
	}

	/** v 里的第一个 ListView */
	static ListView list(View v) {
		return AppTestSupport.first(v, ListView.class);
	}

	/** 页面里的第一个 GridView */
	static GridView grid(Activity a) {
		return grid(a.getWindow().getDecorView());
	}

	private static GridView grid(View v) {
		return AppTestSupport.first(v, GridView.class);
	}

	/** 列表第 n 条数据所在的行（下拉刷新的列表有一个头部） */
	static View row(ListView lv, int n) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		lv.layout(0, 0, 480, 4000);
		return lv.getChildAt(n + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** 点列表（或对话框里的列表）第 n 行：交给列表的 OnItemClickListener */
	static void pick(Activity a, int listId, int n) {
		pick((ListView) find(a, listId), n);
	}

	static void pick(ListView lv, int n) {
		int p = n + lv.getHeaderViewsCount();
		lv.performItemClick(row(lv, n), p, lv.getAdapter().getItemId(p));
		idle();
	}

	/** 列表的数据行数（不算头部和尾部） */
	static int count(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** a 刚打开的页面（按它的 Intent 建起来） */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity a, Class<T> type) {
		Intent intent = shadowOf(a).peekNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("not started: " + type.getSimpleName() + " (" + intent + ")");
		}
		return Robolectric.buildActivity(type, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	/** 系统页面（相册、选图）的结果交回 a 最近一次 startActivityForResult，返回 a 发出的 Intent */
	static Intent answer(Activity a, Intent result) {
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result);
		idle();
		return asked;
	}

	/** 缓存目录里的一张小 PNG */
	static File png(String name) {
		File f = new File(AppTestSupport.app().getCacheDir(), name);
		try {
			FileOutputStream out = new FileOutputStream(f);
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return f;
	}

	/** 跑主线程直到 done 成立（等后台线程的活） */
	static void until(Callable<Boolean> done) {
		try {
			for (int i = 0; i < 200 && !done.call(); i++) {
				idle();
				Thread.sleep(20);
			}
			idle();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 把 child 的结果交回 parent（按 parent 最近一次 startActivityForResult） */
	static void returnResult(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** method 各次请求里 key 的值（按发出的先后） */
	static List<String> sent(AppTestSupport app, String method, String key) {
		List<String> out = new ArrayList<String>();
		for (StubServer.Call c : app.server().calls()) {
			if (method.equals(c.method)) {
				out.add(c.params.get(key));
			}
		}
		return out;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
