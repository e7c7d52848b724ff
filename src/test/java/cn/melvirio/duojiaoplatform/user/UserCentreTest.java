package cn.melvirio.duojiaoplatform.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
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

	static final String ABOUT = "{code:200,data:[{net:'http://www.duojiao.example',versionCode:'%s',detail:'%s',"
			+ "download:'http://dl.duojiao.example/app.apk',tel:'400-800-1001;0731-8888'}]}";

	@Before
	public void setUp() {
		AppTestSupport.login("5");
		app.reply("Common06_GetUserInfo", "{code:200,data:[{user:{id:5,nick_name:'小张',platform_id:'10005',"
				+ "phone:'13800000005',hx_username:'DJ_5',hx_password:'p5'}}]}");
	}

	UserInfoActivity open(String versionCode) {
		// 升级说明是base64
		String detail = Base64.getEncoder().encodeToString("修复已知问题".getBytes(StandardCharsets.UTF_8));
		app.reply("Common16_GetAboutUs", String.format(ABOUT, versionCode, detail));
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		return a;
	}

	static String clickOpens(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void showsProfileAndOpensMenuEntries() {
		UserInfoActivity a = open("1");
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("小张"));
		assertTrue(texts.contains("会员号：10005"));
		assertTrue(texts.contains("版本号：1.0"));
		assertEquals("13800000005", SpUtils.getData(a, "user_phone", ""));
		assertEquals("5", app.lastRequest("Common06_GetUserInfo").get("user_id"));

		assertEquals(UserAccountActivity.class.getName(), clickOpens(a, R.id.tv_user_info_account));
		assertEquals(UserMessageActivity.class.getName(), clickOpens(a, R.id.tv_user_info_message));
		assertEquals(HelpAndFeedbackActivity.class.getName(), clickOpens(a, R.id.tv_user_info_help));
		assertEquals(CustomerServiceCenterActivity.class.getName(), clickOpens(a, R.id.tv_user_info_service));
		assertEquals(UserInfoEditActivity.class.getName(), clickOpens(a, R.id.tv_user_edit));
		a.findViewById(R.id.tv_user_info_url).performClick();
		assertEquals("http://www.duojiao.example", shadowOf(a).getNextStartedActivity().getDataString());

		UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
		assertEquals(UserInfoEditActivity.class.getName(), clickOpens(account, R.id.tv_user_account_edit));
		assertEquals(AccountAndSafeActivity.class.getName(), clickOpens(account, R.id.tv_user_account_safe));
	}

	@Test
	public void supportPhoneListsTheNumbersAndDials() {
		UserInfoActivity a = open("1");
		a.findViewById(R.id.tv_user_info_phone).performClick();
		app.awaitReplies();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("400-800-1001"));
		assertTrue(texts.contains("0731-8888"));
		ListView list = (ListView) AppTestSupport.windows(a).get(1).findViewById(R.id.mListView);
		list.getChildAt(1).findViewById(R.id.tv_phone_call).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0731-8888", dial.getDataString());
	}

	@Test
	public void shareRunsToTheSdkAndCloses() {
		UserInfoActivity a = open("1");
		a.findViewById(R.id.tv_user_info_share).performClick();
		assertEquals(2, AppTestSupport.windows(a).size());
		// 分享到QQ：没有分享服务，SDK回调onError，对话框关闭
		AppTestSupport.windows(a).get(1).findViewById(R.id.tv_share_to_qq).performClick();
		app.awaitReplies();
		assertEquals(1, AppTestSupport.windows(a).size());
	}

	@Test
	public void versionCheckOffersAnUpdateOnlyForAHigherVersion() {
		UserInfoActivity a = open("1");
		a.findViewById(R.id.tv_user_info_upgrade).performClick();
		assertEquals("已经是最新版了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppTestSupport.windows(a).size());

		a = open("2");
		a.findViewById(R.id.tv_user_info_upgrade).performClick();
		assertTrue(AppTestSupport.texts(a).toString(), AppTestSupport.texts(a).contains("修复已知问题"));
	}

	@Test
	public void logoutClearsTheUserButKeepsTheFirstStartFlags() {
		Context c = AppTestSupport.app();
		c.getSharedPreferences("duojiaoplatform", Context.MODE_PRIVATE).edit().putBoolean("isFrist", false)
				.putBoolean("isFrist1", false).commit();
		UserInfoActivity a = open("1");
		a.findViewById(R.id.tv_user_info_logout).performClick();
		assertTrue(AppTestSupport.texts(a).contains("确定退出吗？"));
		AppTestSupport.windows(a).get(1).findViewById(R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();

		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertFalse(API.isLogin());
		assertEquals("", API.getUserId());
		assertNull(SpUtils.getData(c, "user_phone", null));
		assertFalse(c.getSharedPreferences("duojiaoplatform", Context.MODE_PRIVATE).getBoolean("isFrist", true));
	}
}
