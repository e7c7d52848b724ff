package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.FourthActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatBackgroundActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatBlackListActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatNoticeActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.ChatBackgroundFragment;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** 聊天设置：聊天背景、消息提醒、黑名单 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void pickAChatBackgroundThatTheChatReads() {
		app.reply("Job20_GetRecruitUserInfo", "{code:200,data:[{user_id:7,single_oauth:-1,business_oauth:-1,back_ground:'bg1.png'}]}");
		ActivityController<FourthActivity> controller = Robolectric.buildActivity(FourthActivity.class, new Intent()).setup();
		FourthActivity hub = controller.get();
		hub.findViewById(R.id.btn_main_tab5).performClick();
		app.awaitReplies();
		hub.findViewById(R.id.tv_user_chat_bg).performClick();
		Intent intent = shadowOf(hub).getNextStartedActivity();

		app.reply("Job34_GetChatBackground", "{code:200,data:[{id:1,is_use:1,img_path:'bg1.png'},{id:2,is_use:0,img_path:'bg2.png'}]}");
		ChatBackgroundActivity activity = Robolectric.buildActivity(ChatBackgroundActivity.class, intent).setup().get();
		app.awaitReplies();
		GridView grid = ((ChatBackgroundFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fl_fragment)).getGridView();
		shadowOf(grid).populateItems();
		grid.getChildAt(0).findViewById(R.id.iv_chat_bg).performClick();
		assertEquals("已设置该背景", ShadowToast.getTextOfLatestToast());
		app.reply("Job37_SetChatBackground", "{code:200,message:'设置成功'}");
		grid.getChildAt(1).findViewById(R.id.iv_chat_bg).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Job37_SetChatBackground").get("id"));

		// 回到“我的”时取回设置，聊天页读 user_chat_bg
		app.reply("Job20_GetRecruitUserInfo", "{code:200,data:[{user_id:7,single_oauth:-1,business_oauth:-1,back_ground:'bg2.png'}]}");
		activity.finish();
		controller.pause().resume();
		app.awaitReplies();
		assertEquals("bg2.png", SpUtils.getData(hub, "user_chat_bg", ""));
	}

	@Test
	public void noticeSwitchesAreKept() {
		ChatNoticeActivity activity = Robolectric.buildActivity(ChatNoticeActivity.class, new Intent()).setup().get();
		CheckBox accept = (CheckBox) activity.findViewById(R.id.cb_notice_accept);
		accept.performClick();
		assertFalse(DuoJiaoApp.settingsProvider.isMsgNotifyAllowed(null));
		app.reply("Job40_SetIsPush", "{code:200,message:'设置成功'}");
		activity.findViewById(R.id.cb_notice_board).performClick();
		app.awaitReplies();
		assertEquals("no", app.lastRequest("Job40_SetIsPush").get("method"));
		assertEquals(2, SpUtils.getData(activity, "user_receiver", 1));
		ChatNoticeActivity again = Robolectric.buildActivity(ChatNoticeActivity.class, new Intent()).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.cb_notice_board)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cb_notice_accept)).isChecked());
	}

	@Test
	public void blacklistRemoveAndView() {
		app.reply("Job31_GetBlackList", "{code:200,data:[{id:81,to_user_id:21,to_nick_name:'王五',add_time:'2020-05-01'}]}");
		ChatBlackListActivity activity = Robolectric.buildActivity(ChatBlackListActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_info).performClick();
		assertEquals("21", shadowOf(activity).getNextStartedActivity().getStringExtra("friend_id"));
		app.reply("Job33_RemoveBlackList", "{code:200,message:'已移出黑名单'}");
		app.reply("Job31_GetBlackList", "{code:200,data:[]}");
		shadowOf(list).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_remove).performClick();
		app.awaitReplies();
		assertEquals("81", app.lastRequest("Job33_RemoveBlackList").get("ids"));
		assertEquals(2, list.getAdapter().getCount());// 只剩刷新头尾
	}
}
