package cn.melvirio.duojiaoplatform.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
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

import an.melvirio.appoaframework.utils.MD5;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.third.ThirdActivity2;
import cn.melvirio.duojiaoplatform.ui.third.activity.AddBBSArticleActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.AnswerDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.QuestionDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.third.fragment.QuestionListFragment;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdBBSFragment;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdQuestionFragment;

/** 问答：问题列表、提问、问题详情和回答、回答问题、回答详情（点赞、留言） */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		ThirdBBSFragment.isRefreshArticleList = false;
		QuestionListFragment.isRefreshQuestionList = false;
	}

	static final String QUESTION = "{id:21,user_id:8,nick_name:'老王',title:'化肥怎么选',contents:'地比较酸',evaluate:1,add_time:'2024-03-03'}";
	static final String ANSWER = "{id:41,user_id:9,nick_name:'小李',title:'化肥怎么选',contents:'用石灰改良',like:2,is_like:0,evaluate:1,add_time:'2024-03-04'}";

	static ListAdapter questions(ThirdActivity2 home) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof ThirdQuestionFragment) {
				QuestionListFragment q = (QuestionListFragment) f.getChildFragmentManager().getFragments().get(0);
				return q.getListView().getAdapter();
			}
		}
		throw new AssertionError("no ThirdQuestionFragment");
	}

	static View row(ListAdapter adapter, int position) {
		return adapter.getView(position, null, null);
	}

	@Test
	public void askBrowseAndAnswer() {
		app.reply("BBS15_GetQuestionList", "{code:200,data:[" + QUESTION + "]}");
		ThirdActivity2 home = Robolectric.buildActivity(ThirdActivity2.class, new Intent()).setup().get();
		app.awaitReplies();
		home.findViewById(R.id.btn_third_question).performClick();
		app.awaitReplies();
		assertEquals(MD5.GetMD5Code("1"), app.lastRequest("BBS15_GetQuestionList").get("token"));
		ListAdapter list = questions(home);
		assertEquals(1, list.getCount() - 2);// 下拉刷新的头、尾各一行

		// 提问：不用选分类
		home.findViewById(R.id.fl_third_question_add).performClick();
		Intent askIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		AddBBSArticleActivity ask = NewPostTest.build(AddBBSArticleActivity.class, askIntent);
		assertTrue(AppTestSupport.texts(ask).contains("提问"));
		assertEquals(View.GONE, ask.findViewById(R.id.tv_add_bbs_type).getVisibility());
		((EditText) ask.findViewById(R.id.et_add_bbs_title)).setText("玉米叶子发黄");
		((EditText) ask.findViewById(R.id.et_add_bbs_content)).setText("是缺什么肥");
		app.reply("BBS08_PublishArticle", "{code:200,message:'提问成功'}");
		ask.findViewById(R.id.tv_add_bbs_confirm).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("BBS08_PublishArticle").get("group"));
		assertEquals("0", app.lastRequest("BBS08_PublishArticle").get("type"));
		app.reply("BBS15_GetQuestionList", "{code:200,data:[{id:22,title:'玉米叶子发黄'}," + QUESTION + "]}");
		shadowOf(home).receiveResult(askIntent, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
		app.awaitReplies();
		assertEquals(2, list.getCount() - 2);

		// 问题详情和回答
		app.reply("BBS16_GetQuestionInfo", "{code:200,data:[" + QUESTION + "]}");
		app.reply("BBS17_GetQuestionAnswer", "{code:200,data:[" + ANSWER + "]}");
		row(list, 2).findViewById(R.id.ll_bbs_article_list).performClick();
		QuestionDetailsActivity q = NewPostTest.build(QuestionDetailsActivity.class, shadowOf(home).getNextStartedActivity());
		app.awaitReplies();
		assertEquals("21", app.lastRequest("BBS16_GetQuestionInfo").get("question_id"));
		assertEquals("1个回答", ((TextView) q.findViewById(R.id.tv_bbs_title_count)).getHint().toString());
		assertEquals(View.GONE, q.findViewById(R.id.tv_bbs_likes).getVisibility());
		assertTrue(AppTestSupport.texts(q).containsAll(java.util.Arrays.asList("化肥怎么选", "地比较酸", "回答", "用石灰改良")));

		// 回答问题：空的不发
		q.findViewById(R.id.iv_bbs_comments_add).performClick();
		ArticleDetailsTest.inDialog(q, R.id.tv_dialog_confirm).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		app.reply("BBS19_DoAnswer", "{code:200,message:'回答成功'}");
		((EditText) ArticleDetailsTest.inDialog(q, R.id.et_add_bbs_comments)).setText("施点钾肥");
		ArticleDetailsTest.inDialog(q, R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		assertEquals("施点钾肥", app.lastRequest("BBS19_DoAnswer").get("contents"));
		assertEquals("21", app.lastRequest("BBS19_DoAnswer").get("question_id"));
		assertEquals("2", ((TextView) q.findViewById(R.id.tv_bbs_comments)).getHint().toString());
		assertTrue(QuestionListFragment.isRefreshQuestionList);

		// 回答详情：点赞、留言
		ListView answers = (ListView) q.findViewById(R.id.lv_bbs_comments_list);
		app.reply("BBS18_GetAnswerInfo", "{code:200,data:[" + ANSWER + "]}");
		app.reply("BBS06_GetBBSArticleEvaluate", "{code:200,data:[{id:51,nick_name:'老王',contents:'有道理'}]}");
		answers.getAdapter().getView(0, null, answers).performClick();
		AnswerDetailsActivity d = NewPostTest.build(AnswerDetailsActivity.class, shadowOf(q).getNextStartedActivity());
		app.awaitReplies();
		assertEquals("41", app.lastRequest("BBS18_GetAnswerInfo").get("answer_id"));
		assertEquals("41", app.lastRequest("BBS06_GetBBSArticleEvaluate").get("id"));
		assertTrue(AppTestSupport.texts(d).containsAll(java.util.Arrays.asList("回答详情", "用石灰改良", "有道理")));
		app.reply("BBS04_DoBBSLike", "{code:200,message:'点赞成功'}");
		d.findViewById(R.id.tv_bbs_likes).performClick();
		app.awaitReplies();
		assertEquals("41", app.lastRequest("BBS04_DoBBSLike").get("id"));
		assertEquals("3", ((TextView) d.findViewById(R.id.tv_bbs_likes)).getHint().toString());
		app.reply("Common15_DoEvaluate", "{code:200,message:'留言成功'}");
		d.findViewById(R.id.iv_bbs_comments_add).performClick();
		((EditText) ArticleDetailsTest.inDialog(d, R.id.et_add_bbs_comments)).setText("赞同");
		ArticleDetailsTest.inDialog(d, R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Common15_DoEvaluate");
		assertEquals("41", sent.get("pid"));
		assertEquals("9", sent.get("touid"));
		assertEquals("2", ((TextView) d.findViewById(R.id.tv_bbs_comments)).getHint().toString());
	}

	@Test
	public void unansweredQuestionAndFailedAnswer() {
		app.reply("BBS16_GetQuestionInfo", "{code:200,data:[{id:23,title:'新问题',evaluate:0}]}");
		QuestionDetailsActivity q = Robolectric.buildActivity(QuestionDetailsActivity.class,
				new Intent().putExtra("id", "23")).setup().get();
		app.awaitReplies();
		assertNull(app.lastRequest("BBS17_GetQuestionAnswer"));
		q.findViewById(R.id.iv_bbs_comments_add).performClick();
		((EditText) ArticleDetailsTest.inDialog(q, R.id.et_add_bbs_comments)).setText("不知道");
		ArticleDetailsTest.inDialog(q, R.id.tv_dialog_confirm).performClick();// 无应答（404）
		app.awaitReplies();
		assertEquals("回答提问失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((TextView) q.findViewById(R.id.tv_bbs_comments)).getHint().toString());
		assertEquals(false, QuestionListFragment.isRefreshQuestionList);
	}
}
