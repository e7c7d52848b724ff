package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobDynamicActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.JobDynamicFragment;

/** 职场动态：分页列表；动态详情的点赞、评论、回复、分享 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	private static final String POST = "{id:31,user_id:9,nick_name:'小王',contents:'招焊工两名',add_time:'2020-05-01 10:00:00',"
			+ "address:'光谷',distance:'800',like:2,eval_count:1,type:1}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void feedPagesAndOpensAPost() {
		app.reply("Job09_GetRecruitmentDynamic", "{code:200,data:[" + POST + "]}");
		JobDynamicActivity activity = Robolectric.buildActivity(JobDynamicActivity.class,
				new Intent().putExtra("isEti", false)).setup().recreate().get();// 系统重建后照样打开
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(activity).contains("职场动态"));
		assertEquals("1", app.lastRequest("Job09_GetRecruitmentDynamic").get("page_index"));
		JobDynamicFragment fragment = (JobDynamicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		// 上拉加载第二页，没有更多
		app.reply("Job09_GetRecruitmentDynamic", "{code:200,data:[]}");
		fragment.onLoadMore(fragment.getPullToRefreshListView());
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Job09_GetRecruitmentDynamic").get("page_index"));
		assertEquals("已加载全部动态", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.ll_job_dynamic).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageDynamicDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("31", next.getStringExtra("id"));
	}

	@Test
	public void postDetailsLikeCommentReplyAndShare() {
		app.reply("Job06_GetRecruitmentInfo", "{code:200,data:[" + POST + "]}");
		app.reply("Job07_GetRecruitmentEval", "{code:200,data:[{id:55,user_id:12,nick_name:'老张',contents:'工资多少',add_time:'2020-05-01 11:00:00'}]}");
		MessageDynamicDetailsActivity activity = Robolectric.buildActivity(MessageDynamicDetailsActivity.class,
				new Intent().putExtra("id", "31").putExtra("isEti", false)).setup().get();
		app.awaitReplies();
		ListView comments = (ListView) activity.findViewById(R.id.lv_dynamic_comments);
		shadowOf(comments).populateItems();
		TextView comment = (TextView) comments.getChildAt(0).findViewById(R.id.tv_comments_content);
		assertEquals("工资多少", comment.getHint().toString());
		TextView counts = (TextView) activity.findViewById(R.id.tv_dynamic_distance);
		assertEquals("0.80km · 2赞 · 1评论", counts.getHint().toString());

		// 点赞
		app.reply("Job08_DoRecruitLike", "{code:200,message:'点赞成功'}");
		activity.findViewById(R.id.iv_dynamic_likes).performClick();
		app.awaitReplies();
		assertEquals("add", app.lastRequest("Job08_DoRecruitLike").get("method"));
		assertEquals("0.80km · 3赞 · 1评论", counts.getHint().toString());

		// 评论：空内容先提示
		activity.findViewById(R.id.tv_dynamic_comments).performClick();
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
		app.reply("Common15_DoEvaluate", "{code:200,message:'评论成功'}");
		((EditText) activity.findViewById(R.id.et_dynamic_comments)).setText("多少钱一天");
		activity.findViewById(R.id.tv_dynamic_comments).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Common15_DoEvaluate");
		assertEquals("1", sent.get("type"));
		assertEquals("9", sent.get("touid"));
		assertEquals("31", sent.get("pid"));
		assertEquals("2", sent.get("group"));
		assertEquals("0.80km · 3赞 · 2评论", counts.getHint().toString());

		// 回复评论
		shadowOf(comments).populateItems();
		comments.getChildAt(0).findViewById(R.id.tv_comments_content).performClick();
		((EditText) activity.findViewById(R.id.et_dynamic_comments)).setText("两百");
		activity.findViewById(R.id.tv_dynamic_comments).performClick();
		app.awaitReplies();
		sent = app.lastRequest("Common15_DoEvaluate");
		assertEquals("2", sent.get("type"));
		assertEquals("55", sent.get("did"));
		assertEquals("12", sent.get("touid"));

		// 分享
		activity.findViewById(R.id.title_right_imgopt).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.tv_share_to_wx).performClick();
		assertFalse(share.isShowing());
	}
}
