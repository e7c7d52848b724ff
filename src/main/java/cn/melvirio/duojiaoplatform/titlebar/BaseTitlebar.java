package cn.melvirio.duojiaoplatform.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 标题栏基类（DuoJiaoActivity把它加在内容上方）
 */
public abstract class BaseTitlebar extends FrameLayout {

	public BaseTitlebar(Context context) {
		super(context);
	}

	/**
	 * 右侧菜单点击
	 */
	public interface OnClickMenuListener {
		void onClickMenu(View v);
	}
}
