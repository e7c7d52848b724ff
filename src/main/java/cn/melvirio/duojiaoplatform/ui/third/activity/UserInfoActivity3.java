/*
 * Personal centre screen with a user info header and three labels, each opening its own screen.
 * One opens the user's posts, one opens CommentsUserActivity and one opens the user's own
 * comments. The header reloads its data every time the screen resumes.
 */
package cn.melvirio.duojiaoplatform.ui.third.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.widget.UserInfoTopView;

public class UserInfoActivity3 extends DuoJiaoActivity implements View.OnClickListener {
	
	private UserInfoTopView mUserInfoTopView;
	private TextView tv_user_info_article;
	private TextView tv_user_info_comments1;
	private TextView tv_user_info_comments2;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("个人中心").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_user_info3);
	}

	@Override
	public void initViews() {
		mUserInfoTopView = (UserInfoTopView) findViewById(R.id.mUserInfoTopView);
		tv_user_info_article = (TextView) findViewById(R.id.tv_user_info_article);
		tv_user_info_comments1 = (TextView) findViewById(R.id.tv_user_info_comments1);
		tv_user_info_comments2 = (TextView) findViewById(R.id.tv_user_info_comments2);
	}

	@Override
	public void initData() {
		// These listeners go on views looked up in initViews, so that lookup must already have
		// run.
		tv_user_info_article.setOnClickListener(this);
		tv_user_info_comments1.setOnClickListener(this);
		tv_user_info_comments2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through the switch and nothing happens.
		switch (v.getId()) {
		case R.id.tv_user_info_article:
			startActivity(new Intent(mActivity, UserBBSArticleListActivity.class));
			break;
		case R.id.tv_user_info_comments1:
			startActivity(new Intent(mActivity, CommentsUserActivity.class));
			break;
		case R.id.tv_user_info_comments2:
			startActivity(new Intent(mActivity, UserCommentsListActivity.class));
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from any of the three list screens fetches the user
		// info again.
		mUserInfoTopView.getUserInfo();
		super.onResume();
	}
}
