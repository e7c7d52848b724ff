/*
 * Shows the personal-centre screen: a UserInfoTopView header plus rows that open other screens.
 * The whole order row opens SixthGoodsOrderListActivity on tab 0, and the four order shortcuts
 * open it on tabs 1–4. Tab 5 is never chosen from here. The comment and address rows open their
 * list screens, and the header reloads its user data on every resume.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.widget.UserInfoTopView;

public class UserInfoActivity6 extends DuoJiaoActivity implements View.OnClickListener {

	private UserInfoTopView mUserInfoTopView;
	private RelativeLayout rl_user_info_order;
	/**
	 * Each of these four shortcuts selects the order tab matching its number.
	 */
	private TextView tv_user_info_order1, tv_user_info_order2, tv_user_info_order3, tv_user_info_order4;
	private TextView tv_user_info_comments, tv_user_info_address;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("个人中心").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_user_info6);
	}

	@Override
	public void initViews() {
		mUserInfoTopView = (UserInfoTopView) findViewById(R.id.mUserInfoTopView);
		rl_user_info_order = (RelativeLayout) findViewById(R.id.rl_user_info_order);
		tv_user_info_order1 = (TextView) findViewById(R.id.tv_user_info_order1);
		tv_user_info_order2 = (TextView) findViewById(R.id.tv_user_info_order2);
		tv_user_info_order3 = (TextView) findViewById(R.id.tv_user_info_order3);
		tv_user_info_order4 = (TextView) findViewById(R.id.tv_user_info_order4);
		tv_user_info_comments = (TextView) findViewById(R.id.tv_user_info_comments);
		tv_user_info_address = (TextView) findViewById(R.id.tv_user_info_address);

		rl_user_info_order.setOnClickListener(this);
		tv_user_info_order1.setOnClickListener(this);
		tv_user_info_order2.setOnClickListener(this);
		tv_user_info_order3.setOnClickListener(this);
		tv_user_info_order4.setOnClickListener(this);
		tv_user_info_comments.setOnClickListener(this);
		tv_user_info_address.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_user_info_order:
			// SixthGoodsOrderListActivity reads "index" as the pager page to show first.
			startActivity(new Intent(mActivity, SixthGoodsOrderListActivity.class).putExtra("index", 0));
			break;
		case R.id.tv_user_info_order1:
			// The order1 shortcut opens page 1, which is rb_order2 in the order list.
			startActivity(new Intent(mActivity, SixthGoodsOrderListActivity.class).putExtra("index", 1));
			break;
		case R.id.tv_user_info_order2:
			startActivity(new Intent(mActivity, SixthGoodsOrderListActivity.class).putExtra("index", 2));
			break;
		case R.id.tv_user_info_order3:
			startActivity(new Intent(mActivity, SixthGoodsOrderListActivity.class).putExtra("index", 3));
			break;
		case R.id.tv_user_info_order4:
			startActivity(new Intent(mActivity, SixthGoodsOrderListActivity.class).putExtra("index", 4));
			break;
		case R.id.tv_user_info_comments:
			startActivity(new Intent(mActivity, SixthGoodsCommentsListActivity.class));
			break;
		case R.id.tv_user_info_address:
			startActivity(new Intent(mActivity, ShippingAddressActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, not only the first, so the header shows data
		// changed on other screens. The header load is started before super.onResume.
		mUserInfoTopView.getUserInfo();
		super.onResume();
	}

}
