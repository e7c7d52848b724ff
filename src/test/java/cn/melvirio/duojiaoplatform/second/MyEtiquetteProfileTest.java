package cn.melvirio.duojiaoplatform.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.second.activity.EtiquetteCenterActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.EtiquetteRegisterActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.PersonnelCenterActivity;
import cn.melvirio.duojiaoplatform.ui.second.photoselector.ui.PhotoSelectorActivity;
import cn.melvirio.duojiaoplatform.widget.wheel.WheelView;

/** 我的礼仪资料：个人中心的审核状态和动态；礼仪登记（头像、城市、身材、才艺、照片、视频）及其检查 */
@RunWith(RobolectricTestRunner.class)
public class MyEtiquetteProfileTest {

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

	@Test
	public void centreShowsStatusAndDynamicsAndOpensEditing() {
		app.reply("Eti13_GetEtiquetteUserInfo", "{code:200,data:[{user_id:'7',nick_name:'小芳',avatar:'',status:'1',lick_count:'12',"
				+ "dynamicList:[{id:'5',contents:'今天参加礼仪培训',add_time:'2024-03-01'}]}]}");
		PersonnelCenterActivity a = Robolectric.buildActivity(PersonnelCenterActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("审核成功", ((TextView) a.findViewById(R.id.tv_state)).getText().toString());
		assertEquals("12", ((TextView) a.findViewById(R.id.tv_parise)).getText().toString());
		assertEquals(1, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals("7", app.lastRequest("Eti13_GetEtiquetteUserInfo").get("user_id"));

		a.findViewById(R.id.ll_edit).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EtiquetteRegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("edit", next.getStringExtra("edit"));

		// 右上角：照片选择 → 相册，选好后去发布动态
		a.findViewById(R.id.title_right_imgopt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_selectphotonative).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoSelectorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("from"));
		assertEquals(9, next.getIntExtra("key_max", 0));
	}

	@Test
	public void registerChecksFieldsAndSendsCityPhotosAndVideo() throws Exception {
		app.reply("Common06_GetUserInfo", "{code:200,data:[{user:{id:7,nick_name:'小芳',avatar:'',sex:2,city_id:5}}]}");
		app.reply("Eti06_GetEtiquetteProvince", "{code:200,data:[{id:14,name:'山西'},{id:1401,name:'太原'}]}");
		EtiquetteCenterActivity home = Robolectric.buildActivity(EtiquetteCenterActivity.class, new Intent()).setup().get();
		home.findViewById(R.id.tv_register).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		EtiquetteRegisterActivity a = Robolectric.buildActivity(EtiquetteRegisterActivity.class, intent).setup().get();
		app.awaitReplies();
		assertEquals("女", ((EditText) a.findViewById(R.id.tv_sex)).getText().toString());

		// 没有头像时先提示
		a.findViewById(R.id.tv_commit).performClick();
		assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

		// 头像：从相册选一张
		a.findViewById(R.id.iv_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("avatar.png"))));

		a.findViewById(R.id.tv_commit).performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		// 城市：省“山西”，市转到“太原”
		a.findViewById(R.id.tv_city).performClick();
		Dialog city = ShadowDialog.getLatestDialog();
		((WheelView) city.findViewById(R.id.mWheelView2)).setCurrentItem(1);
		city.findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("山西太原", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());

		((EditText) a.findViewById(R.id.et_height)).setText("168");
		((EditText) a.findViewById(R.id.et_weight)).setText("50");
		((EditText) a.findViewById(R.id.et_bust)).setText("84");
		((EditText) a.findViewById(R.id.et_waist)).setText("62");
		((EditText) a.findViewById(R.id.et_hipline)).setText("88");
		a.findViewById(R.id.tv_commit).performClick();
		assertEquals("请输入才艺", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_skill_name)).setText("主持");

		// 照片：点添加格，系统选图返回一张
		GridView photos = (GridView) a.findViewById(R.id.mPhotoPickerGridView);
		((ViewGroup) photos.getChildAt(0)).getChildAt(0).performClick();
		pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("photo.png"))));

		// 视频：点视频添加格去拍摄，拍好一段返回
		File video = png("video.mp4");
		ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
		GridView videos = (GridView) a.findViewById(R.id.noScrollgridview1);
		videos.performItemClick(null, 0, 0);
		pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("type", 1).putExtra("video_path", video.getAbsolutePath()));
		assertEquals(2, videos.getAdapter().getCount());// 一个视频 + 添加格

		app.reply("Eti03_AddEtiquette", "{code:200,message:'提交成功，等待审核'}");
		a.findViewById(R.id.tv_commit).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Eti03_AddEtiquette");
		assertEquals("14", sent.get("province"));
		assertEquals("1401", sent.get("city"));
		assertEquals("2", sent.get("sex"));
		assertEquals("小芳", sent.get("nick_name"));
		assertEquals("168", sent.get("height"));
		assertEquals("主持", sent.get("skill_name"));
		assertFalse(sent.get("avatar").isEmpty());
		assertFalse(sent.get("img_base64").isEmpty());
		assertFalse(sent.get("video_base64").isEmpty());
		assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
