package cn.melvirio.duojiaoplatform.user;

import static cn.melvirio.duojiaoplatform.user.UserScreens.click;
import static cn.melvirio.duojiaoplatform.user.UserScreens.nextClass;
import static cn.melvirio.duojiaoplatform.user.UserScreens.open;
import static cn.melvirio.duojiaoplatform.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.TIMManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.MainActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.user.LoginActivity;
import cn.melvirio.duojiaoplatform.ui.user.RegisterActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** 登录：手机号和密码（保存用户、登录聊天、进首页），QQ/微信授权，注册或找回密码后自动登录 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static String user(String chatId) {
		return "{code:200,data:[{id:5,phone:'13800000005',nick_name:'小张',avatar:'http://img.example/a.png',hx_username:'"
				+ chatId + "',hx_password:'p5'}]}";
	}

	@Test
	public void logInWithPhoneAndPassword() {
		LoginActivity a = open(LoginActivity.class, new Intent());
		click(a, R.id.tv_login);
		assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_login_username, "1380000");
		click(a, R.id.tv_login);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_login_username, "13800000005");
		click(a, R.id.tv_login);
		assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_login_password, "abc123");
		app.reply("Common04_UserLogin", user("DJ_5"));
		click(a, R.id.tv_login);
		app.awaitReplies();
		assertEquals("abc123", app.lastRequest("Common04_UserLogin").get("pwd"));
		assertEquals("5", API.getUserId());
		assertEquals("13800000005", SpUtils.getData(a, "user_phone", ""));
		assertEquals("p5", SpUtils.getData(a, "user_pwd_chat", ""));
		assertTrue(API.isLogin());
		assertEquals("DJ_5", TIMManager.getInstance().getLoginUser());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), nextClass(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void refusedOrWithoutAChatAccountItStaysOnLogin() {
		LoginActivity a = open(LoginActivity.class, new Intent());
		type(a, R.id.et_login_username, "13800000005");
		type(a, R.id.et_login_password, "abc124");
		app.reply("Common04_UserLogin", "{code:300,message:'密码错误'}");
		click(a, R.id.tv_login);
		app.awaitReplies();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		// 服务器没给聊天账号：资料已保存，但不登录聊天也不进首页
		app.reply("Common04_UserLogin", user(""));
		click(a, R.id.tv_login);
		app.awaitReplies();
		assertEquals("5", API.getUserId());
		assertFalse(API.isLogin());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void qqAndWechatSignInEndInAuthorizationFailed() {
		LoginActivity a = open(LoginActivity.class, new Intent());
		click(a, R.id.iv_login_qq);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(a, R.id.iv_login_wx);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertNull(app.lastRequest("Common17_CheckOpenID"));
	}

	@Test
	public void aNewOrResetAccountLogsInOnReturn() {
		LoginActivity a = open(LoginActivity.class, new Intent());
		click(a, R.id.tv_login_findpwd);
		assertEquals(2, shadowOf(a).getNextStartedActivityForResult().intent.getIntExtra("type", 0));
		click(a, R.id.tv_login_register);
		Intent register = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		assertEquals(1, register.getIntExtra("type", 0));

		app.reply("Common04_UserLogin", user("DJ_5"));
		shadowOf(a).receiveResult(register, Activity.RESULT_OK,
				new Intent().putExtra("phone", "13700000007").putExtra("pwd", "abc123"));
		app.awaitReplies();
		assertEquals("13700000007", app.lastRequest("Common04_UserLogin").get("phone"));
		assertEquals("abc123", app.lastRequest("Common04_UserLogin").get("pwd"));
		assertEquals(MainActivity.class.getName(), nextClass(a));
	}
}
