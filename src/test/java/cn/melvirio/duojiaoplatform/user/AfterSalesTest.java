package cn.melvirio.duojiaoplatform.user;

import static cn.melvirio.duojiaoplatform.user.UserScreens.answerPick;
import static cn.melvirio.duojiaoplatform.user.UserScreens.click;
import static cn.melvirio.duojiaoplatform.user.UserScreens.find;
import static cn.melvirio.duojiaoplatform.user.UserScreens.next;
import static cn.melvirio.duojiaoplatform.user.UserScreens.open;
import static cn.melvirio.duojiaoplatform.user.UserScreens.photo;
import static cn.melvirio.duojiaoplatform.user.UserScreens.shows;
import static cn.melvirio.duojiaoplatform.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.server.StubServer;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.LocalVideoActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.AddCustomerServiceCenterActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.CustomerServiceCenterActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.CustomerServiceCenterDetailsActivity;

/** 售后：按状态分页签的服务单列表、详情和处理进度、带照片或视频申请售后 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("5");
		app.reply("GetServiceInfoList", "{code:200,data:[{id:71,info_no:'S2024001',title:'商品破损',status:0}]}");
	}

	List<String> statusesAsked() {
		List<String> out = new ArrayList<String>();
		for (StubServer.Call c : app.server().calls()) {
			if ("GetServiceInfoList".equals(c.method)) {
				out.add(c.params.get("status"));
			}
		}
		return out;
	}

	/** 系统重建后（如进程被回收再回来），各标签仍按自己的状态取服务单 */
	@Test
	public void tabsKeepTheirStatusWhenRecreated() {
		ActivityController<CustomerServiceCenterActivity> c = Robolectric.buildActivity(CustomerServiceCenterActivity.class).setup();
		app.awaitReplies();
		List<String> opened = app.sent("GetServiceInfoList", "status", 0);
		int sent = app.server().calls().size();
		c.recreate();
		app.awaitReplies();
		assertEquals(opened, app.sent("GetServiceInfoList", "status", sent));
	}

	@Test
	@Config(qualifiers = "h720dp")// 详情页放得下图片、视频和进度
	public void tabsListTicketsByStatusAndOpenTheDetail() {
		CustomerServiceCenterActivity a = open(CustomerServiceCenterActivity.class, new Intent());
		app.awaitReplies();
		assertTrue(statusesAsked().contains("0"));
		assertTrue(shows(a, "服务单号：S2024001"));
		assertTrue(shows(a, "待处理"));
		click(a, R.id.rl__3);
		app.awaitReplies();
		assertTrue(statusesAsked().contains("2"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.v_3).getVisibility());

		ListView list = find(a.getWindow().getDecorView(), ListView.class);
		list.performItemClick(null, 1, 0);
		Intent detail = next(a);
		assertEquals("71", detail.getStringExtra("id"));

		app.reply("GetServiceDetailInfo", "{code:200,data:{serviceinfo:{id:71,info_no:'S2024001',title:'商品破损',"
				+ "contents:'收到时外箱压坏',status:1},serviceimg:[{original_path:'http://img.example/1.png'},"
				+ "{original_path:'http://img.example/2.png'}],servicevideo:[{thumb_path:'http://img.example/v.png',"
				+ "original_path:'http://img.example/v.mp4'}],serviceReinfo:[{contents:'已受理',add_time:'2024-05-02'},"
				+ "{contents:'已安排补发',add_time:'2024-05-03'}]}}");
		CustomerServiceCenterDetailsActivity d = open(CustomerServiceCenterDetailsActivity.class, detail);
		app.awaitReplies();
		assertTrue(shows(d, "收到时外箱压坏"));
		assertTrue(shows(d, "处理中"));
		assertTrue(shows(d, "已安排补发"));
		assertEquals(2, ((GridView) d.findViewById(R.id.gv_service_images)).getAdapter().getCount());
		click(d, R.id.iv_video_cover);
		Intent play = next(d);
		assertEquals(ShowVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://img.example/v.mp4", play.getStringExtra("video_url"));
	}

	@Test
	public void fileATicketWithPhotosAndTheListRefreshes() {
		CustomerServiceCenterActivity centre = open(CustomerServiceCenterActivity.class, new Intent());
		app.awaitReplies();
		((DefaultTitlebar) find(centre.getWindow().getDecorView(), DefaultTitlebar.class)).tv_menu.performClick();
		Intent add = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals(AddCustomerServiceCenterActivity.class.getName(), add.getComponent().getClassName());

		AddCustomerServiceCenterActivity a = open(AddCustomerServiceCenterActivity.class, add);
		type(a, R.id.et_add_service_title, "商品破损");
		type(a, R.id.et_add_service_content, "外箱压坏");
		click(a, R.id.tv_add_service_confirm);
		assertEquals("请选择图片或拍摄视频", ShadowToast.getTextOfLatestToast());

		click(a, R.id.iv_picker_add);
		click(a, R.id.tv_add_dynamic_photo);
		answerPick(a, new Intent().setData(photo("broken.png")));
		app.reply("AddServiceInfo", "{code:200,message:'申请成功'}");
		click(a, R.id.tv_add_service_confirm);
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("AddServiceInfo");
		assertEquals("商品破损", sent.get("title"));
		assertEquals("外箱压坏", sent.get("content"));
		assertTrue(sent.get("imgs").length() > 20);
		assertEquals("", sent.get("video"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		int before = statusesAsked().size();
		shadowOf(centre).receiveResult(add, Activity.RESULT_OK, new Intent());
		app.awaitReplies();
		assertEquals(before + 1, statusesAsked().size());
	}

	@Test
	public void fileATicketWithALocalVideo() throws Exception {
		File video = new File(AppTestSupport.app().getCacheDir(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(video);
		out.write("fake-mp4".getBytes("UTF-8"));
		out.close();
		AddCustomerServiceCenterActivity a = open(AddCustomerServiceCenterActivity.class, new Intent());
		click(a, R.id.iv_picker_add);
		click(a, R.id.tv_add_dynamic_video);
		Intent asked = answerPick(a, new Intent().putExtra("video_path", video.getPath()).putExtra("video_path_img", ""));
		assertEquals(LocalVideoActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals(15, asked.getIntExtra("seconds", 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_video_logo).getVisibility());
		click(a, R.id.iv_picker_del);// 删掉视频，回到未选
		assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_video_logo).getVisibility());
		click(a, R.id.iv_picker_add);
		click(a, R.id.tv_add_dynamic_video);
		answerPick(a, new Intent().putExtra("video_path", video.getPath()).putExtra("video_path_img", ""));

		type(a, R.id.et_add_service_title, "不能开机");
		type(a, R.id.et_add_service_content, "见视频");
		app.reply("AddServiceInfo", "{code:200,message:'申请成功'}");
		click(a, R.id.tv_add_service_confirm);
		app.awaitReplies();
		assertEquals("fake-mp4", new String(Base64.decode(app.lastRequest("AddServiceInfo").get("video"), Base64.DEFAULT), "UTF-8"));
		assertEquals("", app.lastRequest("AddServiceInfo").get("imgs"));
	}
}
