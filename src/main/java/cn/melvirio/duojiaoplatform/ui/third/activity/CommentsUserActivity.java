/*
 * Shows the comments made on the user by placing a CommentsUserListFragment inside the frame of
 * fragment_frame_layout. The activity loads no data itself, so all fetching happens in the
 * fragment.
 */
package cn.melvirio.duojiaoplatform.ui.third.activity;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.third.fragment.CommentsUserListFragment;

public class CommentsUserActivity extends DuoJiaoActivity {

	private CommentsUserListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("评论我的")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		fragment = new CommentsUserListFragment();
		// The replace targets fl_fragment from the layout set in initContent, so it needs that
		// content to be in place first.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {

	}
}
