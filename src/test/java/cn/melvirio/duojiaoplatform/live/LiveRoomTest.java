package cn.melvirio.duojiaoplatform.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.chat.MessageAttr;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.first.activity.WatchLiveIngActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** 看直播（观众）：主播信息和点赞数，点赞，评论（经IM），举报，分享，离开；只收本直播间的消息；主播结束直播 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		SpUtils.putData(AppTestSupport.app(), "user_name", "小李");
		chatLogin("DJ_7");
		app.reply("Live12_GetLiveInfo", "{code:200,data:[{nick_name:'茶农阿秀',avatar:'',goods_id:'5',like_count:'10'}]}");
		app.reply("Live15_GetReportReason", "{code:200,data:[{id:1,value:'色情低俗'},{id:2,value:'广告'}]}");
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : opened) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		TIMManager.getInstance().logout(new Cb());
		idle();
	}

	static class Cb implements TIMCallBack {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(int code, String desc) {
		}
	}

	static void chatLogin(String id) {
		TIMManager.getInstance().login(id, "1", new Cb());
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 直播间里别人发的消息：文字、发送者资料、直播状态（"1"评论，"2"结束） */
	static TIMMessage message(String text, String nick, String status) {
		TIMMessage m = new TIMMessage();
		TIMTextElem t = new TIMTextElem();
		t.setText(text);
		m.addElement(t);
		MessageAttr attr = new MessageAttr();
		attr.user_nick = nick;
		TIMCustomElem e1 = new TIMCustomElem();
		e1.setDesc("message_attr");
		e1.setData(JSON.toJSONString(attr).getBytes());
		m.addElement(e1);
		TIMCustomElem e2 = new TIMCustomElem();
		e2.setDesc("liveStatus");
		e2.setData(status.getBytes());
		m.addElement(e2);
		return m;
	}

	/** 从直播首页进直播间（FirstActivity 给的 extras） */
	ActivityController<WatchLiveIngActivity> enterRoom() {
		Intent intent = new Intent(AppTestSupport.app(), WatchLiveIngActivity.class).putExtra("type", 2).putExtra("room_id", "3")
				.putExtra("user_id", "21").putExtra("chatroom_id", "room3").putExtra("videoPath", "rtmp://play.example/3")
				.putExtra("rtmpUrl", "rtmp://play.example/3").putExtra("playUrl", "rtmp://play.example/3").putExtra("PLAY_TYPE", 0x002);
		ActivityController<WatchLiveIngActivity> c = Robolectric.buildActivity(WatchLiveIngActivity.class, intent).setup();
		opened.add(c);
		app.awaitReplies();
		return c;
	}

	static List<String> rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.mListView);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.tv_liveing_name)).getText() + ":"
					+ ((TextView) row.findViewById(R.id.tv_liveing_message)).getText());
		}
		return out;
	}

	@Test
	public void watchLikeCommentReportShareAndLeave() {
		WatchLiveIngActivity a = enterRoom().get();
		assertEquals("10", ((TextView) a.findViewById(R.id.tv_live_ing_count)).getText().toString());
		assertEquals("1人在线", ((TextView) a.findViewById(R.id.tv_live_people_count)).getText().toString());
		assertEquals("21", app.lastRequest("Live12_GetLiveInfo").get("user_id"));
		assertEquals(MD5.GetMD5Code("21"), app.lastRequest("Live12_GetLiveInfo").get("token"));
		assertTrue(AppTestSupport.texts(a).contains("正在播放\nrtmp://play.example/3"));

		// 点赞
		app.reply("Live10_DoLike", "{code:200,message:'点赞成功'}");
		a.findViewById(R.id.iv_live_ing_likes).performClick();
		app.awaitReplies();
		assertEquals("11", ((TextView) a.findViewById(R.id.tv_live_ing_count)).getText().toString());
		Map<String, String> like = app.lastRequest("Live10_DoLike");
		assertEquals("3", like.get("room_id"));
		assertEquals("7", like.get("user_id"));

		// 别的观众的评论经IM到达，自己发一条评论
		TIMManager.getInstance().receive(TIMConversationType.Group, "room3", "DJ_8", message("主播好", "阿明", "1"));
		idle();
		assertEquals("[阿明:主播好]", rows(a).toString());
		EditText et = (EditText) a.findViewById(R.id.et_live_ing_content);
		et.setText("茶叶怎么卖");
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_live_ing_content).getVisibility());
		a.findViewById(R.id.tv_live_ing_content).performClick();
		idle();
		assertEquals(2, rows(a).size());
		assertTrue(rows(a).get(1).endsWith(":茶叶怎么卖"));
		assertEquals("", et.getText().toString());

		// 举报：先要选理由
		a.findViewById(R.id.iv_live_ing_buy).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		report.findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("请选择举报的理由", ShadowToast.getTextOfLatestToast());
		ListView reasons = (ListView) report.findViewById(R.id.mListView);
		assertEquals(2, reasons.getAdapter().getCount());
		reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.ll_cancel_order_reason).performClick();
		app.reply("Live16_DoReport", "{code:200,message:'举报成功'}");
		report.findViewById(R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Live16_DoReport").get("type"));
		assertEquals("3", app.lastRequest("Live16_DoReport").get("room_id"));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertFalse(report.isShowing());

		// 分享：这里没有分享服务，选了平台后对话框关闭
		a.findViewById(R.id.iv_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.tv_share_to_wx).performClick();
		assertFalse(share.isShowing());

		// 返回键：确认离开
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog leave = ShadowDialog.getLatestDialog();
		assertEquals("您真的要离开吗？", ((TextView) leave.findViewById(R.id.tv_dialog_hint)).getText().toString());
		leave.findViewById(R.id.tv_dialog_confirm).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void onlyThisRoomsMessagesAlsoAfterComingBack() {
		ActivityController<WatchLiveIngActivity> c = enterRoom();
		// 别的直播间、私聊的消息不进本直播间
		TIMManager.getInstance().receive(TIMConversationType.Group, "room9", "DJ_9", message("别处的评论", "路人", "1"));
		TIMManager.getInstance().receive(TIMConversationType.C2C, "DJ_5", "DJ_5", message("私聊", "朋友", "1"));
		idle();
		assertEquals(0, rows(c.get()).size());

		// 切到后台再回来，评论照样到达
		c.pause().stop().restart().start().resume();
		TIMManager.getInstance().receive(TIMConversationType.Group, "room3", "DJ_8", message("回来啦", "阿明", "1"));
		idle();
		assertEquals("[阿明:回来啦]", rows(c.get()).toString());
	}

	@Test
	public void whenTheHostEndsViewersSeeTheFinishDialog() {
		WatchLiveIngActivity a = enterRoom().get();
		// 别的直播间结束不影响本直播间
		TIMManager.getInstance().receive(TIMConversationType.Group, "room9", "DJ_9", message("直播结束", "", "2"));
		idle();
		assertFalse(AppTestSupport.texts(a).contains("直播已结束"));

		TIMManager.getInstance().receive(TIMConversationType.Group, "room3", "DJ_21", message("直播结束", "茶农阿秀", "2"));
		idle();
		Dialog over = ShadowDialog.getLatestDialog();
		assertTrue(over.isShowing());
		assertEquals("茶农阿秀", ((TextView) over.findViewById(R.id.tv_live_over_name)).getText().toString());
		over.findViewById(R.id.tv_live_over_back).performClick();
		assertTrue(a.isFinishing());
	}
}
