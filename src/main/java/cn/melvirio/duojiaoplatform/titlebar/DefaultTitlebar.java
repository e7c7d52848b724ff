package cn.melvirio.duojiaoplatform.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

/**
 * 默认标题栏：返回（关闭当前Activity）、居中标题、右侧图片或文字菜单、底部分隔线
 */
public class DefaultTitlebar extends BaseTitlebar {

	public ImageView iv_back;
	public TextView tv_title;
	public ImageView iv_menu;
	public TextView tv_menu;
	private View v_line;

	private DefaultTitlebar(Context context) {
		super(context);
		View.inflate(context, R.layout.rl_title_c, this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_menu = (ImageView) findViewById(R.id.title_right_imgopt);
		tv_menu = (TextView) findViewById(R.id.title_right_textopt);
		v_line = findViewById(R.id.v_title_line);
	}

	public static class Builder {

		private final Context context;
		private String title;
		private int backRes;
		private int menuRes;
		private String menuText;
		private OnClickMenuListener menuListener;
		private int lineHeight = -1;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setBackImage(int resId) {
			this.backRes = resId;
			return this;
		}

		public Builder setMenuImage(int resId) {
			this.menuRes = resId;
			return this;
		}

		public Builder setMenuText(String text) {
			this.menuText = text;
			return this;
		}

		public Builder setMenuListener(OnClickMenuListener listener) {
			this.menuListener = listener;
			return this;
		}

		/**
		 * 分隔线高度（px），0为不显示
		 */
		public Builder setLineHeight(int height) {
			this.lineHeight = height;
			return this;
		}

		public DefaultTitlebar create() {
			DefaultTitlebar bar = new DefaultTitlebar(context);
			bar.tv_title.setText(title);
			if (backRes != 0) {
				bar.iv_back.setImageResource(backRes);
				bar.iv_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				});
			} else {
				bar.iv_back.setVisibility(View.INVISIBLE);
			}
			View.OnClickListener menuClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuListener != null) {
						menuListener.onClickMenu(v);
					}
				}
			};
			if (menuRes != 0) {
				bar.iv_menu.setImageResource(menuRes);
				bar.iv_menu.setVisibility(View.VISIBLE);
				bar.iv_menu.setOnClickListener(menuClick);
			}
			if (menuText != null) {
				bar.tv_menu.setText(menuText);
				bar.tv_menu.setVisibility(View.VISIBLE);
				bar.tv_menu.setOnClickListener(menuClick);
			}
			if (lineHeight == 0) {
				bar.v_line.setVisibility(View.GONE);
			} else if (lineHeight > 0) {
				ViewGroup.LayoutParams lp = bar.v_line.getLayoutParams();
				lp.height = lineHeight;
				bar.v_line.setLayoutParams(lp);
			}
			return bar;
		}
	}
}
