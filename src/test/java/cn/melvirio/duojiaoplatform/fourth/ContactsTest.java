package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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

import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.testing.DeviceRows;
import cn.melvirio.duojiaoplatform.ui.fourth.FourthActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AddContactFriendActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AddPhonebookFriendActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.SearchContactFriendActivity;
import cn.melvirio.duojiaoplatform.widget.side.SideBar;
import cn.melvirio.duojiaoplatform.widget.side.SortUser;

/** 通讯录：好友 A–Z、推荐、群组；找人加好友：搜索、手机通讯录、邀请 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	private static String name(ListView list, int position) {
		return ((SortUser) list.getAdapter().getItem(position)).name;
	}

	/** 手机通讯录：两位联系人 */
	private static void phonebook() {
		DeviceRows.serve(ContactsContract.AUTHORITY, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				new Object[] { "老张", "138 0000 0001" }, new Object[] { "小李", "13900000002" });
	}

	@Test
	public void friendsInPinyinOrderWithLetterBarRecommendedAndGroups() {
		phonebook();
		StringBuilder many = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			many.append(",{user_id:").append(50 + i).append(",nick_name:'李").append((char) ('一' + i)).append("'}");
		}
		app.reply("Job13_GetRecruitMyFriend", "{code:200,data:[{user_id:21,nick_name:'王五'},{user_id:22,nick_name:'张三'},"
				+ "{user_id:23,nick_name:'阿明'},{user_id:24,nick_name:'李四'}" + many + "]}");
		app.reply("Job14_GetPhoneLinkman", "{code:200,data:[{to_user_id:31,nick_name:'张师傅',link_name:'老张'}]}");
		FourthActivity activity = Robolectric.buildActivity(FourthActivity.class, new Intent()).setup().get();
		activity.findViewById(R.id.btn_main_tab4).performClick();
		app.awaitReplies();

		ListView friends = (ListView) activity.findViewById(R.id.mListView);
		shadowOf(friends).populateItems();
		assertEquals("阿明", name(friends, 0));
		assertEquals("L", ((TextView) friends.getChildAt(1).findViewById(R.id.tv_sort_letter)).getText().toString());
		assertEquals("王五", name(friends, 14));
		assertEquals("张三", name(friends, 15));
		// 按住侧边字母 W，列表跳到王五
		SideBar bar = (SideBar) activity.findViewById(R.id.mSideBar);
		float y = (SideBar.LETTERS.length - 5 + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;// "W"
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("W", ((TextView) activity.findViewById(R.id.mTextView)).getText().toString());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		int first = friends.getFirstVisiblePosition();
		assertTrue(first > 0 && first <= 14 && friends.getLastVisiblePosition() >= 14);
		friends.getChildAt(15 - first).findViewById(R.id.ll_sort_user).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("22", next.getStringExtra("friend_id"));

		// 推荐：通讯录里已注册的人
		activity.findViewById(R.id.btn_contact_tab2).performClick();
		Map<String, String> sent = app.lastRequest("Job14_GetPhoneLinkman");
		assertEquals("13800000001,13900000002", sent.get("phones"));
		assertEquals("老张,小李", sent.get("names"));
		assertTrue(AppTestSupport.texts(activity).contains("张师傅"));
		app.reply("Job12_DoFollow", "{code:200,message:'添加成功'}");
		View add = activity.findViewById(R.id.tv_recommend_add);
		add.performClick();
		app.awaitReplies();
		assertEquals("31", app.lastRequest("Job12_DoFollow").get("to_user_id"));

		// 群组
		activity.findViewById(R.id.btn_contact_tab3).performClick();
		assertTrue(AppTestSupport.texts(activity).contains("暂无群组"));
	}

	@Test
	public void findFriendsBySearchPhonebookAndInvite() {
		// 没有通讯录权限（读不到联系人）时的提示
		AddContactFriendActivity add = Robolectric.buildActivity(AddContactFriendActivity.class,
				new Intent().putExtra("isEti", false)).setup().get();
		assertEquals("读取手机联系人失败，请检查是否开启读取手机联系人权限。", ShadowToast.getTextOfLatestToast());

		// 搜索 ID 或手机号
		add.findViewById(R.id.tv_add_contact_search).performClick();
		Intent intent = shadowOf(add).getNextStartedActivity();
		assertFalse(intent.getBooleanExtra("isSearchFriend", true));
		app.reply("Job39_SearchLinkMan", "{code:200,data:[{user_id:41,nick_name:'赵六'}]}");
		SearchContactFriendActivity search = Robolectric.buildActivity(SearchContactFriendActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.et_search_contact)).setText("1380");
		app.awaitReplies();
		assertEquals("1380", app.lastRequest("Job39_SearchLinkMan").get("keywords"));
		ListView found = (ListView) search.findViewById(R.id.lv_search_contact);
		shadowOf(found).performItemClick(0);
		assertEquals("41", shadowOf(search).getNextStartedActivity().getStringExtra("friend_id"));

		// 手机通讯录
		phonebook();
		add.findViewById(R.id.tv_add_contact_phonebook).performClick();
		app.reply("Job14_GetPhoneLinkman", "{code:200,data:[{to_user_id:31,nick_name:'张师傅',link_name:'老张'},"
				+ "{to_user_id:32,nick_name:'李师傅',link_name:'小李'}]}");
		AddPhonebookFriendActivity book = Robolectric.buildActivity(AddPhonebookFriendActivity.class,
				shadowOf(add).getNextStartedActivity()).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(book).contains("2位好友可添加"));
		ListView rows = (ListView) book.findViewById(R.id.lv_phonebook_friend);
		shadowOf(rows).populateItems();
		app.reply("Job12_DoFollow", "{code:200,message:'添加成功'}");
		rows.getChildAt(0).findViewById(R.id.tv_recommend_add).performClick();
		app.awaitReplies();
		assertEquals("31", app.lastRequest("Job12_DoFollow").get("to_user_id"));
		assertEquals(1, rows.getAdapter().getCount());

		// 邀请微信好友（分享服务不可用，对话框关闭）
		add.findViewById(R.id.tv_add_contact_wx).performClick();
		Dialog invite = ShadowDialog.getLatestDialog();
		assertTrue(AppTestSupport.texts(add).contains("添加微信好友"));
		invite.findViewById(R.id.tv_invitation_name).performClick();
		assertFalse(invite.isShowing());
	}
}
