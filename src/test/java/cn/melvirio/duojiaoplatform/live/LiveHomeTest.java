package cn.melvirio.duojiaoplatform.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.first.FirstActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.UserInfoActivity1;
import cn.melvirio.duojiaoplatform.ui.first.activity.WatchLiveIngActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.RollViewPager;

/** 直播首页：轮播图，附近主播与视频两个列表（分页），点直播进直播间、点主播看主页、点视频开浏览器 */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String HOSTS = "{code:200,data:[{id:3,user_id:21,title:'茶园直播',status:'2',chatroom_id:'room3',"
			+ "playUrl:'rtmp://play.example/3',distance:'1500',skill:'采茶'},{id:4,user_id:22,title:'山歌',status:'3',skill:'唱歌'}]}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void bannersHostsWithPagingOpenRoomOrProfileAndVideos() {
		app.reply("Live01_GetIndexAdR", "{code:200,data:[{img_url:'http://img.example/a.png'},{img_url:'http://img.example/b.png'}]}");
		app.reply("Live02_GetLiveRoomList", HOSTS);
		FirstActivity a = Robolectric.buildActivity(FirstActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals(2, ((RollViewPager) a.findViewById(R.id.mRollViewPager)).getAdapter().getCount());
		GridView grid = (GridView) a.findViewById(R.id.gv_first_live);
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(AppTestSupport.texts(a).contains("茶园直播"));
		assertTrue(AppTestSupport.texts(a).contains("1.50KM"));
		Map<String, String> sent = app.lastRequest("Live02_GetLiveRoomList");
		assertEquals("fj", sent.get("tag"));
		assertEquals(MD5.GetMD5Code("fj"), sent.get("token"));
		assertEquals("1", sent.get("page_index"));

		// 上拉加载第2页：没有更多
		app.reply("Live02_GetLiveRoomList", "{code:200,data:[]}");
		a.onPullUpToRefresh(null);
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Live02_GetLiveRoomList").get("page_index"));
		assertEquals("已加载全部主播", ShadowToast.getTextOfLatestToast());
		assertEquals(2, grid.getAdapter().getCount());

		// 直播中的主播 → 直播间（观众）
		grid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult room = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(WatchLiveIngActivity.class.getName(), room.intent.getComponent().getClassName());
		assertEquals(2, room.intent.getIntExtra("type", 0));
		assertEquals("3", room.intent.getStringExtra("room_id"));
		assertEquals("21", room.intent.getStringExtra("user_id"));
		assertEquals("room3", room.intent.getStringExtra("chatroom_id"));
		assertEquals("rtmp://play.example/3", room.intent.getStringExtra("playUrl"));

		// 未在直播的主播 → 主播主页
		grid.performItemClick(null, 1, 1);
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(UserInfoActivity1.class.getName(), profile.getComponent().getClassName());
		assertTrue(profile.getBooleanExtra("isFromLiving", false));
		assertEquals("22", profile.getStringExtra("user_id"));

		// 视频列表 → 浏览器
		app.reply("user_vr_list", "{code:200,data:[{id:9,title:'全景茶园',subtitle:'VR',img_src:'http://img.example/v.png',vr_path:'http://vr.example/9'}]}");
		a.findViewById(R.id.rb_first2).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("user_vr_list").get("page_index"));
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://vr.example/9", browser.getDataString());
	}

	@Test
	public void noHostsSaysSoAndALiveRoomNeedsTheChatLogin() {
		app.reply("Live01_GetIndexAdR", "{code:200,data:[]}");
		app.reply("Live02_GetLiveRoomList", "{code:200,data:[]}");
		FirstActivity a = Robolectric.buildActivity(FirstActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("暂无任何主播", ShadowToast.getTextOfLatestToast());

		// 聊天未登录：点直播中的主播没有反应
		SpUtils.putData(AppTestSupport.app(), "is_login_chat", false);
		app.reply("Live02_GetLiveRoomList", HOSTS);
		a.onPullDownToRefresh(null);
		app.awaitReplies();
		GridView grid = (GridView) a.findViewById(R.id.gv_first_live);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
