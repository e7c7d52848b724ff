package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.chat.ChatActivity;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.FourthActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDynamicActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendFollowListActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ReportFriendActivity1;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ReportFriendActivity2;

/** 用户资料：动态、关注/取消关注、拉黑、举报、私聊；关注与粉丝列表 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	private FriendDetailsActivity openProfile() {
		app.reply("Job03_GetPublisherInfo", "{code:200,data:[{user_id:9,nick_name:'小王',hx_username:'hx9',sex:1,"
				+ "is_follow:0,is_black:0,single_oauth:1,info:'焊工师傅',platform_id:'DJ0009',add_time:'2019-01-01'}]}");
		Intent intent = new Intent().putExtra("friend_id", "9").putExtra("isEti", false);
		FriendDetailsActivity activity = Robolectric.buildActivity(FriendDetailsActivity.class, intent).setup().get();
		app.awaitReplies();
		return activity;
	}

	private static void confirmHint() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
	}

	@Test
	public void profileFollowBlockAndChat() {
		FriendDetailsActivity activity = openProfile();
		assertTrue(AppTestSupport.texts(activity).containsAll(java.util.Arrays.asList("小王", "焊工师傅", "DJ0009", "个人")));
		// 关注
		app.reply("Job12_DoFollow", "{code:200,message:'关注成功'}");
		activity.findViewById(R.id.fl_friend_follow).performClick();
		confirmHint();
		app.awaitReplies();
		assertEquals("add", app.lastRequest("Job12_DoFollow").get("method"));
		assertEquals("9", app.lastRequest("Job12_DoFollow").get("to_user_id"));
		assertEquals(View.GONE, activity.findViewById(R.id.fl_friend_follow).getVisibility());
		// 拉黑
		app.reply("Job32_AddBlackList", "{code:200,message:'拉黑成功'}");
		activity.findViewById(R.id.fl_friend_black).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_black).performClick();
		confirmHint();
		app.awaitReplies();
		assertEquals("9", app.lastRequest("Job32_AddBlackList").get("to_user_id"));
		assertEquals(View.GONE, activity.findViewById(R.id.fl_friend_black).getVisibility());
		// 私聊
		activity.findViewById(R.id.fl_friend_chat).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("hx9", chat.getStringExtra("userId"));
		// 动态
		activity.findViewById(R.id.tv_friend_dynamic).performClick();
		Intent posts = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendDynamicActivity.class.getName(), posts.getComponent().getClassName());
		assertEquals("9", posts.getStringExtra("user_id"));
	}

	@Test
	public void reportAUserWithAReasonAndBlock() {
		FriendDetailsActivity profile = openProfile();
		profile.findViewById(R.id.fl_friend_black).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_export).performClick();
		Intent intent = shadowOf(profile).getNextStartedActivity();
		ReportFriendActivity1 step1 = Robolectric.buildActivity(ReportFriendActivity1.class, intent).setup().get();
		step1.findViewById(R.id.tc_report_type_data).performClick();
		Intent toStep2 = shadowOf(step1).getNextStartedActivity();
		assertEquals(2, toStep2.getIntExtra("group", 0));

		app.reply("Job18_GetReportReason", "{code:200,data:[{id:4,value:'虚假资料'},{id:5,value:'广告骚扰'}]}");
		ReportFriendActivity2 step2 = Robolectric.buildActivity(ReportFriendActivity2.class, toStep2).setup().get();
		app.awaitReplies();
		step2.findViewById(R.id.tv_report_confirm).performClick();
		assertEquals("请告诉我们你想举报该用户的理由", ShadowToast.getTextOfLatestToast());
		ListView reasons = (ListView) step2.findViewById(R.id.lv_report_reason);
		shadowOf(reasons).populateItems();
		reasons.getChildAt(1).performClick();
		step2.findViewById(R.id.cb_report_black).performClick();
		app.reply("Job19_GetReportRecord", "{code:200,message:'举报成功'}");
		step2.findViewById(R.id.tv_report_confirm).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Job19_GetReportRecord");
		assertEquals("5", sent.get("type"));
		assertEquals("1", sent.get("isblack"));
		assertEquals("2", sent.get("group"));
		assertEquals("9", sent.get("to_user_id"));
		assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
		// 第二步成功后第一步也关闭
		shadowOf(step1).receiveResult(toStep2, Activity.RESULT_OK, new Intent());
		assertTrue(step1.isFinishing());
	}

	@Test
	public void friendPostsWithFollowAndUnfollow() {
		app.reply("Job05_GetSingleRecruitment", "{code:200,data:[{user_id:9,nick_name:'小王',count:3,is_follow:1,"
				+ "recruitment_list:[{id:31,user_id:9,nick_name:'小王',contents:'招焊工两名',add_time:'2020-05-01 10:00:00'}]}]}");
		FriendDynamicActivity activity = Robolectric.buildActivity(FriendDynamicActivity.class,
				new Intent().putExtra("isEti", false).putExtra("user_id", "9")).setup().recreate().get();// 系统重建后照样打开
		app.awaitReplies();
		assertEquals("3条动态", ((TextView) activity.findViewById(R.id.tv_dynamic_count)).getText().toString());
		assertEquals("9", app.lastRequest("Job05_GetSingleRecruitment").get("to_user_id"));
		app.reply("Job12_DoFollow", "{code:200,message:'已取消关注'}");
		activity.findViewById(R.id.tv_dynamic_nofollow).performClick();
		app.awaitReplies();
		assertEquals("sub", app.lastRequest("Job12_DoFollow").get("method"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_dynamic_follow).getVisibility());
		activity.findViewById(R.id.tv_dynamic_follow).performClick();
		app.awaitReplies();
		assertEquals("add", app.lastRequest("Job12_DoFollow").get("method"));
	}

	@Test
	public void followAndFanListsFromTheDiscoverTab() {
		FourthActivity hub = Robolectric.buildActivity(FourthActivity.class, new Intent()).setup().get();
		hub.findViewById(R.id.btn_main_tab3).performClick();
		hub.findViewById(R.id.tv_fourth_fans).performClick();
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(FriendFollowListActivity.class.getName(), intent.getComponent().getClassName());
		app.reply("Job17_GetFollowMe", "{code:200,data:[{user_id:12,nick_name:'老张',info:'木工',is_mutual:0}]}");
		FriendFollowListActivity fans = Robolectric.buildActivity(FriendFollowListActivity.class, intent).setup().recreate().get();// 系统重建后照样打开
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(fans).contains("关注我的"));
		ListView list = (ListView) fans.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		View add = list.getChildAt(1).findViewById(R.id.tv_follow_add);
		assertEquals(View.VISIBLE, add.getVisibility());
		app.reply("Job12_DoFollow", "{code:200,message:'关注成功'}");
		add.performClick();
		app.awaitReplies();
		assertEquals("12", app.lastRequest("Job12_DoFollow").get("to_user_id"));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
	}
}
