package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.FourthActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AddJobMessageActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AllopatryRoamActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AuthenticatePersonalActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDynamicActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.AllopatryRoamFragment;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** “我的”：认证状态决定能发布什么；我的动态（删除） */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	private FourthActivity openMe(boolean isEti, String oauth) {
		app.reply((isEti ? "Eti" : "Job") + "20_GetRecruitUserInfo", "{code:200,data:[{user_id:7," + oauth + ",invisible:2,is_receive:1}]}");
		FourthActivity activity = Robolectric.buildActivity(FourthActivity.class, new Intent().putExtra("isEti", isEti)).setup().get();
		activity.findViewById(R.id.btn_main_tab5).performClick();
		app.awaitReplies();
		return activity;
	}

	private static String state(FourthActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_user_authenticate_state)).getText().toString();
	}

	@Test
	public void enterpriseVerifiedUserPostsRecruitsOnly() {
		FourthActivity activity = openMe(false, "single_oauth:-1,business_oauth:1");
		assertEquals("审核通过", state(activity));
		assertEquals(1, SpUtils.getData(activity, "user_business_oauth", -1));
		activity.findViewById(R.id.tv_user_job_wanted1).performClick();
		assertEquals("单位认证用户只能发布招聘信息", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.tv_user_job_provided2).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddJobMessageActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("isWanted", true));
		assertFalse(next.getBooleanExtra("isLocal", true));
	}

	@Test
	public void verificationStatesGateEtiPostingAndReapplying() {
		FourthActivity activity = openMe(true, "single_oauth:0,business_oauth:-1");
		assertEquals("审核中", state(activity));
		assertEquals("花絮", ((TextView) activity.findViewById(R.id.tv_user_job_wanted1)).getText().toString());
		activity.findViewById(R.id.ll_user_authenticate).performClick();
		assertEquals("您的认证信息正在审核中，请耐心等待！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.tv_user_job_provided1).performClick();
		assertEquals("未认证用户不能发布活动信息", ShadowToast.getTextOfLatestToast());

		FourthActivity other = openMe(true, "single_oauth:-1,business_oauth:-1");
		assertEquals("未认证", state(other));
		other.findViewById(R.id.tv_user_job_wanted2).performClick();
		assertEquals("未认证用户不能发布花絮信息", ShadowToast.getTextOfLatestToast());
		other.findViewById(R.id.ll_user_authenticate).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_authenticate_personal).performClick();
		Intent next = shadowOf(other).getNextStartedActivity();
		assertEquals(AuthenticatePersonalActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isEti", false));
	}

	@Test
	public void myPostsListAndDelete() {
		FourthActivity activity = openMe(false, "single_oauth:1,business_oauth:-1");
		activity.findViewById(R.id.tv_user_chat_dynamic).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("7", intent.getStringExtra("user_id"));
		app.reply("Job23_GetMyRecruitment", "{code:200,data:[{id:31,user_id:7,nick_name:'我',contents:'求职焊工',add_time:'2020-05-01 10:00:00'}]}");
		FriendDynamicActivity mine = Robolectric.buildActivity(FriendDynamicActivity.class, intent).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(mine).contains("我的动态"));
		ListView list = (ListView) mine.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.tv_dynamic_delete).performClick();
		app.reply("Job42_DelRecruitment", "{code:200,message:'删除成功'}");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		assertEquals("31", app.lastRequest("Job42_DelRecruitment").get("r_id"));
		assertEquals(0, list.getAdapter().getCount() - 2);// 只剩头尾

		// 删了动态再去异地漫游选点：选点页打开，刷新留给漫游列表
		Robolectric.buildActivity(AllopatryRoamActivity.class, new Intent().putExtra("isChoosed", true).putExtra("isRoam", true)).setup();
		assertTrue(AllopatryRoamFragment.isRefresh);
		AllopatryRoamFragment.isRefresh = false;
	}
}
