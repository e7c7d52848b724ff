package cn.melvirio.duojiaoplatform;

import android.content.Intent;
import android.content.SharedPreferences;

import cn.melvirio.duojiaoplatform.dialog.PrivacyPolicyDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.user.LoginActivity;

/**
 * 启动页：首次启动先同意隐私政策，再看引导页；之后已登录进首页，否则去登录
 */
public class SplashActivity extends DuoJiaoActivity {

	private SharedPreferences preferences;

	@Override
	public void initContent() {
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		preferences = getSharedPreferences("duojiaoplatform", MODE_PRIVATE);
		if (preferences.getBoolean("isFrist1", true)) {
			PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
			dialog.setOnPrivacyPolicyListener(new PrivacyPolicyDialog.OnPrivacyPolicyListener() {
				@Override
				public void agreePolicy() {
					next();
				}
			});
			dialog.showDialog();
		} else {
			next();
		}
	}

	private void next() {
		if (preferences.getBoolean("isFrist", true)) {
			startActivity(new Intent(this, GuideActivity.class));
		} else if (API.isLogin()) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
}
