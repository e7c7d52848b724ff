package cn.melvirio.duojiaoplatform.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.third.ThirdActivity2;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSArticleDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.CommentsUserActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.UserBBSArticleListActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.UserCommentsListActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.UserInfoActivity3;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdBBSFragment;

/** 论坛个人中心：我的帖子（编辑删除）、评论我的（回复）、我的评论（删除） */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		ThirdBBSFragment.isRefreshArticleList = false;
	}

	static final String COMMENTS = "{code:200,data:[{id:61,user_id:9,nick_name:'小李',contents:'写得好',parent_id:11,parent_contents:'今年玉米怎么种',is_reply:0},"
			+ "{id:62,user_id:10,nick_name:'老张',contents:'同问',parent_id:12,parent_contents:'小麦除草',is_reply:0},"
			+ "{id:63,user_id:9,nick_name:'小李',contents:'回复你',parent_id:11,parent_contents:'今年玉米怎么种',is_reply:2}]}";

	static ListAdapter list(FragmentActivity a) {
		return ((RefreshListViewFragment<?>) a.getSupportFragmentManager().getFragments().get(0)).getListView().getAdapter();
	}

	static View row(ListAdapter adapter, int position) {
		return adapter.getView(position + 1, null, null);// 跳过下拉刷新的头
	}

	static <T extends FragmentActivity> T open(FragmentActivity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return NewPostTest.build(cls, shadowOf(from).getNextStartedActivity());
	}

	@Test
	public void myPostsDeleteAndReplyToComments() {
		ThirdActivity2 home = Robolectric.buildActivity(ThirdActivity2.class, new Intent()).setup().get();
		UserInfoActivity3 me = open(home, R.id.iv_third_menu, UserInfoActivity3.class);
		app.awaitReplies();

		// 我的帖子：编辑，选一篇，删除
		app.reply("BBS09_GetMyBBSArticle", ForumHomeTest.articles("今年玉米怎么种", "小麦除草"));
		UserBBSArticleListActivity posts = open(me, R.id.tv_user_info_article, UserBBSArticleListActivity.class);
		app.awaitReplies();
		assertEquals("7", app.lastRequest("BBS09_GetMyBBSArticle").get("user_id"));
		ListAdapter mine = list(posts);
		assertEquals(2, mine.getCount() - 2);
		TextView menu = (TextView) posts.findViewById(R.id.title_right_textopt);
		menu.performClick();
		assertEquals("删除", menu.getText().toString());
		menu.performClick();
		assertEquals("请选择要删除的帖子", ShadowToast.getTextOfLatestToast());
		View second = row(mine, 1);
		assertEquals(View.VISIBLE, second.findViewById(R.id.iv_bbs_selected).getVisibility());
		second.findViewById(R.id.ll_bbs_article_list).performClick();// 编辑时点整行是勾选
		assertNull(shadowOf(posts).getNextStartedActivity());
		menu.performClick();
		assertTrue(AppTestSupport.texts(posts).contains("确定要删除所选帖子吗？"));
		app.reply("BBS12_DelBBSArticle", "{code:200,message:'删除成功'}");
		app.reply("BBS09_GetMyBBSArticle", ForumHomeTest.articles("今年玉米怎么种"));
		ArticleDetailsTest.inDialog(posts, R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		assertEquals("12", app.lastRequest("BBS12_DelBBSArticle").get("ids"));
		assertEquals("编辑", menu.getText().toString());
		assertEquals(1, mine.getCount() - 2);
		assertTrue(ThirdBBSFragment.isRefreshArticleList);

		// 评论我的：回复两条，各回各的
		app.reply("BBS10_GetBBSEvaluateMe", COMMENTS);
		CommentsUserActivity onMe = open(me, R.id.tv_user_info_comments1, CommentsUserActivity.class);
		app.awaitReplies();
		ListAdapter comments = list(onMe);
		app.reply("Common15_DoEvaluate", "{code:200,message:'回复成功'}");
		for (int i = 0; i < 2; i++) {
			row(comments, i).findViewById(R.id.tv_bbs_comments_reply).performClick();
			((EditText) ArticleDetailsTest.inDialog(onMe, R.id.et_add_bbs_comments)).setText("谢谢" + i);
			ArticleDetailsTest.inDialog(onMe, R.id.tv_dialog_confirm).performClick();
			app.awaitReplies();
			assertEquals("谢谢" + i, app.lastRequest("Common15_DoEvaluate").get("contents"));
			assertEquals(String.valueOf(61 + i), app.lastRequest("Common15_DoEvaluate").get("did"));
			assertEquals(String.valueOf(9 + i), app.lastRequest("Common15_DoEvaluate").get("touid"));
			assertEquals("2", app.lastRequest("Common15_DoEvaluate").get("type"));
		}
		// 回复过的、回复本身不能再回复
		row(comments, 0).findViewById(R.id.tv_bbs_comments_reply).performClick();
		assertEquals("你已回复过此评论", ShadowToast.getTextOfLatestToast());
		row(comments, 2).findViewById(R.id.tv_bbs_comments_reply).performClick();
		assertEquals("不能对回复进行回复", ShadowToast.getTextOfLatestToast());
		// 点评论打开所评的帖子
		row(comments, 1).findViewById(R.id.ll_bbs_comments_list).performClick();
		Intent article = shadowOf(onMe).getNextStartedActivity();
		assertEquals(BBSArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("12", article.getStringExtra("id"));
	}

	@Test
	public void myCommentsDeleteSeveral() {
		app.reply("BBS11_GetBBSMyEvaluate", COMMENTS);
		UserCommentsListActivity mine = Robolectric.buildActivity(UserCommentsListActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		ListAdapter list = list(mine);
		TextView menu = (TextView) mine.findViewById(R.id.title_right_textopt);
		menu.performClick();
		row(list, 0).findViewById(R.id.iv_bbs_comments_selected).performClick();
		row(list, 2).findViewById(R.id.ll_bbs_comments_list).performClick();
		menu.performClick();
		assertTrue(AppTestSupport.texts(mine).contains("确定要删除所选评论吗？"));
		ArticleDetailsTest.inDialog(mine, R.id.tv_dialog_confirm).performClick();// 无应答（404）
		app.awaitReplies();
		assertEquals("61,63", app.lastRequest("BBS13_DelBBSEvaluate").get("ids"));
		assertEquals("删除评论失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("删除", menu.getText().toString());
	}
}
