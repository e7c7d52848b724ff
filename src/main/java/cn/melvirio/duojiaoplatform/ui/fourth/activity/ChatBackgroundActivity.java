/*
 * Hosts ChatBackgroundFragment in a frame layout under a chat-background title and passes on the
 * isEti flag from the launching intent.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.ChatBackgroundFragment;

public class ChatBackgroundActivity extends DuoJiaoActivity {

	private ChatBackgroundFragment fragment;
	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		// Read here so that initViews can hand it to the fragment.
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("聊天背景").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		fragment = new ChatBackgroundFragment(isEti);
		// replace swaps out whatever fragment is in fl_fragment, so only one instance is shown.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
	}
}
