package cn.melvirio.duojiaoplatform.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ForwardMessageActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.ContactFriendFragment;

@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest extends ChatTestBase {

	/** 长按消息：复制、转发给好友、删除；点对方头像看资料 */
	@Test
	public void copyForwardDeleteAndAvatar() {
		ServiceController<MyChatService> service = Robolectric.buildService(MyChatService.class).create();
		receiveText(TIMConversationType.C2C, "DJ_2", "DJ_2", "明天面试", attr("2", "小王"));
		Activity chat = open(ChatActivity.class, new Intent().putExtra("userId", "DJ_2"));
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		TIMMessage received = (TIMMessage) list.getItemAtPosition(0);

		// 复制
		row(chat, 0).findViewById(R.id.bubble).performLongClick();
		assertTrue(AppTestSupport.texts(chat).contains("复制"));
		dialogView(chat, R.id.tv_chat_edit_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("明天面试", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// 转发：选好友（不列出原发送者），在和他的聊天里发出
		row(chat, 0).findViewById(R.id.bubble).performLongClick();
		dialogView(chat, R.id.tv_chat_edit_forward).performClick();
		Intent forward = shadowOf(chat).getNextStartedActivity();
		assertEquals(ForwardMessageActivity.class.getName(), forward.getComponent().getClassName());
		assertEquals(received.getMsgId(), forward.getStringExtra("forward_msg_id"));
		app.reply("Job13_GetRecruitMyFriend", "{\"code\":200,\"message\":\"ok\",\"data\":["
				+ "{\"user_id\":2,\"nick_name\":\"小王\",\"avatar\":\"\",\"hx_username\":\"DJ_2\"},"
				+ "{\"user_id\":3,\"nick_name\":\"老张\",\"avatar\":\"\",\"hx_username\":\"DJ_3\"}]}");
		ForwardMessageActivity chooser = open(ForwardMessageActivity.class, forward);
		app.awaitReplies();
		ContactFriendFragment friends = (ContactFriendFragment) chooser.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		assertEquals(1, friends.adapter.getCount());
		friends.adapter.getView(0, null, friends.mListView).findViewById(R.id.ll_sort_user).performClick();
		Intent toFriend = shadowOf(chooser).getNextStartedActivity();
		Activity chat3 = open(ChatActivity.class, toFriend);
		TIMMessage forwarded = (TIMMessage) ((ListView) chat3.findViewById(R.id.message_list)).getItemAtPosition(0);
		assertEquals("DJ_3", forwarded.getConversation().getPeer());
		assertEquals("明天面试", EaseCommonUtils.getMessageDigest(forwarded));
		assertEquals("1", JSON.parseObject(new String(EaseCommonUtils.getTIMCustomElem(forwarded, "message_attr").getData()),
				MessageAttr.class).user_id);

		// 点对方头像：好友资料
		row(chat, 0).findViewById(R.id.iv_userhead).performClick();
		Intent details = shadowOf(chat).getNextStartedActivity();
		assertEquals(FriendDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2", details.getStringExtra("friend_id"));

		// 删除：列表和会话里都没有了
		row(chat, 0).findViewById(R.id.bubble).performLongClick();
		dialogView(chat, R.id.tv_chat_edit_delete).performClick();
		idle();
		assertEquals(0, list.getCount());
		assertFalse(received.remove());
		service.destroy();
	}

	/** 对话框里的视图（复制、转发、删除） */
	private static View dialogView(Activity activity, int id) {
		for (View root : AppTestSupport.windows(activity)) {
			View v = root.findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		throw new AssertionError("no dialog view " + id);
	}
}
