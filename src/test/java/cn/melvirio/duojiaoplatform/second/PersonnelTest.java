package cn.melvirio.duojiaoplatform.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.second.activity.PersonalDynamicsActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.PersonnelActivity;

/** 礼仪人才个人主页：资料、照片、动态，关注和喜欢；全部动态分页 */
@RunWith(RobolectricTestRunner.class)
public class PersonnelTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String DYNAMICS = "{code:200,data:[{id:'5',contents:'今天参加礼仪培训',add_time:'2024-03-01',"
			+ "imgList:[{id:'1',thumb_path:'http://img.example/t.png',img_path:'http://img.example/p.png'}]},{id:'6',contents:'彩排'}]}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void profileShowsDataPhotosDynamicsThenFollowAndLike() throws Exception {
		app.reply("Eti08_GetEtiquettePerson", "{code:200,data:[{user_id:'8',nick_name:'小芳',sex:'1',age:'22',height:'168',weight:'50',"
				+ "bust:'84',waist:'62',hipline:'88',skill_name:'主持',platform_id:'100008',add_time:'2024-01-02',info:'微笑服务',"
				+ "click:'12',is_like:'0',is_follow:'0',personImgList:[{id:'1',thumb_path:'http://img.example/a.png',mg_path:'http://img.example/A.png'},"
				+ "{id:'2',thumb_path:'http://img.example/b.png',mg_path:'http://img.example/B.png'}]}]}");
		app.reply("Eti09_GetPersonDynamicList", DYNAMICS);
		PersonnelActivity a = Robolectric.buildActivity(PersonnelActivity.class,
				new Intent().putExtra("to_user_id", "31")).setup().get();
		app.awaitReplies();

		assertEquals("小芳", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// 性别图标：1 为男（与报名时提交的一致）
		assertEquals(R.drawable.icon_nan, shadowOf(((TextView) a.findViewById(R.id.tv_age)).getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals("168cm", ((TextView) a.findViewById(R.id.tv_height)).getText().toString());
		assertEquals("50kg", ((TextView) a.findViewById(R.id.tv_weight)).getText().toString());
		assertEquals("主持", ((TextView) a.findViewById(R.id.tv_skill_name)).getText().toString());
		assertEquals(2, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("31", app.lastRequest("Eti08_GetEtiquettePerson").get("to_user_id"));
		assertEquals(EtiquetteCenterTest.md5("31"), app.lastRequest("Eti09_GetPersonDynamicList").get("token"));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(AppTestSupport.texts(a).contains("今天参加礼仪培训"));

		// 关注：成功后按钮变“取消关注”，再点发 sub
		app.reply("Eti10_DoFollowTalents", "{code:200,message:'关注成功'}");
		a.findViewById(R.id.tv_follow).performClick();
		app.awaitReplies();
		assertEquals("add", app.lastRequest("Eti10_DoFollowTalents").get("method"));
		assertEquals("取消关注", ((TextView) a.findViewById(R.id.tv_follow)).getText().toString());
		a.findViewById(R.id.tv_follow).performClick();
		app.awaitReplies();
		assertEquals("sub", app.lastRequest("Eti10_DoFollowTalents").get("method"));
		assertEquals("关注", ((TextView) a.findViewById(R.id.tv_follow)).getText().toString());

		// 喜欢失败：提示服务器的话，状态不变（再点仍是 add）
		app.reply("Eti11_DoLikeTalents", "{code:201,message:'不能给自己点赞'}");
		a.findViewById(R.id.tv_parise).performClick();
		app.awaitReplies();
		assertEquals("不能给自己点赞", ShadowToast.getTextOfLatestToast());
		app.reply("Eti11_DoLikeTalents", "{code:200,message:'点赞成功'}");
		a.findViewById(R.id.tv_parise).performClick();
		app.awaitReplies();
		assertEquals("add", app.lastRequest("Eti11_DoLikeTalents").get("method"));
		assertEquals("31", app.lastRequest("Eti11_DoLikeTalents").get("to_user_id"));

		a.findViewById(R.id.tv_person_dynamic).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonalDynamicsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("31", next.getStringExtra("to_user_id"));
	}

	/** 用户上拉（列表注册的上拉回调） */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pullUp(PullToRefreshBase v) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(v)).onPullUpToRefresh(v);
	}

	/** 用户下拉刷新 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pullDown(PullToRefreshBase v) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(v)).onPullDownToRefresh(v);
	}

	@Test
	public void allDynamicsPageUntilNoMore() throws Exception {
		app.reply("Eti09_GetPersonDynamicList", DYNAMICS);
		PersonalDynamicsActivity a = Robolectric.buildActivity(PersonalDynamicsActivity.class,
				new Intent().putExtra("to_user_id", "31")).setup().get();
		app.awaitReplies();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listview);
		assertTrue(AppTestSupport.texts(a).contains("彩排"));

		// 第二页没有了：提示已加载全部，列表不变
		app.reply("Eti09_GetPersonDynamicList", "{code:201,message:'暂无数据'}");
		pullUp(list);
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Eti09_GetPersonDynamicList").get("page_index"));
		assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
		assertTrue(AppTestSupport.texts(a).contains("彩排"));
	}
}
