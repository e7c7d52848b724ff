package cn.melvirio.duojiaoplatform.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.first.activity.ApplyForLiveActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.ChooseToLiveActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.StartToLiveActivity;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

/** 申请当主播（表单及其检查）；开播前选商家和产品 */
@RunWith(RobolectricTestRunner.class)
public class ApplyAndChooseTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	static File png(String name) throws Exception {
		File f = new File(AppTestSupport.app().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	void confirmSays(Activity a, String toast) {
		a.findViewById(R.id.tv_user_info_confirm).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyChecksEachFieldAndSendsTheForm() throws Exception {
		app.reply("Live09_GetApplyInfo", "{code:200,data:[]}");
		app.reply("Common15_GetCommonCityList", "{code:200,data:[{ID:14,RegionName:'山西'}]}");
		ApplyForLiveActivity a = Robolectric.buildActivity(ApplyForLiveActivity.class,
				new Intent().putExtra("state", -1)).setup().get();
		app.awaitReplies();
		assertEquals("7", app.lastRequest("Live09_GetApplyInfo").get("user_id"));
		confirmSays(a, "请上传头像");

		// 头像：相册选一张
		a.findViewById(R.id.iv_user_info_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("avatar.png"))));
		confirmSays(a, "请输入昵称");
		((EditText) a.findViewById(R.id.et_user_info_name)).setText("阿秀");
		confirmSays(a, "请选择性别");
		a.findViewById(R.id.rb_user_info_woman).performClick();
		confirmSays(a, "请选择所在城市");
		a.findViewById(R.id.tv_user_info_city).performClick();
		app.awaitReplies();
		Dialog city = ShadowDialog.getLatestDialog();
		city.findViewById(R.id.tv_dialog_confirm).performClick();
		String place = ((TextView) a.findViewById(R.id.tv_user_info_city)).getText().toString();
		assertTrue(place.startsWith("山西"));
		confirmSays(a, "请输入特长");
		((EditText) a.findViewById(R.id.et_user_info_specialty)).setText("采茶");
		confirmSays(a, "请上传照片");

		// 照片：点添加格，系统选图返回一张，等它转成 Base64
		GridView photos = (GridView) a.findViewById(R.id.mPhotoPickerGridView);
		((ViewGroup) photos.getAdapter().getView(0, null, photos)).getChildAt(0).performClick();
		pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("photo.png"))));
		for (int i = 0; i < 100 && !((PhotoPickerGridView) photos).isBase64Complete(); i++) {
			Thread.sleep(20);
		}
		confirmSays(a, "请上传视频");

		// 视频：本地视频
		File video = new File(AppTestSupport.app().getCacheDir(), "v.mp4");
		Files.write(video.toPath(), new byte[] { 5, 6, 7 });
		a.findViewById(R.id.iv_user_info_video_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_dynamic_video).performClick();
		pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(4, pick.requestCode);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("video_path", video.getAbsolutePath()));
		LiveRoomTest.idle();
		confirmSays(a, "请输入签名");
		((EditText) a.findViewById(R.id.et_user_info_content)).setText("爱茶的人");

		app.reply("Live03_ApplyLive", "{code:200,message:'申请已提交，请等待审核'}");
		a.findViewById(R.id.tv_user_info_confirm).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Live03_ApplyLive");
		assertEquals("阿秀", sent.get("nick_name"));
		assertEquals("2", sent.get("sex"));
		assertEquals(place, sent.get("city"));
		assertEquals("采茶", sent.get("skill"));
		assertEquals("爱茶的人", sent.get("info"));
		assertFalse(sent.get("avatar").isEmpty());
		assertFalse(sent.get("img_base64").isEmpty());
		assertEquals(Base64.encodeToString(new byte[] { 5, 6, 7 }, Base64.DEFAULT), sent.get("video_base64"));
		assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void chooseTheShopThenItsGoods() {
		StartToLiveActivity s = Robolectric.buildActivity(StartToLiveActivity.class, new Intent()).setup().get();
		s.findViewById(R.id.tv_live_confirm_choose).performClick();
		assertEquals("请选择商家", ShadowToast.getTextOfLatestToast());

		// 商家
		app.reply("Live04_GetCtList", "{code:200,data:[{id:12,name:'多娇茶庄'},{id:13,name:'山货铺'}]}");
		s.findViewById(R.id.ll_live_choose_shops).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(1, pick.intent.getIntExtra("type", 0));
		ChooseToLiveActivity shops = Robolectric.buildActivity(ChooseToLiveActivity.class, pick.intent).setup().get();
		app.awaitReplies();
		assertEquals("7", app.lastRequest("Live04_GetCtList").get("user_id"));
		ListView list = (ListView) shops.findViewById(android.R.id.list);
		list.performItemClick(null, 1, 1);// 第0行是下拉刷新头
		assertTrue(shops.isFinishing());
		shadowOf(s).receiveResult(pick.intent, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
		assertEquals("多娇茶庄", ((TextView) s.findViewById(R.id.tv_live_choose_shops)).getText().toString());
		s.findViewById(R.id.tv_live_confirm_choose).performClick();
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());

		// 这家商家的产品
		app.reply("Live05_GetGoodsList", "{code:200,data:[{id:88,title:'明前龙井',price:128}]}");
		s.findViewById(R.id.ll_live_choose_goods).performClick();
		pick = shadowOf(s).getNextStartedActivityForResult();
		assertEquals("12", pick.intent.getStringExtra("ct_id"));
		ChooseToLiveActivity goods = Robolectric.buildActivity(ChooseToLiveActivity.class, pick.intent).setup().get();
		app.awaitReplies();
		assertEquals("12", app.lastRequest("Live05_GetGoodsList").get("ct_id"));
		((ListView) goods.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		shadowOf(s).receiveResult(pick.intent, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
		assertEquals("明前龙井", ((TextView) s.findViewById(R.id.tv_live_choose_goods)).getText().toString());
	}
}
