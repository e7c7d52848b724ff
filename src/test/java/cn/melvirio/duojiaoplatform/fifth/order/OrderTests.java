package cn.melvirio.duojiaoplatform.fifth.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.duojiaoplatform.testing.AppTestSupport;

/** 购物车、订单、地址、退款、评价、优惠券测试共用的小工具 */
final class OrderTests {

	private OrderTests() {
	}

	/** 点击文字正好是 text 的可点控件（先找对话框，再找界面） */
	static void click(Activity a, String text) {
		List<View> roots = AppTestSupport.windows(a);
		for (int i = roots.size() - 1; i >= 0; i--) {
			ArrayList<View> found = new ArrayList<View>();
			roots.get(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			for (View v : found) {
				if (v.isShown() && v.isClickable() && text.contentEquals(((TextView) v).getText())) {
					v.performClick();
					return;
				}
			}
		}
		throw new AssertionError("no " + text + " in " + AppTestSupport.texts(a));
	}

	/** 等到最近的提示是 text（支付宝的结果从子线程回到主线程） */
	static String waitToast(String text) {
		for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** v 里的第一个 ListView */
	static ListView list(View v) {
		return AppTestSupport.first(v, ListView.class);
	}

	/** 列表第 n 条数据所在的行（下拉刷新的列表有一个头部） */
	static View row(ListView lv, int n) {
		return lv.getChildAt(n + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** 请求 method 发过几次 */
	static int count(AppTestSupport app, String method) {
		int n = 0;
		for (cn.melvirio.duojiaoplatform.server.StubServer.Call c : app.server().calls()) {
			if (method.equals(c.method)) {
				n++;
			}
		}
		return n;
	}
}
