package cn.melvirio.duojiaoplatform.user;

import static cn.melvirio.duojiaoplatform.user.UserScreens.click;
import static cn.melvirio.duojiaoplatform.user.UserScreens.open;
import static cn.melvirio.duojiaoplatform.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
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

import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.user.CheckOpenidActivity;
import cn.melvirio.duojiaoplatform.ui.user.RegisterActivity2;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** QQ/微信账号绑定手机号：验证手机号是否注册过，新号注册并绑定，老号输入密码直接绑定 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** 登录页对未绑定的openID（Common17_CheckOpenID答300）打开验证页，请求码3 */
	Intent checkPhone(int type, String phone, String answer) {
		CheckOpenidActivity check = open(CheckOpenidActivity.class,
				new Intent().putExtra("type", type).putExtra("openID", "open-" + type));
		type(check, R.id.et_check_username, phone);
		app.reply("Common18_CheckPhone", answer);
		click(check, R.id.tv_check);
		app.awaitReplies();
		assertEquals(phone, app.lastRequest("Common18_CheckPhone").get("phone"));
		Intent next = shadowOf(check).getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity2.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void newPhoneRegistersAndBindsTheQqAccount() {
		CheckOpenidActivity check = open(CheckOpenidActivity.class, new Intent().putExtra("type", 1).putExtra("openID", "open-1"));
		click(check, R.id.tv_check);
		assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());

		Intent next = checkPhone(1, "13600000006", "{code:300,message:'未注册'}");
		RegisterActivity2 a = open(RegisterActivity2.class, next);
		assertEquals("13600000006", UserScreens.text(a, R.id.et_register_username));
		type(a, R.id.et_register_password1, "qq1234");
		click(a, R.id.tv_register);
		assertEquals("请先获取短信验证码", ShadowToast.getTextOfLatestToast());
		app.reply("Common02_GetVerifyCode", "{code:200,message:'验证码已发送',data:[{code:'8642'}]}");
		click(a, R.id.tv_register_code);
		app.awaitReplies();
		type(a, R.id.et_register_code, "8642");
		app.reply("Common20_RegisterBindOAuth", "{code:200,message:'绑定成功'}");
		click(a, R.id.tv_register);
		app.awaitReplies();

		Map<String, String> sent = app.lastRequest("Common20_RegisterBindOAuth");
		assertEquals("1", sent.get("type"));
		assertEquals("open-1", sent.get("openID"));
		assertEquals("13600000006", sent.get("phone"));
		assertEquals("qq1234", sent.get("pwd"));
		assertEquals(true, SpUtils.getData(a, "is_login_qq", false));
		assertEquals("qq1234", shadowOf(a).getResultIntent().getStringExtra("pwd"));

		// 验证页把结果交回登录页
		CheckOpenidActivity relay = open(CheckOpenidActivity.class, new Intent().putExtra("type", 1));
		shadowOf(relay).receiveResult(next, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertTrue(relay.isFinishing());
		assertEquals("13600000006", shadowOf(relay).getResultIntent().getStringExtra("phone"));
	}

	@Test
	public void registeredPhoneBindsTheWechatAccountWithItsPassword() {
		Intent next = checkPhone(2, "13800000005", "{code:200,message:'已注册'}");
		assertTrue(next.getBooleanExtra("isRegister", false));
		RegisterActivity2 a = open(RegisterActivity2.class, next);
		assertEquals(View.GONE, a.findViewById(R.id.ll_register_code).getVisibility());
		click(a, R.id.tv_register);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_register_password1, "abc123");
		app.reply("Common19_BindOAuth", "{code:200,message:'绑定成功'}");
		click(a, R.id.tv_register);
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Common19_BindOAuth").get("type"));
		assertEquals("abc123", app.lastRequest("Common19_BindOAuth").get("pwd"));
		assertEquals(true, SpUtils.getData(a, "is_login_wx", false));
		assertTrue(a.isFinishing());
	}
}
