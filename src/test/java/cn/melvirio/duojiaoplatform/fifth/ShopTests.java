package cn.melvirio.duojiaoplatform.fifth;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Shadows;

import cn.melvirio.duojiaoplatform.testing.AppTestSupport;

/** 商城测试共用：在页面、对话框和弹窗里按 id 或文字找控件 */
final class ShopTests {

	private ShopTests() {
	}

	/** 最上层（最后打开）的窗口里的该 id 控件 */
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

	/** 文字正好是 text 的可见 TextView */
	static TextView text(Activity a, String text) {
		TextView found = null;
		for (View root : AppTestSupport.windows(a)) {
			TextView v = text(root, text);
			if (v != null) {
				found = v;
			}
		}
		return found;
	}

	private static TextView text(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = text(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** 下拉（刷新）或上拉（加载更多）后松手：露出头部或尾部，再交给页面的刷新监听 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void pull(PullToRefreshBase v, boolean down) {
		try {
			Method scroll = PullToRefreshBase.class.getDeclaredMethod("setHeaderScroll", int.class);
			scroll.setAccessible(true);
			scroll.invoke(v, 0);
			scroll.invoke(v, down ? -1 : 1);
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener) f.get(v)).onRefresh(v);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** 列表自己的适配器（去掉下拉刷新和列表头） */
	static Adapter rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** 点一下第 position 行（由列表的适配器做出的那一行） */
	static void clickRow(AdapterView<?> list, int position) {
		rows(list).getView(position, null, list).performClick();
	}

	/** 第 position 行上的文字 */
	static java.util.List<String> rowTexts(AdapterView<?> list, int position) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		View row = rows(list).getView(position, null, list);
		row.measure(0, 0);
		collect(row, out);
		return out;
	}

	private static void collect(View v, java.util.List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
