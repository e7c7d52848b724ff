/*
 * First step of reporting a user: the user picks one of two report categories. The screen then
 * opens ReportFriendActivity2 with the target user id, isEti and a group number of 1 or 2. When
 * that screen returns RESULT_OK with an intent, the same intent is passed back as this screen's
 * result and this screen closes.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

public class ReportFriendActivity1 extends DuoJiaoActivity {

	private String to_user_id;
	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("用户举报").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		// The target id is stored here and read later, when one of the click listeners fires.
		to_user_id = getIntent().getStringExtra("to_user_id");
		setContent(R.layout.activity_report_friend1);
	}

	@Override
	public void initViews() {
		findViewById(R.id.tc_report_type_chat).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Group 1 goes with the chat entry and group 2 with the profile-data entry, and
				// both use request code 1.
				startActivityForResult(new Intent(mActivity, ReportFriendActivity2.class)
						.putExtra("to_user_id", to_user_id).putExtra("isEti", isEti).putExtra("group", 1), 1);
			}
		});
		findViewById(R.id.tc_report_type_data).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mActivity, ReportFriendActivity2.class)
						.putExtra("to_user_id", to_user_id).putExtra("isEti", isEti).putExtra("group", 2), 1);
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// A RESULT_OK with a null intent leaves this screen open and sets no result.
			if (data != null) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}
}
