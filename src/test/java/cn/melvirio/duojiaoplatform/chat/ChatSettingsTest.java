package cn.melvirio.duojiaoplatform.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import com.tencent.TIMConversationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatNoticeActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest extends ChatTestBase {

	/** 聊天背景：没选过时是默认背景（代码里的资源ID 2130837611），选过的图片地址则加载该图 */
	@Test
	public void chatShowsSavedBackground() throws Exception {
		Activity chat = open(ChatActivity.class, new Intent().putExtra("userId", "DJ_2"));
		Drawable background = chat.findViewById(R.id.message_list).getBackground();
		assertEquals(2130837611, R.drawable.ease_chat_default_bg);
		assertEquals(R.drawable.ease_chat_default_bg, shadowOf(background).getCreatedFromResId());

		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		FileOutputStream out = new FileOutputStream(new File(app.data(), "chat_bg1.png"));
		out.write(png.toByteArray());
		out.close();
		SpUtils.putData(chat, "user_chat_bg", "http://api.service.example/upload/chat_bg1.png");
		Activity chat2 = open(ChatActivity.class, new Intent().putExtra("userId", "DJ_2"));
		app.awaitReplies();
		assertEquals("GET", app.server().last("chat_bg1.png").verb);
		Drawable loaded = chat2.findViewById(R.id.message_list).getBackground();
		assertNotEquals(R.drawable.ease_chat_default_bg, shadowOf(loaded).getCreatedFromResId());
	}

	/** 消息提醒：关掉后不再弹通知，重启应用后仍是关着的 */
	@Test
	public void noticeSettingHoldsAcrossRestart() {
		Activity notice = open(ChatNoticeActivity.class, new Intent());
		CheckBox accept = (CheckBox) notice.findViewById(R.id.cb_notice_accept);
		assertTrue(accept.isChecked());
		accept.performClick();
		assertFalse(DuoJiaoApp.settingsProvider.isMsgNotifyAllowed(null));

		// 重启应用：DuoJiaoApp重新建立设置提供者
		RuntimeEnvironment.getApplication().onCreate();
		Activity notice2 = open(ChatNoticeActivity.class, new Intent());
		assertFalse(((CheckBox) notice2.findViewById(R.id.cb_notice_accept)).isChecked());
		receiveText(TIMConversationType.C2C, "DJ_2", "DJ_2", "在吗", attr("2", "小王"));
		NotificationManager nm = (NotificationManager) notice2.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
