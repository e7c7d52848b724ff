package cn.melvirio.duojiaoplatform.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.first.activity.StartToLiveActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.UserInfoActivity1;
import cn.melvirio.duojiaoplatform.ui.first.activity.WatchLiveIngActivity;

/** 主播开播：审核状态把关，选商家产品后开播（Live06），推流画面与开播倒计时，结束直播（Live07） */
@RunWith(RobolectricTestRunner.class)
public class HostLiveTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	private ActivityController<WatchLiveIngActivity> room;

	static final String BEGIN = "{code:200,data:[{room_id:'30',streamJson:'c3RyZWFt',chatroomId:'room30'}]}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		LiveRoomTest.chatLogin("DJ_7");
		shadowOf((android.app.Application) AppTestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
		app.reply("Live12_GetLiveInfo", "{code:200,data:[{nick_name:'小李',like_count:'0'}]}");
	}

	@After
	public void tearDown() {
		if (room != null && !room.get().isDestroyed()) {
			room.pause().stop().destroy();
		}
		TIMManager.getInstance().logout(new LiveRoomTest.Cb());
		LiveRoomTest.idle();
	}

	/** 选好商家和产品的开播页 */
	static StartToLiveActivity chosen(Intent intent) {
		StartToLiveActivity s = Robolectric.buildActivity(StartToLiveActivity.class, intent).setup().get();
		s.findViewById(R.id.ll_live_choose_shops).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("ct_id", "12").putExtra("ct_name", "多娇茶庄"));
		s.findViewById(R.id.ll_live_choose_goods).performClick();
		pick = shadowOf(s).getNextStartedActivityForResult();
		shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("goods_id", "88").putExtra("goods_name", "明前龙井"));
		return s;
	}

	@Test
	public void reviewedHostStartsCountsDownAndEndsTheLive() {
		app.reply("Live08_GetUserInfo", "{code:200,data:[{status:'0'}]}");
		ActivityController<UserInfoActivity1> c = Robolectric.buildActivity(UserInfoActivity1.class, new Intent()).setup();
		UserInfoActivity1 me = c.get();
		app.awaitReplies();
		me.findViewById(R.id.tv_user_start_to_live).performClick();
		assertEquals("您的直播申请正在审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(me).getNextStartedActivity());

		// 审核通过后再开播
		app.reply("Live08_GetUserInfo", "{code:200,data:[{status:'1'}]}");
		c.pause().resume();
		app.awaitReplies();
		me.findViewById(R.id.tv_user_start_to_live).performClick();
		Intent start = shadowOf(me).getNextStartedActivity();
		assertEquals(StartToLiveActivity.class.getName(), start.getComponent().getClassName());

		StartToLiveActivity s = chosen(start);
		app.reply("Live06_GetUrlAndHx", BEGIN);
		s.findViewById(R.id.tv_live_confirm_choose).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Live06_GetUrlAndHx");
		assertEquals("7", sent.get("user_id"));
		assertEquals("12", sent.get("ct_id"));
		assertEquals("88", sent.get("goods_id"));
		Intent live = shadowOf(s).getNextStartedActivity();
		assertEquals(WatchLiveIngActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(1, live.getIntExtra("type", 0));
		assertEquals("room30", live.getStringExtra("chatroom_id"));
		assertTrue(s.isFinishing());

		// 直播间：开播倒计时，可先切换摄像头
		room = Robolectric.buildActivity(WatchLiveIngActivity.class, live).setup();
		WatchLiveIngActivity a = room.get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(a).contains("准备直播（前置摄像头）\nc3RyZWFt"));
		Dialog begin = ShadowDialog.getLatestDialog();
		begin.findViewById(R.id.iv_camera_change).performClick();
		begin.findViewById(R.id.iv_begin_live).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(begin.isShowing());
		assertTrue(AppTestSupport.texts(a).contains("正在直播（后置摄像头）\nc3RyZWFt"));
		a.findViewById(R.id.iv_live_camera_change).performClick();
		assertTrue(AppTestSupport.texts(a).contains("正在直播（前置摄像头）\nc3RyZWFt"));

		// 结束直播
		app.reply("Live07_EndLive", "{code:200,message:'直播已结束'}");
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		assertEquals("7", app.lastRequest("Live07_EndLive").get("user_id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void refusedStartsAndLeavingBeforeTheCountdown() {
		// 未申请、未通过
		app.reply("Live08_GetUserInfo", "{code:200,data:[{status:''}]}");
		ActivityController<UserInfoActivity1> c = Robolectric.buildActivity(UserInfoActivity1.class, new Intent()).setup();
		app.awaitReplies();
		c.get().findViewById(R.id.tv_user_start_to_live).performClick();
		assertEquals("您还没有申请开通直播", ShadowToast.getTextOfLatestToast());
		app.reply("Live08_GetUserInfo", "{code:200,data:[{status:'2'}]}");
		c.pause().resume();
		app.awaitReplies();
		c.get().findViewById(R.id.tv_user_start_to_live).performClick();
		assertEquals("您的直播申请未通过，请重新提交申请", ShadowToast.getTextOfLatestToast());

		// 开播页：先选商家，再选产品；服务器不给开播时显示原因
		StartToLiveActivity s = Robolectric.buildActivity(StartToLiveActivity.class, new Intent()).setup().get();
		s.findViewById(R.id.ll_live_choose_goods).performClick();
		assertEquals("请选择商家", ShadowToast.getTextOfLatestToast());
		s = chosen(new Intent());
		shadowOf(s).clearNextStartedActivities();
		app.reply("Live06_GetUrlAndHx", "{code:0,message:'您已被禁止直播'}");
		s.findViewById(R.id.tv_live_confirm_choose).performClick();
		app.awaitReplies();
		assertEquals("您已被禁止直播", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());

		// 倒计时前关闭：不结束直播（不发 Live07）
		Intent live = new Intent(AppTestSupport.app(), WatchLiveIngActivity.class).putExtra("type", 1).putExtra("room_id", "30")
				.putExtra("user_id", "7").putExtra("chatroom_id", "room30").putExtra("rtmpUrl", "c3RyZWFt").putExtra("PLAY_TYPE", 1);
		room = Robolectric.buildActivity(WatchLiveIngActivity.class, live).setup();
		app.awaitReplies();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_finish_live).performClick();
		assertTrue(room.get().isFinishing());
		assertNull(app.lastRequest("Live07_EndLive"));
	}
}
