package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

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
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AuthenticateEnterpriseActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AuthenticatePersonalActivity;

/** 个人认证、单位认证：表单检查、照片、重新提交的提示 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	private Uri photo;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.login("7");
		File file = new File(AppTestSupport.app().getCacheDir(), "card.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		photo = Uri.fromFile(file);
	}

	/** 点照片位 → 从相册选 → 系统相册返回 */
	private void upload(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_gallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void checkSays(Activity activity, String message) {
		activity.findViewById(R.id.tv_authenticate_confirm).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalVerificationWithThreePhotos() {
		AuthenticatePersonalActivity activity = Robolectric.buildActivity(AuthenticatePersonalActivity.class,
				new Intent().putExtra("isEti", false)).setup().get();
		app.awaitReplies();
		checkSays(activity, "请输入您的真实姓名");
		type(activity, R.id.et_authenticate_name, "王小明");
		type(activity, R.id.et_authenticate_card, "42010119900101");
		checkSays(activity, "请输入正确的身份证号");
		type(activity, R.id.et_authenticate_card, "420101199001011234");
		checkSays(activity, "请选择性别");
		activity.findViewById(R.id.rb_authenticate_man).performClick();
		upload(activity, R.id.iv_authenticate_card1);
		upload(activity, R.id.iv_authenticate_card2);
		checkSays(activity, "请上传手持身份证");
		upload(activity, R.id.iv_authenticate_card3);
		app.reply("Job21_SingleOauth", "{code:200,message:'提交成功，请等待审核'}");
		activity.findViewById(R.id.tv_authenticate_confirm).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Job21_SingleOauth");
		assertEquals("王小明", sent.get("truth_name"));
		assertEquals("1", sent.get("sex"));
		assertEquals("0", sent.get("id"));
		assertFalse(sent.get("hand_card").isEmpty());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void enterpriseResubmitIsWarnedOfReview() {
		app.reply("Eti36_GetBusinessOauth", "{code:200,data:[{id:5,TDUP:'91420100MA4K',name:'光谷礼仪公司',legal:'李总',"
				+ "city:'湖北省武汉市洪山区',abbreviation:'婚礼礼仪',IDCard:'420101199001011234'}]}");
		AuthenticateEnterpriseActivity activity = Robolectric.buildActivity(AuthenticateEnterpriseActivity.class,
				new Intent().putExtra("isEti", true)).setup().get();
		app.awaitReplies();
		assertEquals("光谷礼仪公司", ((EditText) activity.findViewById(R.id.et_authenticate_name)).getText().toString());
		// 原有照片取不到时需重新上传
		checkSays(activity, "请上传身份证正面");
		upload(activity, R.id.iv_authenticate_card1);
		upload(activity, R.id.iv_authenticate_card2);
		upload(activity, R.id.iv_authenticate_card4);
		checkSays(activity, "请上传公司营业执照");
		upload(activity, R.id.iv_authenticate_card3);
		upload(activity, R.id.iv_authenticate_card5);
		activity.findViewById(R.id.tv_authenticate_confirm).performClick();
		View hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm);
		assertTrue(AppTestSupport.texts(activity).contains("资料修改需重新审核，审核时间为1个工作日，审核期间发布功能将被禁止。"));
		app.reply("Eti22_BusinessOauth", "{code:200,message:'提交成功'}");
		hint.performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Eti22_BusinessOauth");
		assertEquals("5", sent.get("id"));
		assertEquals("湖北省武汉市洪山区", sent.get("city"));
		assertFalse(sent.get("unit_author").isEmpty());
	}
}
