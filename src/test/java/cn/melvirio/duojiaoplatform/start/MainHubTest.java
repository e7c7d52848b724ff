package cn.melvirio.duojiaoplatform.start;

import static cn.melvirio.duojiaoplatform.seventh.SeventhTest.find;
import static cn.melvirio.duojiaoplatform.seventh.SeventhTest.next;
import static cn.melvirio.duojiaoplatform.seventh.SeventhTest.open;
import static cn.melvirio.duojiaoplatform.start.StartTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import an.melvirio.appoaframework.utils.MD5;

import com.tencent.TIMConnListener;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import cn.melvirio.duojiaoplatform.DuojiaoWebActivity;
import cn.melvirio.duojiaoplatform.MainActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.VellageStoreListActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.FourthActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobAdDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.SeventhActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.ClassRoomInfoActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.SixthActivity;
import cn.melvirio.duojiaoplatform.ui.third.ThirdActivity2;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserInfoActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.RollViewPager;

/** 首页：轮播图、升级检查、模块入口（含输入密码的）、分享、城市区域id */
@RunWith(RobolectricTestRunner.class)
public class MainHubTest {

	private static final String BANNERS = "{\"code\":200,\"message\":\"\",\"data\":["
			+ "{\"data_id\":0,\"img_url\":\"http://api.platform.example/images/b1.png\",\"data_url\":\"http://api.platform.example/html/b1.html\",\"type\":1,\"title\":\"平台介绍\"},"
			+ "{\"data_id\":3,\"img_url\":\"http://api.platform.example/images/b2.png\",\"data_url\":\"\",\"type\":2,\"title\":\"招聘信息\"}]}";

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void user() {
		AppTestSupport.login("7");
		SpUtils.putData(AppTestSupport.app(), "user_phone", "13800000000");
	}

	@After
	public void noLocation() {
		System.clearProperty("baidu.latitude");
		System.clearProperty("baidu.longitude");
		System.clearProperty("baidu.city");
		System.clearProperty("baidu.district");
	}

