package cn.melvirio.duojiaoplatform.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.UserDynamicDrafts;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.first.activity.AddUserDynamicActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.UserDynamicDraftsActivity;

/** 草稿箱：保存草稿（greenDAO），列出、编辑后发布、直接发布、删除、清空 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDraftsTest {

	@Rule
	public final AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		System.setProperty("baidu.latitude", "40.81");
		System.setProperty("baidu.longitude", "111.65");
		System.setProperty("baidu.pois", "人民公园");
	}

	@After
	public void tearDown() {
		System.clearProperty("baidu.latitude");
		System.clearProperty("baidu.longitude");
		System.clearProperty("baidu.pois");
	}

	static ListView listOf(Activity a) {
		return find((ViewGroup) a.getWindow().getDecorView());
	}

	private static ListView find(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof ListView) {
				return (ListView) v;
			}
			if (v instanceof ViewGroup && find((ViewGroup) v) != null) {
				return find((ViewGroup) v);
			}
		}
		return null;
	}

	/** 打开草稿箱，等后台查询填好列表 */
	static UserDynamicDraftsActivity openDrafts(final int rows) throws Exception {
		final UserDynamicDraftsActivity d = Robolectric.buildActivity(UserDynamicDraftsActivity.class, new Intent()).setup().get();
		awaitRows(d, rows);
		return d;
	}

	static void awaitRows(final Activity d, final int rows) throws Exception {
		UserDynamicsTest.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return listOf(d).getAdapter().getCount() == rows && listOf(d).getChildCount() == rows;
			}
		});
	}

	static UserDynamicDrafts draft(int type, String content, String images, String video) {
		UserDynamicDrafts t = new UserDynamicDrafts("7", type, content, images, "", video, "", "", "2024-04-01 10:00:00", "40.81", "111.65", "人民公园");
		DuoJiaoApp.mDynamicDrafts.insert(t);
		return t;
	}

	void awaitAddDynamics(final int n) throws Exception {
		UserDynamicsTest.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				int c = 0;
				for (cn.melvirio.duojiaoplatform.server.StubServer.Call call : app.server().calls()) {
					c += call.method.equals("Live17_AddDynamic") ? 1 : 0;
				}
				return c == n;
			}
		});
		app.awaitReplies();
	}

	@Test
	public void saveDraftsThenEditOneAndPublishIt() throws Exception {
		AddUserDynamicActivity a = Robolectric.buildActivity(AddUserDynamicActivity.class, new Intent()).setup().get();
		a.findViewById(R.id.tv_add_dynamic_draft).performClick();
		assertEquals("请选择图片或拍摄视频", ShadowToast.getTextOfLatestToast());
		AddUserDynamicTest.pickPhoto(a, AddUserDynamicTest.png("d1.png"));
		((EditText) a.findViewById(R.id.et_dynamic_content)).setText("草稿一");
		a.findViewById(R.id.tv_add_dynamic_draft).performClick();
		final AddUserDynamicActivity fa = a;
		UserDynamicsTest.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fa.isFinishing();
			}
		});
		assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("type", 0));
		assertEquals(1, DuoJiaoApp.mDynamicDrafts.count());

		// 关掉草稿箱再打开：草稿还在
		ActivityController<UserDynamicDraftsActivity> box = Robolectric.buildActivity(UserDynamicDraftsActivity.class, new Intent()).setup();
		awaitRows(box.get(), 1);
		assertTrue(AppTestSupport.texts(box.get()).contains("草稿一"));
		box.pause().stop().destroy();
		UserDynamicDraftsActivity d = openDrafts(1);

		// 点草稿编辑：文字、图片、地址带入发布页
		listOf(d).getChildAt(0).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
		AddUserDynamicActivity e = Robolectric.buildActivity(AddUserDynamicActivity.class, edit.intent).setup().get();
		assertEquals("草稿一", ((EditText) e.findViewById(R.id.et_dynamic_content)).getText().toString());
		assertEquals("人民公园", ((TextView) e.findViewById(R.id.tv_add_message_address)).getText().toString());
		app.reply("Live17_AddDynamic", "{code:200,message:'ok'}");
		e.findViewById(R.id.tv_add_dynamic).performClick();
		awaitAddDynamics(1);
		Map<String, String> sent = app.lastRequest("Live17_AddDynamic");
		assertEquals("草稿一", sent.get("contents"));
		assertTrue(sent.get("img_src").length() > 20);
		assertEquals("人民公园", sent.get("address"));

		// 发布后草稿删掉
		shadowOf(d).receiveResult(edit.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		awaitRows(d, 0);
		assertEquals(0, DuoJiaoApp.mDynamicDrafts.count());
	}

	@Test
	public void publishVideoThenImageDraftFromTheBox() throws Exception {
		File video = new File(AppTestSupport.app().getCacheDir(), "draft.mp4");
		Files.write(video.toPath(), new byte[] { 1, 2, 3 });
		draft(1, "视频草稿", "", video.getAbsolutePath());
		draft(2, "图片草稿", "[\"" + AddUserDynamicTest.png("d2.png").getAbsolutePath() + "\"]", "");
		UserDynamicDraftsActivity d = openDrafts(2);
		app.reply("Live17_GetStsAndOssInfo", AddUserDynamicTest.STS);
		app.reply("Live17_AddDynamic", "{code:200,message:'ok'}");
		listOf(d).getChildAt(0).findViewById(R.id.tv_dynamic_add).performClick();
		awaitAddDynamics(1);
		assertEquals("视频草稿", app.lastRequest("Live17_AddDynamic").get("contents"));
		assertEquals("AliOssVideo/7/clip.mp4", app.lastRequest("Live17_AddDynamic").get("video_url"));
		assertEquals("PUT", app.server().last("clip.mp4").verb);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		awaitRows(d, 1);

		// 之后发布图片草稿：不带上一条的视频地址
		listOf(d).getChildAt(0).findViewById(R.id.tv_dynamic_add).performClick();
		awaitAddDynamics(2);
		Map<String, String> sent = app.lastRequest("Live17_AddDynamic");
		assertEquals("图片草稿", sent.get("contents"));
		assertEquals("", sent.get("video_url"));
		assertTrue(sent.get("img_src").length() > 20);
		awaitRows(d, 0);
		assertEquals(0, DuoJiaoApp.mDynamicDrafts.count());
	}

	@Test
	public void aDraftWhosePhotoIsGoneIsPublishedWithTheOthers() throws Exception {
		String gone = new File(AppTestSupport.app().getCacheDir(), "gone.png").getAbsolutePath();
		draft(2, "少一张", "[\"" + gone + "\",\"" + AddUserDynamicTest.png("d3.png").getAbsolutePath() + "\"]", "");
		UserDynamicDraftsActivity d = openDrafts(1);
		app.reply("Live17_AddDynamic", "{code:200,message:'ok'}");
		listOf(d).getChildAt(0).findViewById(R.id.tv_dynamic_add).performClick();
		awaitAddDynamics(1);
		assertEquals("少一张", app.lastRequest("Live17_AddDynamic").get("contents"));
		assertTrue(app.lastRequest("Live17_AddDynamic").get("img_src").length() > 20);
	}

	@Test
	public void deleteOneDraftThenClearTheBox() throws Exception {
		draft(2, "一", "[]", "");
		draft(2, "二", "[]", "");
		draft(2, "三", "[]", "");
		DuoJiaoApp.mDynamicDrafts.insert(new UserDynamicDrafts("8", 2, "别人的", "[]", "", "", "", "", "", "", "", ""));
		UserDynamicDraftsActivity d = openDrafts(3);
		listOf(d).getChildAt(1).findViewById(R.id.tv_dynamic_del).performClick();
		awaitRows(d, 2);
		assertEquals(3, DuoJiaoApp.mDynamicDrafts.count());
		assertTrue(!AppTestSupport.texts(d).contains("二"));

		d.findViewById(R.id.title_right_textopt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		awaitRows(d, 0);
		assertEquals(1, DuoJiaoApp.mDynamicDrafts.count());// 只清空自己的草稿
	}
}
