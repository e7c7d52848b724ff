/*
 * Hosts a ContactFriendFragment that picks a friend to forward a message to, passing it the source
 * username, message id and isEti flag from the intent. initTitlebar and initContent read these
 * extras first, so initViews can build the fragment and swap it into fl_fragment.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.ContactFriendFragment;

/**
 * 转发消息
 */
public class ForwardMessageActivity extends DuoJiaoActivity {

	private String forward_from_username;
	private String forward_msg_id;
	private ContactFriendFragment fragment;
	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("转发给朋友").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		forward_from_username = getIntent().getStringExtra("forward_from_username");
		forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		// The fragment receives the forward data through its constructor rather than arguments, so
		// all three values must already be read when this line runs.
		fragment = new ContactFriendFragment(forward_from_username, forward_msg_id, isEti);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
	}
}
