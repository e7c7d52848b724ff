/*
 * Shows the "my account" screen from the user center and turns its two entries into navigation:
 * the edit entry opens UserInfoEditActivity and the safety entry opens AccountAndSafeActivity. The
 * screen loads no data of its own.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

//用户个人中心-我的账户模块
public class UserAccountActivity extends DuoJiaoActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("我的账户").setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_user_account);
    }

    @Override
    public void initViews() {
        // Each listener starts the target activity on top of this one, so the back button returns
        // here.
        findViewById(R.id.tv_user_account_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, UserInfoEditActivity.class));
            }
        });
        findViewById(R.id.tv_user_account_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AccountAndSafeActivity.class));
            }
        });
    }

    @Override
    public void initData() {

    }
}
