package cn.melvirio.duojiaoplatform.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSArticleDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdBBSFragment;

/** 帖子详情：内容、图片、点赞、评论列表、发表评论 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		ThirdBBSFragment.isRefreshArticleList = false;
	}

	static String article(int isLike, int evaluate) {
		return "{code:200,data:[{id:11,user_id:8,nick_name:'老王',title:'今年玉米怎么种',contents:'求教种植经验',like:5,is_like:"
				+ isLike + ",evaluate:" + evaluate + ",add_time:'2024-03-01',imgList:[{img_path:'http://img.example/p1.png'}]}]}";
	}

	static BBSArticleDetailsActivity open() {
		return Robolectric.buildActivity(BBSArticleDetailsActivity.class,
				new Intent().putExtra("id", "11")).setup().get();
	}

	/** The dialog's view with this id (dialogs are windows of their own). */
	static View inDialog(Activity a, int id) {
		for (View root : AppTestSupport.windows(a)) {
			if (root != a.getWindow().getDecorView() && root.findViewById(id) != null) {
				return root.findViewById(id);
			}
		}
		throw new AssertionError("no dialog view " + id);
	}

	@Test
	public void readLikeAndComment() {
		app.reply("BBS05_GetBBSArticleInfo", article(0, 1));
		app.reply("BBS06_GetBBSArticleEvaluate", "{code:200,data:[{id:31,user_id:9,nick_name:'小李',contents:'先深翻土地',like:0,is_like:0,"
				+ "reply:[{reply_contents:'谢谢',reply_time:'2024-03-02'}]}]}");
		BBSArticleDetailsActivity a = open();
		app.awaitReplies();

		assertEquals("11", app.lastRequest("BBS05_GetBBSArticleInfo").get("id"));
		assertEquals("7", app.lastRequest("BBS05_GetBBSArticleInfo").get("user_id"));
		assertTrue(AppTestSupport.texts(a).containsAll(java.util.Arrays.asList("今年玉米怎么种", "老王", "求教种植经验", "先深翻土地", "谢谢")));
		assertEquals(1, ((GridView) a.findViewById(R.id.gv_bbs_images)).getAdapter().getCount());
		ListView comments = (ListView) a.findViewById(R.id.lv_bbs_comments_list);
		assertEquals(1, comments.getAdapter().getCount());

		// 点赞
		app.reply("BBS04_DoBBSLike", "{code:200,message:'点赞成功'}");
		TextView likes = (TextView) a.findViewById(R.id.tv_bbs_likes);
		likes.performClick();
		app.awaitReplies();
		assertEquals("add", app.lastRequest("BBS04_DoBBSLike").get("method"));
		assertEquals("6", likes.getHint().toString());
		assertTrue(ThirdBBSFragment.isRefreshArticleList);

		// 发表评论：空的不发
		a.findViewById(R.id.iv_bbs_comments_add).performClick();
		inDialog(a, R.id.tv_dialog_confirm).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertNull(app.lastRequest("Common15_DoEvaluate"));

		app.reply("Common15_DoEvaluate", "{code:200,message:'评论成功'}");
		((EditText) inDialog(a, R.id.et_add_bbs_comments)).setText("学到了");
		inDialog(a, R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Common15_DoEvaluate");
		assertEquals("学到了", sent.get("contents"));
		assertEquals("11", sent.get("pid"));
		assertEquals("8", sent.get("touid"));
		assertEquals("1", sent.get("group"));
		assertEquals("2", ((TextView) a.findViewById(R.id.tv_bbs_comments)).getHint().toString());
		assertEquals("1", app.lastRequest("BBS06_GetBBSArticleEvaluate").get("page_index"));
		assertEquals(1, comments.getAdapter().getCount());// 评论列表重新取过

		// 评论点赞
		app.reply("BBS07_DoEvalLike", "{code:200,message:'点赞成功'}");
		View row = comments.getAdapter().getView(0, null, comments);
		row.findViewById(R.id.tv_bbs_comments_likes).performClick();
		app.awaitReplies();
		assertEquals("31", app.lastRequest("BBS07_DoEvalLike").get("id"));
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_bbs_comments_likes)).getHint().toString());
	}

	@Test
	public void unlikeFailsKeepsCountAndNoCommentsAreNotFetched() {
		app.reply("BBS05_GetBBSArticleInfo", article(1, 0));
		BBSArticleDetailsActivity a = open();
		app.awaitReplies();
		assertNull(app.lastRequest("BBS06_GetBBSArticleEvaluate"));

		TextView likes = (TextView) a.findViewById(R.id.tv_bbs_likes);
		likes.performClick();// 已赞：取消点赞，服务器无应答（404）
		app.awaitReplies();
		assertEquals("sub", app.lastRequest("BBS04_DoBBSLike").get("method"));
		assertEquals("取消点赞失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("5", likes.getHint().toString());
		assertFalse(ThirdBBSFragment.isRefreshArticleList);
	}

	@Test
	public void missingArticleShowsServerMessageAndHidesContent() {
		app.reply("BBS05_GetBBSArticleInfo", "{code:201,message:'帖子已删除'}");
		BBSArticleDetailsActivity a = open();
		app.awaitReplies();
		assertEquals("帖子已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.mScrollView).getVisibility());
	}
}
