/*
 * Hosts ChooseCouponFragment under a title bar with a back image. initTitlebar reads type, json
 * and a serializable CreatOrderBean from the intent, and initViews passes them to the fragment's
 * constructor. If initViews ran before initTitlebar, the fragment would receive null values.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.CreatOrderBean;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.ChooseCouponFragment;

/**
 * 第五模块选择优惠券
 */
public class ChooseCouponActivity extends DuoJiaoActivity {

	private String type;
	private String json;
	private CreatOrderBean bean;
	private ChooseCouponFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		type = getIntent().getStringExtra("type");
		json = getIntent().getStringExtra("json");
		bean = (CreatOrderBean) getIntent().getSerializableExtra("bean");
		return new DefaultTitlebar.Builder(this).setTitle("选择优惠券")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		fragment = new ChooseCouponFragment(type, json, bean);
		// replace swaps out whatever fragment is in fl_fragment for this one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
	}

}
