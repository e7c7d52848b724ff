/*
 * Shows a user's profile page: a top view with the user's info, and two tabs that switch between
 * that user's live history and dynamic fragments. The "user_id" extra is read in initTitlebar,
 * then handed to both fragments in initData and to the top view on every resume. Both fragments
 * share one container, and a tab tap only shows one and hides the other while recolouring the tab
 * labels and swapping their underlines.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.first.fragment.LiveHistoryRecordFragment;
import cn.melvirio.duojiaoplatform.ui.first.fragment.UserDynamicFragment;
import cn.melvirio.duojiaoplatform.widget.UserInfoTopView;

/**
 * 个人主页
 * 
 */
public class UserInfoActivity1_2 extends DuoJiaoActivity implements View.OnClickListener {

	private UserInfoTopView mUserInfoTopView;
	private TextView tv_user_live;
	private TextView tv_user_dynamic;
	private TextView line_user_live;
	private TextView line_user_dynamic;
	private LiveHistoryRecordFragment fragment1;
	private UserDynamicFragment fragment2;

	private String user_id;

	@Override
	public BaseTitlebar initTitlebar() {
		// The id must be set here, before initData and onResume use it; without the extra it stays
		// null and null is passed on.
		user_id = getIntent().getStringExtra("user_id");
		return new DefaultTitlebar.Builder(this).setTitle("个人主页")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_user_info1_2);
	}

	/**
	 * Resolved once in initViews and reused on every tab tap: the theme colour marks the selected
	 * tab and the darker gray marks the other.
	 */
	private int colorTheme;
	private int colorTextDarkerGray;
	@Override
	public void initViews() {
		colorTheme = ContextCompat.getColor(mActivity, R.color.colorTheme);
		colorTextDarkerGray = ContextCompat.getColor(mActivity,
				R.color.colorTextDarkerGray);
		mUserInfoTopView = (UserInfoTopView) findViewById(R.id.mUserInfoTopView);
		// The edit label is INVISIBLE and so keeps its layout space, while the info line is GONE
		// and takes none.
		mUserInfoTopView.tv_user_edit.setVisibility(View.INVISIBLE);
		mUserInfoTopView.line_user_info.setVisibility(View.GONE);
		tv_user_live = (TextView) findViewById(R.id.tv_user_live);
		tv_user_dynamic = (TextView) findViewById(R.id.tv_user_dynamic);
		line_user_live = (TextView) findViewById(R.id.line_user_live);
		line_user_dynamic = (TextView) findViewById(R.id.line_user_dynamic);
		tv_user_live.setOnClickListener(this);
		tv_user_dynamic.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the header is fetched again each time, not
		// only on first open.
		mUserInfoTopView.getUserInfo(user_id);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_live:
			tv_user_live.setTextColor(colorTheme);
			tv_user_dynamic.setTextColor(colorTextDarkerGray);
			line_user_live.setVisibility(View.VISIBLE);
			line_user_dynamic.setVisibility(View.INVISIBLE);
			getSupportFragmentManager().beginTransaction().show(fragment1)
					.hide(fragment2).commit();
			break;
		case R.id.tv_user_dynamic:
			tv_user_live.setTextColor(colorTextDarkerGray);
			tv_user_dynamic.setTextColor(colorTheme);
			line_user_live.setVisibility(View.INVISIBLE);
			line_user_dynamic.setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction().show(fragment2)
					.hide(fragment1).commit();
			break;
		}
	}

	@Override
	public void initData() {
		// Both fragments get the same user_id, and only the first starts visible; because onClick
		// just toggles show and hide, each fragment keeps its loaded list and is not rebuilt on a
		// tab switch.
		fragment1 = new LiveHistoryRecordFragment(user_id);
		fragment2 = new UserDynamicFragment(user_id);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_fragment, fragment1)
				.add(R.id.fl_fragment, fragment2).show(fragment1).hide(fragment2)
				.commit();
	}

}
