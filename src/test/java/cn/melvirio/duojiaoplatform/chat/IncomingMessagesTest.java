package cn.melvirio.duojiaoplatform.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import an.melvirio.appoaframework.utils.MD5;

import com.tencent.TIMConversationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class IncomingMessagesTest extends ChatTestBase {

	private ServiceController<MyChatService> service;
	private int unreadBroadcasts;
	private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			unreadBroadcasts++;
		}
	};

	@Before
	public void startService() {
		// 任一页面（DuoJiaoActivity）打开时启动的聊天服务
		service = Robolectric.buildService(MyChatService.class).create();
		LocalBroadcastManager.getInstance(AppTestSupport.app()).registerReceiver(unreadReceiver,
				new IntentFilter("cn.melvirio.duojiaoplatform.get.un.read.count"));
	}

	@After
	public void stopService() {
		LocalBroadcastManager.getInstance(AppTestSupport.app()).unregisterReceiver(unreadReceiver);
		service.destroy();
	}

	/** 收到单聊消息：缓存发送者（消息里的资料，再由服务器的更新），发未读数广播，通知栏写“某某发来N条消息” */
	@Test
	public void incomingMessageCachesSenderAndNotifies() {
		app.reply("Common06_GetUserInfo", "{\"code\":200,\"message\":\"ok\",\"data\":[{\"user\":"
				+ "{\"id\":3,\"hx_username\":\"DJ_3\",\"nick_name\":\"老张\",\"avatar\":\"\"}}]}");
		receiveText(TIMConversationType.C2C, "DJ_3", "DJ_3", "在吗", attr("3", "张三"));
		app.awaitReplies();
		assertEquals(1, unreadBroadcasts);
		Map<String, String> sent = app.lastRequest("Common06_GetUserInfo");
		assertEquals("3", sent.get("user_id"));
		assertEquals(MD5.GetMD5Code("3"), sent.get("token"));
		assertEquals("老张", DuoJiaoApp.userProvider.getUser("DJ_3").getNick());

		receiveText(TIMConversationType.C2C, "DJ_3", "DJ_3", "回个话", attr("3", "老张"));
		app.awaitReplies();
		assertEquals(2, unreadBroadcasts);
		List<Notification> shown = shadowOf((NotificationManager) AppTestSupport.app()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("老张发来2条消息", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("DJ_3", open.getStringExtra("userId"));
	}

	/** 群聊（直播间）消息：缓存群组和发送者，查的是发送者的资料；没登录不查 */
	@Test
	public void groupMessageLooksUpTheSender() {
		MessageAttr attr = attr("4", "小赵");
		attr.group_id = "9";
		attr.group_nick = "直播间";
		attr.group_type = "1";
		receiveText(TIMConversationType.Group, "@TGS#room9", "DJ_4", "主播好", attr);
		app.awaitReplies();
		assertEquals("直播间", DuoJiaoApp.userProvider.getUser("@TGS#room9").getNick());
		assertEquals("9", DuoJiaoApp.userProvider.getUser("@TGS#room9").getId());
		assertEquals("小赵", DuoJiaoApp.userProvider.getUser("DJ_4").getNick());
		assertEquals("4", app.lastRequest("Common06_GetUserInfo").get("user_id"));

		SpUtils.putData(AppTestSupport.app(), "is_login", false);
		int calls = app.server().calls().size();
		receiveText(TIMConversationType.Group, "@TGS#room9", "DJ_5", "来了", null);
		app.awaitReplies();
		assertEquals(calls, app.server().calls().size());
		assertEquals(2, unreadBroadcasts);
	}
}
