package cn.melvirio.duojiaoplatform.user;

import static cn.melvirio.duojiaoplatform.user.UserScreens.click;
import static cn.melvirio.duojiaoplatform.user.UserScreens.next;
import static cn.melvirio.duojiaoplatform.user.UserScreens.nextClass;
import static cn.melvirio.duojiaoplatform.user.UserScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.MainActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.SplashActivity;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.user.LoginActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.AccountAndSafeActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.CustomerServiceCenterActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.HelpAndFeedbackActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserAccountActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserInfoActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserInfoEditActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserMessageActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** 个人中心：资料头、菜单、客服电话、分享、检查更新、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("5");
		app.reply("Common06_GetUserInfo", "{code:200,data:[{user:{id:5,nick_name:'小张',platform_id:'10005',"
				+ "phone:'13800000005',hx_username:'DJ_5',hx_password:'p5'}}]}");
	}

	UserInfoActivity open(String versionCode) {
		// 升级说明是base64
		String detail = Base64.encodeToString("修复已知问题".getBytes(), Base64.NO_WRAP);
		app.reply("Common16_GetAboutUs", "{code:200,data:[{net:'http://www.duojiao.example',versionCode:'" + versionCode
				+ "',detail:'" + detail + "',download:'http://dl.duojiao.example/app.apk',tel:'400-800-1001;0731-8888'}]}");
		UserInfoActivity a = UserScreens.open(UserInfoActivity.class, new Intent());
		app.awaitReplies();
		return a;
	}

	@Test
	public void showsProfileAndOpensMenuEntries() {
		UserInfoActivity a = open("1");
		assertTrue(shows(a, "小张"));
		assertTrue(shows(a, "会员号：10005"));
		assertTrue(shows(a, "版本号：1.0"));
		assertEquals("13800000005", SpUtils.getData(a, "user_phone", ""));

		click(a, R.id.tv_user_info_account);
		assertEquals(UserAccountActivity.class.getName(), nextClass(a));
		click(a, R.id.tv_user_info_message);
		assertEquals(UserMessageActivity.class.getName(), nextClass(a));
		click(a, R.id.tv_user_info_help);
		assertEquals(HelpAndFeedbackActivity.class.getName(), nextClass(a));
		click(a, R.id.tv_user_info_service);
		assertEquals(CustomerServiceCenterActivity.class.getName(), nextClass(a));
		click(a, R.id.tv_user_edit);
		assertEquals(UserInfoEditActivity.class.getName(), nextClass(a));
		click(a, R.id.tv_user_info_url);
		assertEquals("http://www.duojiao.example", next(a).getDataString());

		UserAccountActivity account = UserScreens.open(UserAccountActivity.class, new Intent());
		click(account, R.id.tv_user_account_edit);
		assertEquals(UserInfoEditActivity.class.getName(), nextClass(account));
		click(account, R.id.tv_user_account_safe);
		assertEquals(AccountAndSafeActivity.class.getName(), nextClass(account));
	}

	@Test
	public void supportPhoneDialsAndShareClosesOnTheSdksError() {
		UserInfoActivity a = open("1");
		click(a, R.id.tv_user_info_phone);
		app.awaitReplies();
		assertTrue(shows(a, "400-800-1001"));
		ListView list = (ListView) AppTestSupport.windows(a).get(1).findViewById(R.id.mListView);
		list.getChildAt(1).findViewById(R.id.tv_phone_call).performClick();
		assertEquals("tel:0731-8888", next(a).getDataString());

		// 只有一个客服电话（没有分号）也能拨
		app.reply("Common16_GetAboutUs", "{code:200,data:[{versionCode:'1',tel:'400-800-1001'}]}");
		UserInfoActivity one = UserScreens.open(UserInfoActivity.class, new Intent());
		app.awaitReplies();
		click(one, R.id.tv_user_info_phone);
		list = (ListView) AppTestSupport.windows(one).get(1).findViewById(R.id.mListView);
		list.getChildAt(0).findViewById(R.id.tv_phone_call).performClick();
		assertEquals("tel:400-800-1001", next(one).getDataString());

		// 分享到QQ：没有分享服务，SDK回调onError，对话框关闭
		click(a, R.id.tv_user_info_share);
		assertEquals(2, AppTestSupport.windows(a).size());
		click(a, R.id.tv_share_to_qq);
		app.awaitReplies();
		assertEquals(1, AppTestSupport.windows(a).size());
	}

	@Test
	public void versionCheckOffersAnUpdateOnlyForAHigherVersion() {
		UserInfoActivity a = open("1");
		click(a, R.id.tv_user_info_upgrade);
		assertEquals("已经是最新版了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppTestSupport.windows(a).size());

		a = open("2");
		click(a, R.id.tv_user_info_upgrade);
		assertTrue(shows(a, "修复已知问题"));
		click(a, R.id.tv_upgrade_ok);
		assertEquals("http://dl.duojiao.example/app.apk", next(a).getDataString());
	}

	@Test
	public void logoutClosesTheAppAndTheNextStartOpensLogin() {
		Context c = AppTestSupport.app();
		c.getSharedPreferences("duojiaoplatform", Context.MODE_PRIVATE).edit().putBoolean("isFrist", false)
				.putBoolean("isFrist1", false).commit();
		MainActivity main = UserScreens.open(MainActivity.class, new Intent());
		app.awaitReplies();
		click(main, R.id.iv_main_user_info);
		Intent centre = shadowOf(main).getNextStartedActivityForResult().intent;
		UserInfoActivity a = open("1");
		click(a, R.id.tv_user_info_logout);
		assertTrue(shows(a, "确定退出吗？"));
		click(a, R.id.tv_dialog_confirm);
		app.awaitReplies();

		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertFalse(API.isLogin());
		assertEquals("", API.getUserId());
		assertNull(SpUtils.getData(c, "user_phone", null));
		// 首页收到结果后关闭；首次启动标记还在，下次启动直接去登录
		shadowOf(main).receiveResult(centre, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertTrue(main.isFinishing());
		SplashActivity start = UserScreens.open(SplashActivity.class, new Intent());
		assertEquals(LoginActivity.class.getName(), nextClass(start));
	}
}
