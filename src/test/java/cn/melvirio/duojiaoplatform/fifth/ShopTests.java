package cn.melvirio.duojiaoplatform.fifth;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
}
