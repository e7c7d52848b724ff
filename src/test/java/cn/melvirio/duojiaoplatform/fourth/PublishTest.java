package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AddJobMessageActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AllopatryRoamActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobDynamicActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** 发布招聘/求职（礼仪：活动/花絮）：表单检查、图片、流动地址 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		System.setProperty("baidu.latitude", "30.5");
		System.setProperty("baidu.longitude", "114.3");
		System.setProperty("baidu.pois", "光谷广场");
	}

	@After
	public void tearDown() {
		System.clearProperty("baidu.latitude");
		System.clearProperty("baidu.longitude");
		System.clearProperty("baidu.pois");
	}

	private static void pick(int row) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_filter_job);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
	}

	@Test
	public void publishARecruitPostWithPhotoAtARoamingPoint() throws Exception {
		app.reply("Job02_GetJobList", "{code:200,data:[{id:5,job_name:'焊工'}]}");
		app.reply("Job42_GetSalaryRange", "{code:200,data:[{id:3,name:'5000-8000'}]}");
		AddJobMessageActivity activity = Robolectric.buildActivity(AddJobMessageActivity.class, new Intent()
				.putExtra("isEti", false).putExtra("isLocal", false).putExtra("isWanted", false)).setup().get();
		app.awaitReplies();
		View confirm = activity.findViewById(R.id.tv_add_message_confirm);
		confirm.performClick();
		assertEquals("请选择职位", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.ll_add_message_job).performClick();
		pick(0);
		confirm.performClick();
		assertEquals("请选择薪资", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.ll_add_message_salary).performClick();
		pick(0);
		confirm.performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.rb_add_message_all).performClick();
		confirm.performClick();
		assertEquals("请输入您的招聘内容...", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_add_message)).setText("招焊工两名");

		// 图片：系统选图返回
		File photo = new File(activity.getCacheDir(), "p.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		activity.findViewById(R.id.tv_add_message_upload).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// 流动：选漫游地址
		activity.findViewById(R.id.tv_add_message_roam).performClick();
		Intent roam = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllopatryRoamActivity.class.getName(), roam.getComponent().getClassName());
		assertTrue(roam.getBooleanExtra("isChoosed", false));
		shadowOf(activity).receiveResult(roam, Activity.RESULT_OK, new Intent().putExtra("address", "汉口火车站")
				.putExtra("city", "武汉市").putExtra("latitude", 30.6).putExtra("longitude", 114.2));

		app.reply("Job11_AddRecruitment", "{code:200,message:'发布成功'}");
		confirm.performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Job11_AddRecruitment");
		assertEquals("1", sent.get("type"));
		assertEquals("5", sent.get("job"));
		assertEquals("3", sent.get("salary"));
		assertEquals("0", sent.get("sex"));
		assertEquals("汉口火车站", sent.get("address"));
		assertEquals("30.6", sent.get("latitude"));
		assertFalse(sent.get("img_src").isEmpty());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void etiTidbitNeedsNoJobButAPosition() {
		System.clearProperty("baidu.latitude");// 定位失败
		AddJobMessageActivity activity = Robolectric.buildActivity(AddJobMessageActivity.class, new Intent()
				.putExtra("isEti", true).putExtra("isLocal", true).putExtra("isWanted", true)).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.ll_job).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_add_message_roam).getVisibility());
		activity.findViewById(R.id.rb_add_message_woman).performClick();
		((EditText) activity.findViewById(R.id.et_add_message)).setText("婚礼花絮");
		activity.findViewById(R.id.tv_add_message_confirm).performClick();
		assertEquals("没有获取到当前位置，请检查是否开启定位权限", ShadowToast.getTextOfLatestToast());
		assertNull(app.lastRequest("Eti11_AddRecruitment"));
	}

	@Test
	public void feedMenuGatesPostingByVerification() {
		JobDynamicActivity activity = Robolectric.buildActivity(JobDynamicActivity.class,
				new Intent().putExtra("isEti", true)).setup().get();
		// 未认证：礼仪模式不能发花絮和活动（同“我的”页）
		activity.findViewById(R.id.title_right_imgopt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_job_wanted).performClick();
		assertEquals("未认证用户不能发布花絮信息", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.title_right_imgopt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_job_provided).performClick();
		assertEquals("未认证用户不能发布活动信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// 个人认证：可发花絮
		SpUtils.putData(activity, "user_single_oauth", 1);
		activity.findViewById(R.id.title_right_imgopt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_job_wanted).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddJobMessageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isWanted", false));
	}
}
