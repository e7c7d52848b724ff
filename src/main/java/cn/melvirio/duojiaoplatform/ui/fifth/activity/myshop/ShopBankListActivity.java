/*
 * Hosts a ShopBankListFragment under a titlebar with a back image. The activity holds no data of
 * its own, and initData does nothing.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.ShopBankListFragment;

/**
 * 我的银行卡
 */
public class ShopBankListActivity extends DuoJiaoActivity {

	private ShopBankListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("我的银行卡")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		// The fragment replaces whatever fl_fragment holds, so the fragment supplies the entire
		// list screen.
		fragment = new ShopBankListFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {

	}
}
