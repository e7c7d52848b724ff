package cn.melvirio.duojiaoplatform.user;

import static cn.melvirio.duojiaoplatform.user.UserScreens.click;
import static cn.melvirio.duojiaoplatform.user.UserScreens.open;
import static cn.melvirio.duojiaoplatform.user.UserScreens.shows;
import static cn.melvirio.duojiaoplatform.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.user.RegisterActivity;

/** 注册（type 1）和找回密码（type 2）：短信验证码、表单、把手机号和密码交回登录页 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String CODE = "{code:200,message:'验证码已发送',data:[{code:'2468'}]}";

	RegisterActivity openWithCode(int type, String phone) {
		RegisterActivity a = open(RegisterActivity.class, new Intent().putExtra("type", type));
		type(a, R.id.et_register_username, phone);
		app.reply("Common02_GetVerifyCode", CODE);
		click(a, R.id.tv_register_code);
		app.awaitReplies();
		return a;
	}

	@Test
	public void registerWithAnSmsCode() {
		RegisterActivity a = open(RegisterActivity.class, new Intent().putExtra("type", 1));
		click(a, R.id.tv_register_code);
		assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());

		a = openWithCode(1, "13700000007");
		assertEquals("13700000007", app.lastRequest("Common02_GetVerifyCode").get("phone"));
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_register_code, "2468");
		type(a, R.id.et_register_password1, "abc123");
		click(a, R.id.tv_register);
		assertEquals("请同意《多娇平台协议》", ShadowToast.getTextOfLatestToast());

		click(a, R.id.cb_register);
		app.reply("Common03_Register", "{code:200,message:'注册成功'}");
		click(a, R.id.tv_register);
		app.awaitReplies();
		assertEquals("13700000007", app.lastRequest("Common03_Register").get("phone"));
		assertEquals("abc123", app.lastRequest("Common03_Register").get("pwd"));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("13700000007", shadowOf(a).getResultIntent().getStringExtra("phone"));
		assertEquals("abc123", shadowOf(a).getResultIntent().getStringExtra("pwd"));
	}

	@Test
	public void theCodeMustBeAskedForThisPhoneAndMatch() {
		RegisterActivity a = open(RegisterActivity.class, new Intent().putExtra("type", 1));
		type(a, R.id.et_register_username, "13700000007");
		click(a, R.id.tv_register);
		assertEquals("请先获取短信验证码", ShadowToast.getTextOfLatestToast());

		a = openWithCode(1, "13700000007");
		type(a, R.id.et_register_code, "1111");
		click(a, R.id.tv_register);
		assertEquals("请输入正确的短信验证码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_register_username, "13700000008");
		type(a, R.id.et_register_code, "2468");
		click(a, R.id.tv_register);
		assertEquals("更换手机号需重新获取验证码", ShadowToast.getTextOfLatestToast());

		// 服务器拒绝时留在本页
		type(a, R.id.et_register_username, "13700000007");
		type(a, R.id.et_register_password1, "abc123");
		click(a, R.id.cb_register);
		app.reply("Common03_Register", "{code:300,message:'该手机号已注册'}");
		click(a, R.id.tv_register);
		app.awaitReplies();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void resetAForgottenPassword() {
		RegisterActivity a = openWithCode(2, "13800000005");
		assertTrue(shows(a, "找回密码"));
		assertTrue(shows(a, "确认并登录"));
		assertEquals(View.GONE, a.findViewById(R.id.ll_register_agreement).getVisibility());
		type(a, R.id.et_register_code, "2468");
		type(a, R.id.et_register_password1, "new789");
		click(a, R.id.tv_register);
		assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_register_password2, "new788");
		click(a, R.id.tv_register);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_register_password2, "new789");
		app.reply("Common05_ResetPwd", "{code:200,message:'密码已重置'}");
		click(a, R.id.tv_register);
		app.awaitReplies();
		assertEquals("13800000005", app.lastRequest("Common05_ResetPwd").get("phone"));
		assertEquals("new789", app.lastRequest("Common05_ResetPwd").get("new_pwd"));
		assertEquals("new789", shadowOf(a).getResultIntent().getStringExtra("pwd"));
		assertTrue(a.isFinishing());
	}
}
