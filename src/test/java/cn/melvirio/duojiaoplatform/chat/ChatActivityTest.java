package cn.melvirio.duojiaoplatform.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ChatTestBase {

	/** 从资料页和对方聊天：标题是对方昵称，发出的文字进列表，消息带着自己的资料 */
	@Test
	public void chatWithUser() {
		DuoJiaoApp.userProvider.setUser("DJ_2", "2", "", "小王");
		Activity caller = caller();
		ChatActivity.startChatActivity(caller, "DJ_2", false);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		Activity chat = open(ChatActivity.class, intent);
		assertTrue(AppTestSupport.texts(chat).contains("小王"));

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好，在吗");
		chat.findViewById(R.id.btn_send).performClick();
		idle();

		View row = row(chat, 0);
		assertEquals("你好，在吗", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		TIMMessage sent = (TIMMessage) ((ListView) chat.findViewById(R.id.message_list)).getItemAtPosition(0);
		TIMCustomElem elem = EaseCommonUtils.getTIMCustomElem(sent, "message_attr");
		MessageAttr attr = JSON.parseObject(new String(elem.getData()), MessageAttr.class);
		assertEquals("1", attr.user_id);
		assertEquals("小李", attr.user_nick);
		assertEquals("0", attr.group_type);

		// 和自己聊天：提示，不打开
		ChatActivity.startChatActivity(caller, "DJ_1", false);
		assertEquals(chat.getString(R.string.Cant_chat_with_yourself), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(caller).getNextStartedActivity());
	}

	/** 没登录聊天（或没有对方账号）时不打开聊天页 */
	@Test
	public void notLoggedInToChatOpensNothing() {
		Activity caller = caller();
		ChatActivity.startChatActivity(caller, "", false);
		SpUtils.putData(caller, "is_login_chat", false);
		ChatActivity.startChatActivity(caller, "DJ_2", false);
		assertNull(shadowOf(caller).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}
}
