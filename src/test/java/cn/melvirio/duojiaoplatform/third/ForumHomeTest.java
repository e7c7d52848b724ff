package cn.melvirio.duojiaoplatform.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.third.ThirdActivity2;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSNoticeDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdBBSFragment;

/** 论坛首页：轮播图、公告、分类标签、帖子列表分页 */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		ThirdBBSFragment.isRefreshArticleList = false;
		app.reply("BBS01_GetBBSAdR", "{code:200,data:[{img_url:'http://img.example/b.png',type:1,title:'春耕',data_url:'http://web.example/a'}]}");
		app.reply("BBS02_GetBBSNotice", "{code:200,data:[{id:1,title:'论坛文明公约',contents:'<p>请文明发言</p>'}]}");
		app.reply("BBS14_GetArticleCategory", "{code:200,data:[{id:3,name:'种植'},{id:4,name:'养殖'}]}");
	}

	static String articles(String... titles) {
		StringBuilder sb = new StringBuilder("{code:200,data:[");
		for (int i = 0; i < titles.length; i++) {
			sb.append(i > 0 ? "," : "").append("{id:").append(11 + i).append(",user_id:8,nick_name:'老王',title:'")
					.append(titles[i]).append("',like:5,evaluate:2,add_time:'2024-03-01'}");
		}
		return sb.append("]}").toString();
	}

	@Test
	public void homeShowsBannerNoticeCategoriesAndPagesArticles() {
		app.reply("BBS03_GetBBSArticle", articles("今年玉米怎么种", "小麦除草"));
		ThirdActivity2 a = Robolectric.buildActivity(ThirdActivity2.class, new Intent()).setup().get();
		app.awaitReplies();

		assertTrue(AppTestSupport.texts(a).contains("【社区公告】论坛文明公约"));
		RadioGroup types = (RadioGroup) a.findViewById(R.id.mRadioGroup);
		assertEquals(3, types.getChildCount());// 全部 + 两个分类
		ListView list = (ListView) a.findViewById(R.id.lv_third_bbs_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("0", app.lastRequest("BBS03_GetBBSArticle").get("type"));// 全部
		assertEquals("7", app.lastRequest("BBS03_GetBBSArticle").get("uid"));
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.mRollViewPager)).getAdapter().getCount());

		// 上拉加载第二页，追加到列表
		app.reply("BBS03_GetBBSArticle", articles("果树剪枝"));
		ThirdBBSFragment f = bbs(a);
		f.onPullUpToRefresh(null);
		app.awaitReplies();
		assertEquals("2", app.lastRequest("BBS03_GetBBSArticle").get("page_index"));
		assertEquals(3, list.getAdapter().getCount());

		// 没有更多了：提示，列表不变
		app.reply("BBS03_GetBBSArticle", "{code:200,data:[]}");
		f.onPullUpToRefresh(null);
		app.awaitReplies();
		assertEquals("已加载全部帖子", ShadowToast.getTextOfLatestToast());
		assertEquals(3, list.getAdapter().getCount());

		// 换分类：按分类 id 从第一页重新取
		app.reply("BBS03_GetBBSArticle", articles("养鸡"));
		types.getChildAt(2).performClick();
		app.awaitReplies();
		assertEquals("4", app.lastRequest("BBS03_GetBBSArticle").get("type"));
		assertEquals("1", app.lastRequest("BBS03_GetBBSArticle").get("page_index"));
		assertEquals(1, list.getAdapter().getCount());

		// 公告详情
		a.findViewById(R.id.tv_third_bbs_notice).performClick();
		assertEquals(BBSNoticeDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noArticlesAndFailedCategoriesStillShowAll() {
		app.server().clearReplies();// 分类取不到（404）
		app.reply("BBS03_GetBBSArticle", "{code:200,data:[]}");
		ThirdActivity2 a = Robolectric.buildActivity(ThirdActivity2.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals(1, ((RadioGroup) a.findViewById(R.id.mRadioGroup)).getChildCount());
		assertEquals("0", app.lastRequest("BBS03_GetBBSArticle").get("type"));
		assertEquals("暂无任何帖子", ShadowToast.getTextOfLatestToast());
	}

	static ThirdBBSFragment bbs(ThirdActivity2 a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof ThirdBBSFragment) {
				return (ThirdBBSFragment) f;
			}
		}
		throw new AssertionError("no ThirdBBSFragment");
	}
}
