package cn.melvirio.duojiaoplatform.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import an.melvirio.appoaframework.utils.MD5;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.server.StubServer;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.LocalVideoActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.AddUserDynamicActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.UserDynamicActivity;

/** 发布动态：图片（选图）或本地视频（先传 OSS），带百度定位的地址 */
@RunWith(RobolectricTestRunner.class)
public class AddUserDynamicTest {

	@Rule
	public final AppTestSupport app = new AppTestSupport();

	static final String STS = "{code:200,data:[{AccessKeyId:'k',AccessKeySecret:'s',SecurityToken:'t',"
			+ "FilePath:'http://oss.example/AliOssVideo/7/clip.mp4',Expiration:'2030-01-01'}]}";

	static File png(String name) throws Exception {
		File f = new File(AppTestSupport.app().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** 在发布页点添加，选对话框的一项，返回请求 */
	static ShadowActivity.IntentForResult choose(Activity a, int item) {
		a.findViewById(R.id.iv_picker_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	static void pickPhoto(AddUserDynamicActivity a, File photo) {
		ShadowActivity.IntentForResult picker = choose(a, R.id.tv_add_dynamic_photo);
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	static void pickVideo(AddUserDynamicActivity a, File video, File cover) {
		ShadowActivity.IntentForResult local = choose(a, R.id.tv_add_dynamic_video);
		assertEquals(LocalVideoActivity.class.getName(), local.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(local.intent, Activity.RESULT_OK, new Intent().putExtra("video_path", video.getAbsolutePath())
				.putExtra("video_path_img", cover.getAbsolutePath()).putExtra("video_duration", 3000L));
	}

	void awaitRequest(final String method) throws Exception {
		UserDynamicsTest.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.lastRequest(method) != null;
			}
		});
		app.awaitReplies();
	}

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		System.setProperty("baidu.latitude", "40.81");
		System.setProperty("baidu.longitude", "111.65");
		System.setProperty("baidu.pois", "人民公园,新华广场");
	}

	@After
	public void tearDown() {
		System.clearProperty("baidu.latitude");
		System.clearProperty("baidu.longitude");
		System.clearProperty("baidu.pois");
	}

	@Test
	public void publishPhotosFromMyDynamics() throws Exception {
		app.reply("Live19_GetDynamicList", "{code:200,data:[]}");
		UserDynamicActivity list = Robolectric.buildActivity(UserDynamicActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		list.findViewById(R.id.title_right_imgopt).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		AddUserDynamicActivity a = Robolectric.buildActivity(AddUserDynamicActivity.class, add.intent).setup().get();
		assertEquals("人民公园", ((TextView) a.findViewById(R.id.tv_add_message_address)).getText().toString());

		a.findViewById(R.id.tv_add_dynamic).performClick();
		assertEquals("请选择图片或拍摄视频", ShadowToast.getTextOfLatestToast());

		pickPhoto(a, png("p1.png"));
		((EditText) a.findViewById(R.id.et_dynamic_content)).setText("周末去公园");
		app.reply("Live17_AddDynamic", "{code:200,message:'ok'}");
		a.findViewById(R.id.tv_add_dynamic).performClick();
		awaitRequest("Live17_AddDynamic");
		Map<String, String> sent = app.lastRequest("Live17_AddDynamic");
		assertEquals(MD5.GetMD5Code("7"), sent.get("token"));
		assertEquals("7", sent.get("user_id"));
		assertEquals("周末去公园", sent.get("contents"));
		assertEquals(1, sent.get("img_src").trim().split("\\|").length);
		assertTrue(sent.get("img_src").length() > 20);
		assertEquals("", sent.get("video_url"));
		assertEquals("40.81", sent.get("latitude"));
		assertEquals("111.65", sent.get("longitude"));
		assertEquals("人民公园", sent.get("address"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		// 回到我的动态：刷新列表
		int before = app.server().calls().size();
		shadowOf(list).receiveResult(add.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		app.awaitReplies();
		assertEquals("Live19_GetDynamicList", app.server().calls().get(before).method);
	}

	@Test
	public void publishVideoUploadsItToOssFirst() throws Exception {
		File video = new File(AppTestSupport.app().getCacheDir(), "clip.mp4");
		Files.write(video.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		AddUserDynamicActivity a = Robolectric.buildActivity(AddUserDynamicActivity.class, new Intent()).setup().get();
		pickVideo(a, video, png("cover.png"));
		((EditText) a.findViewById(R.id.et_dynamic_content)).setText("排练");
		app.reply("Live17_GetStsAndOssInfo", STS);
		app.reply("Live17_AddDynamic", "{code:200,message:'ok'}");
		a.findViewById(R.id.tv_add_dynamic).performClick();
		awaitRequest("Live17_AddDynamic");

		assertEquals("7", app.lastRequest("Live17_GetStsAndOssInfo").get("user_id"));
		StubServer.Call put = app.server().last("clip.mp4");
		assertEquals("PUT", put.verb);
		assertEquals("your-bucket-name.oss-cn-huhehaote.aliyuncs.com", put.host);
		assertEquals("/AliOssVideo/7/clip.mp4", put.path);
		assertEquals(5, put.body.length);
		Map<String, String> sent = app.lastRequest("Live17_AddDynamic");
		assertEquals("AliOssVideo/7/clip.mp4", sent.get("video_url"));
		assertEquals("", sent.get("img_src"));
		assertEquals("排练", sent.get("contents"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishingWaitsForALocationAndAFailedUploadSendsNothing() throws Exception {
		tearDown();// 定位不到
		File video = new File(AppTestSupport.app().getCacheDir(), "clip.mp4");
		Files.write(video.toPath(), new byte[] { 1, 2, 3 });
		ActivityController<AddUserDynamicActivity> c = Robolectric.buildActivity(AddUserDynamicActivity.class, new Intent()).setup();
		AddUserDynamicActivity a = c.get();
		pickVideo(a, video, png("cover.png"));
		a.findViewById(R.id.tv_add_dynamic).performClick();
		assertEquals("请等待定位完成或手动选择地址", ShadowToast.getTextOfLatestToast());
		assertNull(app.lastRequest("Live17_GetStsAndOssInfo"));

		// 手动选地址（异地漫游）后发布；取上传凭证失败
		a.findViewById(R.id.tv_add_message_roam).performClick();
		ShadowActivity.IntentForResult roam = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(roam.intent, Activity.RESULT_OK, new Intent().putExtra("latitude", 39.9)
				.putExtra("longitude", 116.4).putExtra("address", "天安门").putExtra("city", "北京"));
		assertEquals("天安门", ((TextView) a.findViewById(R.id.tv_add_message_address)).getText().toString());
		a.findViewById(R.id.tv_add_dynamic).performClick();
		app.awaitReplies();
		assertEquals("上传失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertNull(app.server().last("clip.mp4"));
		assertNull(app.lastRequest("Live17_AddDynamic"));

		// 服务端拒绝：显示其消息
		app.reply("Live17_GetStsAndOssInfo", "{code:500,message:'上传未开通'}");
		a.findViewById(R.id.tv_add_dynamic).performClick();
		app.awaitReplies();
		assertEquals("上传未开通", ShadowToast.getTextOfLatestToast());
		assertNull(app.lastRequest("Live17_AddDynamic"));

		// 取凭证时离开页面：晚到的回复不再处理
		app.reply("Live17_GetStsAndOssInfo", STS);
		a.findViewById(R.id.tv_add_dynamic).performClick();
		c.pause().stop().destroy();
		app.awaitReplies();
		assertNull(app.server().last("clip.mp4"));
	}
}
