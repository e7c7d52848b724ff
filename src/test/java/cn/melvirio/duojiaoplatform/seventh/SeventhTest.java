package cn.melvirio.duojiaoplatform.seventh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.DuojiaoWebActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.seventh.SeventhActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.AuthenticationActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.ClassRoomInfoActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.ClassRoomListActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.SeventhWebActivity;

/** 学习门户：入口、课堂列表、微课堂、网页 */
@RunWith(RobolectricTestRunner.class)
public class SeventhTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void user() {
		AppTestSupport.login("7");
	}

	/** 门户的入口；首页的两个示范课程（type 1、2）各打开它的课程页 */
	@Test
	public void portalAndLessonPages() {
		Activity seventh = seventh("{\"code\":200,\"message\":\"已认证\"}");
		assertTrue(AppTestSupport.texts(seventh).containsAll(java.util.Arrays.asList("首页", "山西", "云上智农", "江西", "中央")));
		seventh.findViewById(R.id.rl_seventh_yunshang).performClick();
		Intent web = next(seventh, DuojiaoWebActivity.class);
		assertEquals("云上智农", web.getStringExtra("title"));
		assertEquals("http://xue.yszn.net.cn", web.getStringExtra("url"));
		seventh.findViewById(R.id.rl_seventh_jiangxi).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		// 首页 tv_classroom1 / tv_classroom2 打开的微课堂
		Activity info = open(ClassRoomInfoActivity.class, new Intent().putExtra("type", 1));
		assertTrue(AppTestSupport.texts(info).containsAll(java.util.Arrays.asList("党的创新理论微讲堂", "原文原著", "权威解读", "山西学习")));
		click(info, "十九大报告");
		page(next(info, SeventhWebActivity.class), "十九大报告", "http://wkt.tzdja.com/wap/shijiuda/duojiao/voice/list.aspx?cid=18");

		info = open(ClassRoomInfoActivity.class, new Intent().putExtra("type", 2));
		assertTrue(AppTestSupport.texts(info).contains("请关注公众号“国家退役军人微课堂”"));
		click(info, "服务指南");
		page(next(info, SeventhWebActivity.class), "服务指南", "http://tyjr.tzdja.com/wap/duojiao/index.aspx?cid=31");
		click(info, "复制");
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}

	/** 已登记的用户：山西 → 课堂列表，每个课堂打开它的网页 */
	@Test
	public void classRoomsOpenTheirPages() {
		Activity seventh = seventh("{\"code\":200,\"message\":\"已认证\"}");
		assertEquals("7", app.lastRequest("ENET03_ValidateIsAuth").get("user_id"));
		seventh.findViewById(R.id.rl_seventh_shanxi).performClick();
		Activity list = open(ClassRoomListActivity.class, next(seventh, ClassRoomListActivity.class));
		assertTrue(AppTestSupport.texts(list).containsAll(java.util.Arrays.asList("党的创新理论微讲堂", "国家退役军人微课堂")));
		ListView lv = find(list.getWindow().getDecorView(), ListView.class);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		page(next(list, SeventhWebActivity.class), "国家退役军人微课堂", "http://tyjr.tzdja.com/wap/duojiao/index.aspx?cid=1");
	}

	/** 未登记的用户点山西先去登记信息 */
	@Test
	public void unregisteredUserIsSentToRegistration() {
		Activity seventh = seventh("{\"code\":0,\"message\":\"未认证\"}");
		seventh.findViewById(R.id.rl_seventh_shanxi).performClick();
		next(seventh, AuthenticationActivity.class);
	}

	private Activity seventh(String validateReply) {
		app.reply("ENET03_ValidateIsAuth", validateReply);
		Activity seventh = open(SeventhActivity.class, new Intent());
		app.awaitReplies();
		return seventh;
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent.setClass(AppTestSupport.app(), cls)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The activity the given one started next, checked to be of class cls. */
	public static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the web page screen with this intent: its title and the url its WebView loaded. */
	public static void page(Intent intent, String title, String url) {
		Activity web = open(SeventhWebActivity.class, intent);
		assertTrue(AppTestSupport.texts(web).contains(title));
		assertEquals(url, shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
	}

	/** Clicks the row (or button) that shows this text. */
	public static void click(Activity activity, String text) {
		TextView tv = withText(activity.getWindow().getDecorView(), text);
		assertNotNull(text, tv);
		View target = tv.isClickable() ? tv : (View) tv.getParent();
		target.performClick();
	}

	private static TextView withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView tv = withText(((ViewGroup) v).getChildAt(i), text);
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}

	public static <T extends View> T find(View v, Class<T> cls) {
		return AppTestSupport.first(v, cls);
	}
}