	@Test
	public void hubShowsBannersAndATapOpensThePage() {
		app.reply("Common01_GetIndex", BANNERS);
		Activity main = hub();
		assertEquals(MD5.GetMD5Code("Common01_GetIndex"), app.lastRequest("Common01_GetIndex").get("token"));
		RollViewPager banners = (RollViewPager) main.findViewById(R.id.mRollViewPager);
		assertEquals(2, banners.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.mLinearLayout)).getChildCount());

		Set<String> opened = new HashSet<String>();
		Intent page = null;
		for (int i = 0; i < banners.getChildCount(); i++) {
			banners.getChildAt(i).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			opened.add(started.getComponent().getClassName());
			if (started.getComponent().getClassName().equals(JobAdDetailsActivity.class.getName())) {
				assertEquals("3", started.getStringExtra("id"));
			} else {
				page = started;
			}
		}
		assertTrue(opened.contains(JobAdDetailsActivity.class.getName()));
		assertEquals(DuojiaoWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("平台介绍", page.getStringExtra("title"));
		assertEquals("http://api.platform.example/html/b1.html", page.getStringExtra("url"));
	}

	/** 网页页：标题和给它的网址 */
	@Test
	public void webPageLoadsItsUrl() {
		Activity web = open(DuojiaoWebActivity.class, new Intent().putExtra("title", "平台介绍").putExtra("url", "http://api.platform.example/html/b1.html"));
		assertTrue(AppTestSupport.texts(web).contains("平台介绍"));
		assertEquals("http://api.platform.example/html/b1.html", shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
	}

	/** 账号在别处登录：下线通知给前台的界面，打开过的页面关掉以后也是 */
	@Test
	public void loginElsewhereNoticeReachesTheScreenInFront() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		app.awaitReplies();
		main.pause();
		ActivityController<DuojiaoWebActivity> web = Robolectric.buildActivity(DuojiaoWebActivity.class,
				new Intent().putExtra("title", "平台介绍").putExtra("url", "http://api.platform.example/html/b1.html")).setup();
		main.stop();
		web.pause();
		main.restart().start().resume();
		web.stop().destroy();
		Field listener = TIMManager.class.getDeclaredField("connListener");
		listener.setAccessible(true);
		assertSame(main.get(), listener.get(TIMManager.getInstance()));
		((TIMConnListener) listener.get(TIMManager.getInstance())).onDisconnected(6208, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的账户在别处登录，请修改密码后重新登录！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** 轮播图：服务器说不行时显示它的话，取不到时提示 */
	@Test
	public void bannerFailuresSaySo() {
		app.reply("Common01_GetIndex", "{\"code\":0,\"message\":\"暂无轮播图\"}");
		hub();
		assertEquals("暂无轮播图", ShadowToast.getTextOfLatestToast());
		app.server().clearReplies();
		hub();
		assertEquals("获取轮播图失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	/** 升级：只有服务器的 versionCode 更高时才提示，升级打开下载地址 */
	@Test
	public void upgradeOfferedOnlyForAHigherVersion() {
		app.reply("Common16_GetAboutUs", about("1"));
		Activity main = hub();
		assertFalse(AppTestSupport.texts(main).contains("修复了一些问题"));

		app.reply("Common16_GetAboutUs", about("2"));
		main = hub();
		assertTrue(AppTestSupport.texts(main).contains("修复了一些问题"));
		dialogView(main, R.id.tv_upgrade_ok).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://api.platform.example/app.apk", browser.getDataString());
		assertFalse(AppTestSupport.texts(main).contains("修复了一些问题"));
	}

	/** 输入密码的入口：空密码、错密码提示且不打开，对了才打开 */
	@Test
	public void passwordGatedTileOpensOnlyWithTheRightPassword() {
		Activity main = hub();
		main.findViewById(R.id.fl_main_eighth).performClick();
		dialogView(main, R.id.tv_dialog_confirm).performClick();
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());

		app.reply("Common04_UserLogin", "{\"code\":0,\"message\":\"密码错误\",\"data\":[]}");
		((EditText) dialogView(main, R.id.et_login_pwd)).setText("wrong");
		dialogView(main, R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		app.reply("Common04_UserLogin", "{\"code\":200,\"message\":\"\",\"data\":[{\"id\":7}]}");
		((EditText) dialogView(main, R.id.et_login_pwd)).setText("secret");
		dialogView(main, R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Common04_UserLogin");
		assertEquals("13800000000", sent.get("phone"));
		assertEquals("secret", sent.get("pwd"));
		next(main, VellageStoreListActivity.class);

		main.findViewById(R.id.fl_main_second).performClick();
		((EditText) dialogView(main, R.id.et_login_pwd)).setText("secret");
		dialogView(main, R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		assertTrue(next(main, FourthActivity.class).getBooleanExtra("isEti", false));
		main.findViewById(R.id.fl_main_third).performClick();
		((EditText) dialogView(main, R.id.et_login_pwd)).setText("secret");
		dialogView(main, R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		next(main, ThirdActivity2.class);
	}

	/** 其余入口、示范课程、个人中心；分享（没有分享服务：关掉对话框） */
	@Test
	public void tilesLinksAndShare() {
		Activity main = hub();
		main.findViewById(R.id.fl_main_sixth).performClick();
		next(main, SixthActivity.class);
		main.findViewById(R.id.fl_main_seventh).performClick();
		next(main, SeventhActivity.class);
		main.findViewById(R.id.ll_enongetong).performClick();
		next(main, SeventhActivity.class);
		main.findViewById(R.id.fl_main_fourth).performClick();
		assertFalse(next(main, FourthActivity.class).hasExtra("isEti"));
		main.findViewById(R.id.tv_classroom1).performClick();
		assertEquals(1, next(main, ClassRoomInfoActivity.class).getIntExtra("type", 0));
		main.findViewById(R.id.tv_classroom2).performClick();
		assertEquals(2, next(main, ClassRoomInfoActivity.class).getIntExtra("type", 0));
		main.findViewById(R.id.iv_main_user_info).performClick();
		ShadowActivity.IntentForResult user = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(999, user.requestCode);
		assertEquals(UserInfoActivity.class.getName(), user.intent.getComponent().getClassName());

		main.findViewById(R.id.tv_main_share).performClick();
		assertTrue(AppTestSupport.texts(main).contains("朋友圈"));
		dialogView(main, R.id.tv_share_to_wx).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(AppTestSupport.texts(main).contains("朋友圈"));
	}

	/** 定位到的城市和区县换成导集的 cityid、districtid */
	@Test
	public void locationGivesCityAndDistrictIds() {
		DuoJiaoApp.cityid5 = null;
		DuoJiaoApp.districtid5 = null;
		System.setProperty("baidu.latitude", "37.87");
		System.setProperty("baidu.longitude", "112.55");
		System.setProperty("baidu.city", "太原市");
		System.setProperty("baidu.district", "迎泽区");
		app.reply("City_GetId", "{\"code\":200,\"data\":[{\"id\":\"101\"}]}");
		app.reply("City_AreaList", "{\"code\":200,\"data\":[{\"id\":\"1011\",\"name\":\"小店区\"},{\"id\":\"1012\",\"name\":\"迎泽区\"}]}");
		hub();
		assertEquals("太原市", app.lastRequest("City_GetId").get("city_name"));
		assertEquals(MD5.GetMD5Code("City_GetId"), app.lastRequest("City_GetId").get("token"));
		assertEquals("101", app.lastRequest("City_AreaList").get("city_id"));
		assertEquals("101", DuoJiaoApp.cityid5);
		assertEquals("1012", DuoJiaoApp.districtid5);
		assertEquals("迎泽区", DuoJiaoApp.district5);
	}

	private Activity hub() {
		Activity main = open(MainActivity.class, new Intent());
		app.awaitReplies();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// 运行时权限的请求
		}
		return main;
	}

	private static String about(String versionCode) {
		// 升级说明按接口以Base64给出
		String detail = Base64.encodeToString("修复了一些问题".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		return "{\"code\":200,\"message\":\"\",\"data\":[{\"download\":\"http://api.platform.example/app.apk\",\"detail\":\"" + detail
				+ "\",\"versionCode\":\"" + versionCode + "\"}]}";
	}
}
