package cn.melvirio.duojiaoplatform.user;

import static cn.melvirio.duojiaoplatform.user.UserScreens.find;
import static cn.melvirio.duojiaoplatform.user.UserScreens.next;
import static cn.melvirio.duojiaoplatform.user.UserScreens.open;
import static cn.melvirio.duojiaoplatform.user.UserScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserMessageActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserMessageDetailsActivity;

/** 系统消息：列表和详情 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("5");
	}

	@Test
	public void listOpensTheDetail() {
		app.reply("Common10_GetMessageList", "{code:200,data:[{id:31,title:'系统升级通知',add_time:'2024-05-01',"
				+ "contents:'今晚系统升级'},{id:32,title:'欢迎加入多娇',add_time:'2024-04-01',contents:'欢迎'}]}");
		UserMessageActivity a = open(UserMessageActivity.class, new Intent());
		app.awaitReplies();
		assertEquals("5", app.lastRequest("Common10_GetMessageList").get("user_id"));
		assertEquals("1", app.lastRequest("Common10_GetMessageList").get("page_index"));
		assertTrue(shows(a, "系统升级通知"));
		assertTrue(shows(a, "欢迎加入多娇"));

		ListView list = find(a.getWindow().getDecorView(), ListView.class);
		list.performItemClick(null, 2, 0);// 第0行是下拉刷新的头
		Intent detail = next(a);
		assertEquals(UserMessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("32", detail.getStringExtra("id"));

		app.reply("Common11_GetMessageInfo", "{code:200,data:[{id:32,title:'欢迎加入多娇',add_time:'2024-04-01',"
				+ "contents:'欢迎来到多娇平台'}]}");
		UserMessageDetailsActivity d = open(UserMessageDetailsActivity.class, detail);
		app.awaitReplies();
		assertEquals("32", app.lastRequest("Common11_GetMessageInfo").get("id"));
		assertTrue(shows(d, "欢迎来到多娇平台"));
		assertTrue(shows(d, "2024-04-01"));
	}

	@Test
	public void emptyListAndFailedDetailSaySo() {
		app.reply("Common10_GetMessageList", "{code:200,data:[]}");
		open(UserMessageActivity.class, new Intent());
		app.awaitReplies();
		assertEquals("暂无任何消息", ShadowToast.getTextOfLatestToast());

		open(UserMessageDetailsActivity.class, new Intent().putExtra("id", "9"));
		app.awaitReplies();// 没有答复：404
		assertEquals("获取消息详情失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}
}
