package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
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
import cn.melvirio.duojiaoplatform.service.UploadPositionService;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.FourthActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;

/** 附近：列表、筛选、位置上报；礼仪模式走 etiService */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	private static final String ROW = "{user_id:9,nick_name:'小王',contents:'招焊工',type:1,distance:'1200',add_time:'2020-05-01 10:00:00'}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		System.setProperty("baidu.latitude", "30.5");
		System.setProperty("baidu.longitude", "114.3");
	}

	@After
	public void tearDown() {
		System.clearProperty("baidu.latitude");
		System.clearProperty("baidu.longitude");
	}

	@Test
	public void nearbyPeopleFilteredByTypeTimeAndJob() {
		app.reply("Job01_GetRecruitmentList", "{code:200,data:[" + ROW + "]}");
		app.reply("Job02_GetJobList", "{code:200,data:[{id:5,job_name:'焊工'}]}");
		FourthActivity activity = Robolectric.buildActivity(FourthActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Job01_GetRecruitmentList");
		assertEquals("30.5", sent.get("latitude"));
		assertEquals("all", sent.get("where"));
		assertEquals("4", sent.get("time"));
		assertTrue(AppTestSupport.texts(activity).contains("小王"));

		// 位置上报服务
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		while (!service.getComponent().getClassName().equals(UploadPositionService.class.getName())) {
			service = shadowOf(activity.getApplication()).getNextStartedService();
		}
		Robolectric.buildService(UploadPositionService.class, service).create().startCommand(0, 1);
		app.awaitReplies();
		assertEquals("114.3", app.lastRequest("Job41_PostPosition").get("longitude"));

		// 筛选：招聘、本周、职位
		activity.findViewById(R.id.title_right_imgopt).performClick();
		app.awaitReplies();// 职位列表
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.rb_filter_provided1).performClick();
		filter.findViewById(R.id.rb_filter_time2).performClick();
		filter.findViewById(R.id.cb_filter_job).performClick();
		ListView jobs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_filter_job);
		shadowOf(jobs).populateItems();
		shadowOf(jobs).performItemClick(1);// 0 为“全部”
		filter.findViewById(R.id.tv_filter_confirm).performClick();
		app.awaitReplies();
		sent = app.lastRequest("Job01_GetRecruitmentList");
		assertEquals("recruitment", sent.get("where"));
		assertEquals("2", sent.get("time"));
		assertEquals("5", sent.get("job"));

		// “全部”时不按职位筛选
		activity.findViewById(R.id.title_right_imgopt).performClick();
		filter.findViewById(R.id.cb_filter_all).performClick();
		app.reply("Job01_GetRecruitmentList", "{code:200,data:[]}");
		filter.findViewById(R.id.tv_filter_confirm).performClick();
		app.awaitReplies();
		sent = app.lastRequest("Job01_GetRecruitmentList");
		assertEquals("all", sent.get("where"));
		assertEquals("0", sent.get("job"));
		assertEquals("附近暂无动态", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAPersonOpensTheProfile() {
		app.reply("Job01_GetRecruitmentList", "{code:200,data:[" + ROW + "]}");
		FourthActivity activity = Robolectric.buildActivity(FourthActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("friend_id"));
	}

	@Test
	public void etiModeAsksEtiServiceAndFiltersByType() {
		app.reply("Eti01_GetRecruitmentList", "{code:200,data:[" + ROW + "]}");
		FourthActivity activity = Robolectric.buildActivity(FourthActivity.class,
				new Intent().putExtra("isEti", true)).setup().get();
		app.awaitReplies();
		assertTrue(app.server().last("Eti01_GetRecruitmentList").path.startsWith("/etiService.asmx/"));
		assertTrue(AppTestSupport.texts(activity).contains("活动"));
		activity.findViewById(R.id.title_right_imgopt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_nearby_activity).performClick();
		app.awaitReplies();
		assertEquals("4", app.lastRequest("Eti01_GetRecruitmentList").get("type"));
		// 发现页：礼仪模式的动态入口
		activity.findViewById(R.id.btn_main_tab3).performClick();
		activity.findViewById(R.id.tv_fourth_dynamic).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("isEti", false));
	}
}
