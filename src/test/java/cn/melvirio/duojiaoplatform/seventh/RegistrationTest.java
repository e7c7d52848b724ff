package cn.melvirio.duojiaoplatform.seventh;

import static cn.melvirio.duojiaoplatform.seventh.SeventhTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.AuthenticationActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.TrainingListActivity;

/** 学员登记：选培训机构，填表（检查），提交 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private static final String ID1 = "14010019900101001X";
	private static final String TRAININGS = "{\"code\":200,\"message\":\"\",\"data\":[{\"id\":4,\"name\":\"太原农业培训中心\"},{\"id\":5,\"name\":\"晋中职业技术学校\"}]}";

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void user() {
		AppTestSupport.login("7");
	}

	@Test
	public void pickTrainingFillAndSubmit() {
		Activity auth = open(AuthenticationActivity.class, new Intent());
		auth.findViewById(R.id.tv_authentication_commit).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

		pickTraining(auth, 1);
		assertEquals("晋中职业技术学校", ((TextView) auth.findViewById(R.id.tv_authentication_training)).getText().toString());

		fill(auth, "张三", ID1);
		app.reply("ENET02_Authentication", "{\"code\":200,\"message\":\"登记成功\"}");
		auth.findViewById(R.id.tv_authentication_commit).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("ENET02_Authentication");
		assertEquals("7", sent.get("user_id"));
		assertEquals("张三", sent.get("user_name"));
		assertEquals(ID1, sent.get("IDCard1"));
		assertEquals("", sent.get("IDCard2"));
		assertEquals("5", sent.get("training_id"));
		assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
		assertTrue(auth.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
	}

	/** 身份证号18位；加了第二个身份证号就要填；未选培训机构；服务器拒绝或失败时留在本页 */
	@Test
	public void formChecksAndServerAnswers() {
		Activity auth = open(AuthenticationActivity.class, new Intent());
		fill(auth, "张三", "1401001990");
		commit(auth, "请输入正确的身份证号");
		fill(auth, "张三", ID1);
		auth.findViewById(R.id.iv_authentication_add).performClick();
		commit(auth, "请输入身份证号");
		((EditText) auth.findViewById(R.id.et_authentication_card2)).setText("1401");
		commit(auth, "请输入正确的身份证号");
		auth.findViewById(R.id.iv_authentication_dismiss).performClick();
		commit(auth, "请选择培训机构");

		pickTraining(auth, 0);
		app.reply("ENET02_Authentication", "{\"code\":0,\"message\":\"该身份证号已登记\"}");
		commit(auth, "该身份证号已登记");
		assertEquals("4", app.lastRequest("ENET02_Authentication").get("training_id"));
		assertFalse(auth.isFinishing());
		app.server().clearReplies();
		commit(auth, "提交认证信息失败，请稍后再试！");
		assertFalse(auth.isFinishing());
	}

	/** 培训机构取不到时提示 */
	@Test
	public void trainingListFailureSaysSo() {
		open(TrainingListActivity.class, new Intent());
		app.awaitReplies();
		assertEquals("获取培训机构失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	/** 点培训机构 → 列表（为结果 1）→ 点第 row 个 → 结果交回登记页 */
	private void pickTraining(Activity auth, int row) {
		app.reply("ENET01_GetTrainingList", TRAININGS);
		auth.findViewById(R.id.tv_authentication_training).performClick();
		ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(TrainingListActivity.class.getName(), started.intent.getComponent().getClassName());
		Activity list = open(TrainingListActivity.class, started.intent);
		app.awaitReplies();
		assertEquals("7", app.lastRequest("ENET01_GetTrainingList").get("user_id"));
		ListView lv = SeventhTest.find(list.getWindow().getDecorView(), ListView.class);
		lv.getChildAt(row).findViewById(R.id.tv_training_name).performClick();
		assertTrue(list.isFinishing());
		shadowOf(auth).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private static void fill(Activity auth, String name, String card1) {
		((EditText) auth.findViewById(R.id.et_authentication_name)).setText(name);
		((EditText) auth.findViewById(R.id.et_authentication_card1)).setText(card1);
	}

	private void commit(Activity auth, String message) {
		auth.findViewById(R.id.tv_authentication_commit).performClick();
		app.awaitReplies();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}
}
