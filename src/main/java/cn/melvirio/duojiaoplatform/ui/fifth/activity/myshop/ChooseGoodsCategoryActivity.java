/*
 * Shows a goods-category chooser by hosting FifthFragment2 as the only content under its title
 * bar, built with the constructor's boolean argument set to true. Everything below the title bar
 * comes from that fragment.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.FifthFragment2;

public class ChooseGoodsCategoryActivity extends DuoJiaoActivity {

	private FifthFragment2 fragment;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("选择商品分类").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		fragment=new FifthFragment2(true);
		// The fragment replaces whatever is in fl_fragment. commit() is asynchronous, so the
		// fragment is attached after initViews returns.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
		
	}
}
