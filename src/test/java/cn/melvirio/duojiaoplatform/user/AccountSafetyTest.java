package cn.melvirio.duojiaoplatform.user;

import static cn.melvirio.duojiaoplatform.user.UserScreens.click;
import static cn.melvirio.duojiaoplatform.user.UserScreens.nextClass;
import static cn.melvirio.duojiaoplatform.user.UserScreens.open;
import static cn.melvirio.duojiaoplatform.user.UserScreens.shows;
import static cn.melvirio.duojiaoplatform.user.UserScreens.text;
import static cn.melvirio.duojiaoplatform.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.user.activity.AccountAndSafeActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.UpdatePhoneActivity1;
import cn.melvirio.duojiaoplatform.ui.user.activity.UpdatePhoneActivity2;
import cn.melvirio.duojiaoplatform.ui.user.activity.UpdatePwdActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** 账号与安全：修改密码、短信验证更换/绑定手机、绑定和解绑QQ/微信 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("5");
		SpUtils.putData(AppTestSupport.app(), "user_phone", "13800000005");
		app.reply("Common21_AccountAndSafe", "{code:200,data:[{qq_is_bind:'1',wx_is_bind:'0'}]}");
	}

	@Test
	public void changePassword() {
		AccountAndSafeActivity safe = open(AccountAndSafeActivity.class, new Intent());
		click(safe, R.id.tv_user_safe_pwd);
		assertEquals(UpdatePwdActivity.class.getName(), nextClass(safe));

		UpdatePwdActivity a = open(UpdatePwdActivity.class, new Intent());
		click(a, R.id.tv_update_confirm);
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_update_pwd1, "old123");
		type(a, R.id.et_update_pwd2, "new456");
		type(a, R.id.et_update_pwd3, "new457");
		click(a, R.id.tv_update_confirm);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_update_pwd3, "new456");
		app.reply("Common08_UpdatePwd", "{code:200,message:'修改密码成功'}");
		click(a, R.id.tv_update_confirm);
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Common08_UpdatePwd");
		assertEquals("5", sent.get("user_id"));
		assertEquals("old123", sent.get("old_pwd"));
		assertEquals("new456", sent.get("new_pwd"));
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void changePhoneBySms() {
		AccountAndSafeActivity safe = open(AccountAndSafeActivity.class, new Intent());
		assertTrue(shows(safe, "138****0005"));
		click(safe, R.id.tv_user_safe_phone);
		assertEquals(UpdatePhoneActivity1.class.getName(), nextClass(safe));

		// 第一步：验证原手机号
		UpdatePhoneActivity1 one = open(UpdatePhoneActivity1.class, new Intent());
		click(one, R.id.tv_update_phone);
		assertEquals("请先获取短信验证码", ShadowToast.getTextOfLatestToast());
		app.reply("Common02_GetVerifyCode", "{code:200,message:'验证码已发送',data:[{code:'1234'}]}");
		click(one, R.id.tv_update_code);
		app.awaitReplies();
		assertEquals("13800000005", app.lastRequest("Common02_GetVerifyCode").get("phone"));
		type(one, R.id.et_update_code, "1235");
		click(one, R.id.tv_update_phone);
		assertEquals("请输入正确的短信验证码", ShadowToast.getTextOfLatestToast());
		type(one, R.id.et_update_code, "1234");
		click(one, R.id.tv_update_phone);
		assertEquals(UpdatePhoneActivity2.class.getName(), nextClass(one));

		// 第二步：新手机号收验证码后绑定
		UpdatePhoneActivity2 two = open(UpdatePhoneActivity2.class, new Intent());
		assertTrue(shows(two, "绑定新手机"));
		type(two, R.id.et_update_phone, "13900000009");
		app.reply("Common02_GetVerifyCode", "{code:200,message:'验证码已发送',data:[{code:'5678'}]}");
		click(two, R.id.tv_update_code);
		app.awaitReplies();
		type(two, R.id.et_update_code, "5678");
		app.reply("Common09_UpdatePhone", "{code:200,message:'绑定成功'}");
		click(two, R.id.tv_update_phone);
		app.awaitReplies();
		assertEquals("13900000009", app.lastRequest("Common09_UpdatePhone").get("phone"));
		assertTrue(shows(two, "您已成功更换绑定手机!"));
		assertEquals("13900000009", SpUtils.getData(two, "user_phone", ""));
		assertTrue(shows(open(AccountAndSafeActivity.class, new Intent()), "139****0009"));
	}

	@Test
	public void withoutAPhoneTheRowBindsOne() {
		SpUtils.putData(AppTestSupport.app(), "user_phone", "");
		AccountAndSafeActivity safe = open(AccountAndSafeActivity.class, new Intent());
		click(safe, R.id.tv_user_safe_phone);
		assertEquals(UpdatePhoneActivity2.class.getName(), nextClass(safe));
		UpdatePhoneActivity2 a = open(UpdatePhoneActivity2.class, new Intent());
		assertTrue(shows(a, "手机绑定"));
		type(a, R.id.et_update_phone, "1390000");
		click(a, R.id.tv_update_code);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindStateShownUnbindQqAndWechatSignInFails() {
		AccountAndSafeActivity a = open(AccountAndSafeActivity.class, new Intent());
		app.awaitReplies();
		assertEquals("已绑定", text(a, R.id.tv_user_safe_qq));
		assertEquals("未绑定", text(a, R.id.tv_user_safe_wx));

		// 微信未绑定：去授权，没有此服务，走授权失败
		click(a, R.id.tv_user_safe_wx);
		app.awaitReplies();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertEquals(null, app.lastRequest("Common22_BindOAuth"));

		// QQ已绑定：确认后解绑
		click(a, R.id.tv_user_safe_qq);
		assertTrue(shows(a, "已绑定QQ，是否立即解绑？"));
		app.reply("Common23_UnbindOAuth", "{code:200,message:'解绑成功'}");
		click(a, R.id.tv_dialog_confirm);
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Common23_UnbindOAuth").get("type"));
		assertEquals("5", app.lastRequest("Common23_UnbindOAuth").get("user_id"));
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertEquals("未绑定", text(a, R.id.tv_user_safe_qq));
	}

}
