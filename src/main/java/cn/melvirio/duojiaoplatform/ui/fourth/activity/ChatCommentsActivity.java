/*
 * Menu screen with two entries that both open ChatCommentsListActivity. They pass the isEti flag
 * on unchanged, along with a type: 1 for comments on the user and 2 for comments the user wrote.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

public class ChatCommentsActivity extends DuoJiaoActivity {

	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		// Stored so that both click handlers can forward it to the list screen.
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("我的评论").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_chat_comments);
	}

	@Override
	public void initViews() {
		findViewById(R.id.tv_comments_me).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 makes the list screen show comments on the user.
				startActivity(new Intent(mActivity, ChatCommentsListActivity.class).putExtra("isEti", isEti).putExtra("type", 1));
			}
		});
		findViewById(R.id.tv_me_comments).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 2 makes the list screen show comments the user wrote.
				startActivity(new Intent(mActivity, ChatCommentsListActivity.class).putExtra("isEti", isEti).putExtra("type", 2));
			}
		});
	}

	@Override
	public void initData() {
	}
}
