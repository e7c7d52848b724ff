package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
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
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatInvisibleActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatInvisibleContactActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ChatInvisibleFriendsActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** 隐身模式：所有人/陌生人/部分好友/关闭，定向隐身名单的添加与移出；选择会保存 */
@RunWith(RobolectricTestRunner.class)
public class ChatPrivacyTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	private static ChatInvisibleActivity open() {
		return Robolectric.buildActivity(ChatInvisibleActivity.class, new Intent().putExtra("isEti", false)).setup().get();
	}

	@Test
	public void stealthModeChoiceIsSavedAndShownAgain() {
		ChatInvisibleActivity activity = open();
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_invisible_close)).isChecked());
		app.reply("Job26_SetStealthMode", "{code:200,message:'设置成功'}");
		activity.findViewById(R.id.rb_invisible_all).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Job26_SetStealthMode").get("type"));
		assertEquals(1, SpUtils.getData(activity, "user_invisible", 4));
		assertTrue(((RadioButton) open().findViewById(R.id.rb_invisible_all)).isChecked());

		// 失败时不保存
		app.server().clearReplies();
		activity.findViewById(R.id.rb_invisible_others).performClick();
		app.awaitReplies();
		assertEquals("设置隐身模式失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, SpUtils.getData(activity, "user_invisible", 4));
	}

	@Test
	public void targetedStealthListAddAndRemove() {
		ChatInvisibleActivity activity = open();
		app.reply("Job26_SetStealthMode", "{code:200,message:'设置成功'}");
		activity.findViewById(R.id.rb_invisible_friends).performClick();
		app.awaitReplies();
		assertEquals("3", app.lastRequest("Job26_SetStealthMode").get("type"));
		View link = activity.findViewById(R.id.tv_invisible_friends);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();

		app.reply("Job27_GetStealthList", "{code:200,data:[{id:71,to_user_id:21,to_nick_name:'王五'},{id:72,to_user_id:22,to_nick_name:'张三'}]}");
		ChatInvisibleFriendsActivity friends = Robolectric.buildActivity(ChatInvisibleFriendsActivity.class, intent).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(friends).contains("王五"));
		// 编辑 → 移出：先要选人
		TextView edit = (TextView) friends.findViewById(R.id.tv_invisible_friend);
		edit.performClick();
		assertEquals("移出", edit.getText().toString());
		edit.performClick();
		assertEquals("请选择要移出的好友", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) friends.findViewById(R.id.lv_invisible_friend);
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.ll_sort_user).performClick();
		edit.performClick();
		app.reply("Job30_RemoveStealth", "{code:200,message:'移出成功'}");
		app.reply("Job27_GetStealthList", "{code:200,data:[{id:71,to_user_id:21,to_nick_name:'王五'}]}");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		assertEquals("72", app.lastRequest("Job30_RemoveStealth").get("ids"));
		assertEquals("编辑", edit.getText().toString());

		// 添加：从好友里选
		friends.findViewById(R.id.title_right_imgopt).performClick();
		Intent toContacts = shadowOf(friends).getNextStartedActivity();
		app.reply("Job28_GetNotStealthList", "{code:200,data:[{from_user_id:23,from_avatar:'',from_nick_name:'阿明'}]}");
		ChatInvisibleContactActivity contacts = Robolectric.buildActivity(ChatInvisibleContactActivity.class, toContacts).setup().get();
		app.awaitReplies();
		contacts.findViewById(R.id.tv_contact_menu).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		ListView choose = (ListView) contacts.findViewById(R.id.mListView);
		shadowOf(choose).populateItems();
		choose.getChildAt(0).findViewById(R.id.ll_sort_user).performClick();
		app.reply("Job29_AddStealth", "{code:200,message:'添加成功'}");
		contacts.findViewById(R.id.tv_contact_menu).performClick();
		app.awaitReplies();
		assertEquals("23", app.lastRequest("Job29_AddStealth").get("to_user_ids"));
		assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
		shadowOf(friends).receiveResult(toContacts, Activity.RESULT_OK, new Intent());
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Job27_GetStealthList").get("page_index"));
	}
}
