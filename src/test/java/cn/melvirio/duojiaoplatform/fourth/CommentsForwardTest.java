package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.chat.ChatActivity;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatCommentsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatCommentsListActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ForwardMessageActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;
import cn.melvirio.duojiaoplatform.widget.side.SortUser;

/** 评论记录；把聊天消息转发给好友 */
@RunWith(RobolectricTestRunner.class)
public class CommentsForwardTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void commentsOnMyPostsAndMyComments() {
		ChatCommentsActivity menu = Robolectric.buildActivity(ChatCommentsActivity.class,
				new Intent().putExtra("isEti", true)).setup().get();
		menu.findViewById(R.id.tv_comments_me).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("type", 0));
		app.reply("Eti24_GetEvaluateMe", "{code:200,data:[{id:91,user_id:12,parent_id:31,nick_name:'老张',contents:'活动几点开始',"
				+ "add_time:'2020-05-01 11:00',parent_contents:'周末婚礼礼仪活动'}]}");
		ChatCommentsListActivity list = Robolectric.buildActivity(ChatCommentsListActivity.class, intent).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(list).containsAll(java.util.Arrays.asList("评论我的", "活动几点开始", "周末婚礼礼仪活动")));
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(MessageDynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("31", detail.getStringExtra("id"));
		assertTrue(detail.getBooleanExtra("isEti", false));

		menu.findViewById(R.id.tv_me_comments).performClick();
		app.reply("Eti25_GetMyEvaluate", "{code:200,data:[]}");
		ChatCommentsListActivity mine = Robolectric.buildActivity(ChatCommentsListActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(mine).contains("我评论的"));
		assertEquals("暂无任何评论", ShadowToast.getTextOfLatestToast());
		assertEquals("7", app.lastRequest("Eti25_GetMyEvaluate").get("user_id"));
	}

	@Test
	public void forwardAMessageToAFriendInTheSameMode() {
		app.reply("Eti13_GetRecruitMyFriend", "{code:200,data:[{user_id:21,nick_name:'王五',hx_username:'hx21'},"
				+ "{user_id:22,nick_name:'张三',hx_username:'hx22'},{user_id:23,nick_name:'阿明'}]}");
		Intent intent = new Intent().putExtra("isEti", true).putExtra("forward_from_username", "hx22")
				.putExtra("forward_msg_id", "m5");
		ForwardMessageActivity activity = Robolectric.buildActivity(ForwardMessageActivity.class, intent).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(activity).contains("转发给朋友"));
		ListView friends = (ListView) activity.findViewById(R.id.mListView);
		// 只列出有聊天账号、且不是原发送者的好友
		assertEquals(1, friends.getAdapter().getCount());
		assertEquals("王五", ((SortUser) friends.getAdapter().getItem(0)).name);
		shadowOf(friends).populateItems();
		friends.getChildAt(0).findViewById(R.id.ll_sort_user).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("hx21", chat.getStringExtra("userId"));
		assertEquals("m5", chat.getStringExtra("forward_msg_id"));
		assertTrue(chat.getBooleanExtra("isEti", false));
	}
}
