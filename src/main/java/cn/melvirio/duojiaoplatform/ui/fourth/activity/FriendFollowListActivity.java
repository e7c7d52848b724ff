/*
 * Shows the follow list in a single FriendFollowListFragment, titled by the intent's type: 1, the
 * default, for users the current user follows and 2 for users who follow them. Any other type gets
 * no title, and type and isEti are passed on to the fragment unchanged.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FriendFollowListFragment;

public class FriendFollowListActivity extends DuoJiaoActivity {

	private int type;
	private boolean isEti;

	private FriendFollowListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		// type and isEti are read here, before initViews builds the fragment from them.
		type = getIntent().getIntExtra("type", 1);
		isEti = getIntent().getBooleanExtra("isEti", false);
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_white);
		if (type == 1) {// 我关注的
			builder.setTitle("我关注的");
		} else if (type == 2) {// 关注我的
			builder.setTitle("关注我的");
		}
		return builder.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		fragment = new FriendFollowListFragment(type, isEti);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {

	}
}
