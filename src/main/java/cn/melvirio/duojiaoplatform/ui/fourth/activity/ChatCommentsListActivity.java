/*
 * Shows ChatCommentsListFragment for one comment direction, chosen by the type extra, and titles
 * the screen to match.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.ChatCommentsListFragment;

public class ChatCommentsListActivity extends DuoJiaoActivity {

	private ChatCommentsListFragment fragment;
	private boolean isEti;
	private int type;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		// A missing type extra defaults to 1; a value other than 1 or 2 leaves the title unset but
		// still reaches the fragment.
		type = getIntent().getIntExtra("type", 1);
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_white);
		if (type == 1) {
			builder.setTitle("评论我的");
		} else if (type == 2) {
			builder.setTitle("我评论的");
		}
		return builder.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		// Both type and isEti are read in initTitlebar and are only used here.
		fragment = new ChatCommentsListFragment(type, isEti);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
	}
}
