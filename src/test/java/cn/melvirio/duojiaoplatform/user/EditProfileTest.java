package cn.melvirio.duojiaoplatform.user;

import static cn.melvirio.duojiaoplatform.user.UserScreens.answerPick;
import static cn.melvirio.duojiaoplatform.user.UserScreens.click;
import static cn.melvirio.duojiaoplatform.user.UserScreens.open;
import static cn.melvirio.duojiaoplatform.user.UserScreens.photo;
import static cn.melvirio.duojiaoplatform.user.UserScreens.shows;
import static cn.melvirio.duojiaoplatform.user.UserScreens.text;
import static cn.melvirio.duojiaoplatform.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserInfoEditActivity;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

/** 编辑个人资料：相册照片、头像（相册/拍照）、生日和城市选择，保存到服务器 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String USER = "{id:5,nick_name:'小张',avatar:'',sex:2,birthday:'1990-05-06T00:00:00',city_name:'湖南长沙岳麓',"
			+ "school:'湖南大学',company:'多娇科技',occupation:'设计师',info:'爱旅行',phone:'13800000005'}";

	@Before
	public void setUp() {
		AppTestSupport.login("5");
		// 城市轮：三级都问同一个方法，这里每级都答同一个列表
		app.reply("Common15_GetCommonCityList", "{code:200,data:[{ID:43,RegionName:'湖南'}]}");
	}

	UserInfoEditActivity openWith(String imgList) {
		app.reply("Common06_GetUserInfo", "{code:200,data:[{user:" + USER + ",imgList:" + imgList + "}]}");
		UserInfoEditActivity a = open(UserInfoEditActivity.class, new Intent());
		app.awaitReplies();
		return a;
	}

	static void awaitPhotos(UserInfoEditActivity a) throws InterruptedException {
		PhotoPickerGridView grid = (PhotoPickerGridView) a.findViewById(R.id.mPhotoPickerGridView);
		for (int i = 0; i < 100 && !grid.isBase64Complete(); i++) {
			Thread.sleep(50);
		}
	}


	@Test
	public void editAndSaveTheProfile() throws Exception {
		InputStream png = AppTestSupport.app().getContentResolver().openInputStream(photo("a1.png"));
		Files.copy(png, new File(app.data(), "a1.png").toPath());
		UserInfoEditActivity a = openWith("[{img_path:'http://img.duojiao.example/a1.png'}]");
		assertEquals("小张", text(a, R.id.et_user_info_name));
		assertEquals("1990-05-06", text(a, R.id.tv_user_info_birthday));
		assertTrue(((RadioButton) a.findViewById(R.id.rb_user_info_woman)).isChecked());
		assertEquals(1, ((PhotoPickerGridView) a.findViewById(R.id.mPhotoPickerGridView)).getPhotoSize());

		type(a, R.id.et_user_info_name, "小张同学");
		click(a, R.id.ll_user_info_avatar);
		click(a, R.id.tv_upload_from_gallery);
		assertEquals(Intent.ACTION_PICK, answerPick(a, new Intent().setData(photo("avatar.png"))).getAction());
		click(a, R.id.tv_user_info_birthday);
		click(a, R.id.tv_dialog_confirm);
		String birthday = text(a, R.id.tv_user_info_birthday);
		assertTrue(birthday, birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		click(a, R.id.tv_user_info_city);
		click(a, R.id.tv_dialog_confirm);
		assertEquals("湖南湖南湖南", text(a, R.id.tv_user_info_city));

		awaitPhotos(a);
		app.reply("Common07_EditUserInfo", "{code:200,message:'修改成功'}");
		click(a, R.id.tv_user_info_confirm);
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Common07_EditUserInfo");
		assertEquals("小张同学", sent.get("nick_name"));
		assertEquals("2", sent.get("sex"));
		assertEquals(birthday, sent.get("birthday"));
		assertEquals("湖南湖南湖南", sent.get("city_name"));
		assertEquals("设计师", sent.get("occupation"));
		assertTrue(sent.get("avatar").length() > 20);
		assertTrue(sent.get("img_src").length() > 20);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void albumAndAvatarAreRequiredAndTheCameraCanGiveTheAvatar() throws Exception {
		UserInfoEditActivity a = openWith("[]");
		click(a, R.id.tv_user_info_confirm);
		assertEquals("请上传相册图片", ShadowToast.getTextOfLatestToast());

		// 相册格子的添加格：系统选图，结果回到请求码1
		PhotoPickerGridView grid = (PhotoPickerGridView) a.findViewById(R.id.mPhotoPickerGridView);
		grid.uploadPics();
		answerPick(a, new Intent().setData(photo("b1.png")));
		assertEquals(1, grid.getPhotoSize());
		awaitPhotos(a);
		click(a, R.id.tv_user_info_confirm);
		assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

		click(a, R.id.iv_user_info_avatar);
		click(a, R.id.tv_upload_from_camera);
		Intent thumb = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answerPick(a, thumb).getAction());
		app.reply("Common07_EditUserInfo", "{code:200,message:'修改成功'}");
		click(a, R.id.tv_user_info_confirm);
		app.awaitReplies();
		assertTrue(app.lastRequest("Common07_EditUserInfo").get("avatar").length() > 20);
		assertTrue(shows(a, "个人资料"));
	}
}
