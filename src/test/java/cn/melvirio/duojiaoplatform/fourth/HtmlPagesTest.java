package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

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
import cn.melvirio.duojiaoplatform.ui.fourth.activity.EtiTopSummaryActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobAdDetailsActivity;

/** 广告详情、专区置顶帖的 HTML 页 */
@RunWith(RobolectricTestRunner.class)
public class HtmlPagesTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	private static WebView webView(View v) {
		return AppTestSupport.first(v, WebView.class);
	}

	@Test
	public void jobAdFromTheProfileAdOpensItsArticle() {
		app.reply("Job43_GetAdrList", "{code:200,data:[{type:2,data_id:15,title:'春季招聘会',img_url:''}]}");
		FriendDetailsActivity profile = Robolectric.buildActivity(FriendDetailsActivity.class,
				new Intent().putExtra("friend_id", "9")).setup().get();
		app.awaitReplies();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_ad).performClick();
		Intent intent = shadowOf(profile).getNextStartedActivity();
		assertEquals(JobAdDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("15", intent.getStringExtra("id"));

		app.reply("Common24_GetArticleDetails", "{code:200,data:[{contents:'<p>招聘会在光谷举行</p>'}]}");
		JobAdDetailsActivity ad = Robolectric.buildActivity(JobAdDetailsActivity.class, intent).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(ad).contains("春季招聘会"));
		assertEquals("15", app.lastRequest("Common24_GetArticleDetails").get("id"));
		String html = shadowOf(webView(ad.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("招聘会在光谷举行"));
	}

	@Test
	public void jobAdThatIsGoneShowsTheServerMessage() {
		app.reply("Common24_GetArticleDetails", "{code:0,message:'文章不存在'}");
		Robolectric.buildActivity(JobAdDetailsActivity.class, new Intent().putExtra("id", "16").putExtra("title", "旧广告")).setup();
		app.awaitReplies();
		assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void etiPinnedSummaryFromTheDiscoverTab() {
		app.reply("Eti44_GetTopSummary", "{code:200,data:[{title:'礼仪专区简介',contents:'<p>欢迎来到礼仪专区</p>'}]}");
		FourthActivity hub = Robolectric.buildActivity(FourthActivity.class, new Intent().putExtra("isEti", true)).setup().get();
		hub.findViewById(R.id.btn_main_tab3).performClick();
		app.awaitReplies();
		LinearLayout top = (LinearLayout) hub.findViewById(R.id.ll_fourth_top);
		assertEquals(1, top.getChildCount());
		top.getChildAt(0).performClick();
		Intent intent = shadowOf(hub).getNextStartedActivity();
		EtiTopSummaryActivity page = Robolectric.buildActivity(EtiTopSummaryActivity.class, intent).setup().get();
		assertTrue(AppTestSupport.texts(page).contains("礼仪专区简介"));
		String html = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("欢迎来到礼仪专区"));
		// 没有置顶帖数据时直接关闭
		assertTrue(Robolectric.buildActivity(EtiTopSummaryActivity.class, new Intent()).setup().get().isFinishing());
	}
}
