package cn.melvirio.duojiaoplatform.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.server.StubServer;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.UserInfoActivity1;
import cn.melvirio.duojiaoplatform.ui.first.activity.UserInfoActivity1_2;
import cn.melvirio.duojiaoplatform.ui.first.fragment.LiveHistoryRecordFragment;

/** 主播主页（直播记录、动态两栏）；我的直播记录的编辑与删除 */
@RunWith(RobolectricTestRunner.class)
public class HostProfileTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void hostProfileShowsRecordingsAndDynamics() {
		// 从直播首页点一位未在直播的主播
		UserInfoActivity1 first = Robolectric.buildActivity(UserInfoActivity1.class,
				new Intent().putExtra("isFromLiving", true).putExtra("user_id", "22")).create().get();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(UserInfoActivity1_2.class.getName(), next.getComponent().getClassName());
		assertEquals("22", next.getStringExtra("user_id"));
		assertTrue(first.isFinishing());

		app.reply("Common06_GetUserInfo", "{code:200,data:[{user:{id:22,nick_name:'山歌王',platform_id:'1022',avatar:''}}]}");
		app.reply("Live13_GetLiveHistory", "{code:200,data:[{id:1,cover:'',start_time:'2024-03-01 10:00',video_path:'http://v.example/1.mp4'}]}");
		app.awaitReplies();
		int sent = app.server().calls().size();
		ActivityController<UserInfoActivity1_2> page = Robolectric.buildActivity(UserInfoActivity1_2.class, next).setup();
		UserInfoActivity1_2 a = page.get();
		app.awaitReplies();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("山歌王"));
		// 只取主播的资料：自己的资料回得晚些时会盖住主播的名字
		for (StubServer.Call c : app.server().calls().subList(sent, app.server().calls().size())) {
			if (c.method.equals("Common06_GetUserInfo")) assertEquals("22", c.params.get("user_id"));
		}
		assertTrue(texts.contains("2024-03-01 10:00"));
		assertEquals("22", app.lastRequest("Live13_GetLiveHistory").get("user_id"));
		assertEquals(MD5.GetMD5Code("22"), app.lastRequest("Live13_GetLiveHistory").get("token"));

		// 点一条直播记录播放
		List<Fragment> fragments = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
		GridView records = ((LiveHistoryRecordFragment) fragments.get(0)).getGridView();
		records.performItemClick(null, 0, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://v.example/1.mp4", play.getStringExtra("video_url"));

		// 切到“动态”
		a.findViewById(R.id.tv_user_dynamic).performClick();
		LiveRoomTest.idle();
		assertTrue(fragments.get(0).isHidden());
		assertTrue(fragments.get(1).isVisible());
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_user_dynamic).getVisibility());

		// 系统重建后，恢复的记录页仍是主播的
		page.recreate();
		app.awaitReplies();
		LiveHistoryRecordFragment restored = (LiveHistoryRecordFragment) page.get().getSupportFragmentManager().getFragments().get(0);
		assertEquals(1, restored.getGridView().getAdapter().getCount());
	}

	@Test
	public void editMyRecordingsSelectAllAndDelete() {
		app.reply("Live13_GetLiveHistory", "{code:200,data:[{id:1,start_time:'2024-03-01'},{id:2,start_time:'2024-03-02'}]}");
		UserInfoActivity1 a = Robolectric.buildActivity(UserInfoActivity1.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("7", app.lastRequest("Live13_GetLiveHistory").get("user_id"));
		TextView edit = (TextView) a.findViewById(R.id.tv_user_live_record);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_live_bottom).getVisibility());

		a.findViewById(R.id.tv_user_live_delete).performClick();
		assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_user_live_all).performClick();
		app.reply("Live14_DelHistory", "{code:200,message:'删除成功'}");
		app.reply("Live13_GetLiveHistory", "{code:200,data:[]}");
		a.findViewById(R.id.tv_user_live_delete).performClick();
		app.awaitReplies();
		assertEquals("1,2", app.lastRequest("Live14_DelHistory").get("id"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("编辑", edit.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.ll_live_bottom).getVisibility());
		GridView records = ((PullToRefreshGridView) a.findViewById(R.id.gv_live_record)).getRefreshableView();
		assertEquals(0, records.getAdapter().getCount());
	}
}
