/*
 * Menu screen whose five entries each start another activity in this package: about us, hot
 * questions, feedback, and the agreement screen twice. The user agreement and the privacy policy
 * share RegisterAgreementActivity and differ only in the "type" extra, which is absent for the
 * agreement and 1 for the policy. Nothing is fetched, so initData stays empty.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

/**
 * 帮助反馈界面
 */
public class HelpAndFeedbackActivity extends DuoJiaoActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("帮助反馈")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_help_and_feedback);
	}

	@Override
	public void initViews() {
		// 关于我们
		findViewById(R.id.tv_user_help_about).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转到关于我们
						startActivity(new Intent(mActivity,
								AboutUsActivity.class));
					}
				});

		// 热门问答
		findViewById(R.id.tv_user_help_question).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转到热门问答
						startActivity(new Intent(mActivity,
								HotQuestionActivity.class));
					}
				});

		// 意见反馈
		findViewById(R.id.tv_user_help_feedback).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转到意见反馈
						startActivity(new Intent(mActivity,
								FeedbackActivity.class));
					}
				});

		// 用户协议
		findViewById(R.id.tv_user_help_agreement).setOnClickListener(
				new OnClickListener() {

					// No type extra is added, so RegisterAgreementActivity falls back to type 0
					// and loads the user agreement.
					@Override
					public void onClick(View v) {
						// 跳转到用户协议
						startActivity(new Intent(mActivity,
								RegisterAgreementActivity.class));
					}
				});

		// 隐私政策
		findViewById(R.id.tv_user_private_agreement).setOnClickListener(
				new OnClickListener() {

					// type 1 makes the same activity switch its title and endpoint to the privacy
					// policy.
					@Override
					public void onClick(View v) {
						// 跳转到隐私政策
						startActivity(new Intent(mActivity,
								RegisterAgreementActivity.class).putExtra(
								"type", 1));
					}
				});

	}

	/**
	 * There is nothing to load; all content comes from the layout.
	 */
	@Override
	public void initData() {
	}
}
