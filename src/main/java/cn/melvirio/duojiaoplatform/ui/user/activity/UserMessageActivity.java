/*
 * Shows a titled screen whose only content is a UserMessageListFragment placed in a frame layout.
 * The fragment does all the loading, so initData does nothing.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.user.fragment.UserMessageListFragment;

public class UserMessageActivity extends DuoJiaoActivity {

	private UserMessageListFragment fragment;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setTitle("消息管理")
		.setBackImage(R.drawable.back_white)
		.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		fragment = new UserMessageListFragment();
		// The fragment fills the fl_fragment container from the fragment_frame_layout layout set
		// in initContent.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
		
	}

}
