package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.VellageStoreListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.VillageStoreDetailActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.WebContent;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

/** 村级联盟商家：列表（轮播、搜索）、详情（评分、介绍页、评价）、写评价 */
@RunWith(RobolectricTestRunner.class)
public class VillageShopsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void listSearchAndOpenAShop() {
		app.reply("Banner_LyIndex", "{code:200,data:[{id:'1',ad_data_img:'http://img.example/a.png',ad_type_id:1,ad_data_id:0,ad_data_title:'春游',ad_data_url:'http://web.example/a'}]}");
		app.reply("LyShop_List", "{code:200,data:[{id:'3',name:'李家农家乐',remark:'土菜',address:'东村',ly_star:4,avatar:''}]}");
		VellageStoreListActivity a = Robolectric.buildActivity(VellageStoreListActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_imgs)).getAdapter().getCount());
		ListView list = ((WRefreshListView) a.findViewById(R.id.wrlv_goodslis)).getRefreshableView();
		assertEquals(1, ShopTests.rows(list).getCount());
		assertTrue(AppTestSupport.texts(a).contains("李家农家乐"));

		((EditText) a.findViewById(R.id.et_search)).setText("农家乐");
		a.findViewById(R.id.tv_startsearch).performClick();
		app.awaitReplies();
		assertEquals("农家乐", app.lastRequest("LyShop_List").get("search_str"));
		assertEquals("1", app.lastRequest("LyShop_List").get("page_index"));

		ShopTests.clickRow(list, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VillageStoreDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("id"));
		assertEquals("李家农家乐", next.getStringExtra("title"));
	}

	static final String INFO = "{code:200,data:{banner:[{id:'1',thumb_path:'http://img.example/1.png'},{id:'2',thumb_path:'http://img.example/2.png'}],"
			+ "info:[{ly_star:3,mobile:'13800000000',dietInfo:'<p>住宿80元</p>',sceneryInfo:'',recreInfo:'',healthInfo:''}]}}";

	VillageStoreDetailActivity detail() {
		app.reply("LyShop_GetInfo", INFO);
		app.reply("LyShop_EvaluateList", "{code:200,data:[{id:'8',from_nickName:'老张',from_avatar:'',add_time:'2024-05-01',star:5,contents:'菜好吃',is_like:'0',upvote:2,evaluate_count:1}]}");
		VillageStoreDetailActivity a = Robolectric.buildActivity(VillageStoreDetailActivity.class,
				new Intent().putExtra("id", "3").putExtra("title", "李家农家乐")).setup().get();
		app.awaitReplies();
		return a;
	}

	@Test
	public void detailShowsStarsInfoPagesAndReviews() {
		VillageStoreDetailActivity a = detail();
		assertTrue(AppTestSupport.texts(a).contains("李家农家乐"));
		assertEquals("3", app.lastRequest("LyShop_EvaluateList").get("shop_id"));
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_points)).getChildCount());
		// 3 分：前三颗点亮（starempty_dark 是点亮的星图）
		assertEquals(R.drawable.starempty_dark, shadowOf(((ImageView) a.findViewById(R.id.iv_star3)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star_full, shadowOf(((ImageView) a.findViewById(R.id.iv_star4)).getDrawable()).getCreatedFromResId());
		assertTrue(AppTestSupport.texts(a).contains("菜好吃"));

		a.findViewById(R.id.ll_tengone).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebContent.class.getName(), next.getComponent().getClassName());
		assertEquals("饮食住宿", next.getStringExtra("title"));
		a.findViewById(R.id.ll_specialgoods).performClick();
		assertEquals("暂无相关详情", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void writeAReviewButNotAnEmptyOne() {
		VillageStoreDetailActivity a = detail();
		a.findViewById(R.id.tv_careaterecommend).performClick();
		ShopTests.idle();
		ShopTests.find(a, R.id.tv_sure).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertNull(app.lastRequest("LyShop_EvaluateByAdd"));

		a.findViewById(R.id.tv_careaterecommend).performClick();
		ShopTests.idle();
		ShopTests.find(a, R.id.iv_pingfen4).performClick();
		((EditText) ShopTests.find(a, R.id.et_recommendcontent)).setText("环境干净");
		app.reply("LyShop_EvaluateByAdd", "{code:200,message:'评论成功'}");
		ShopTests.find(a, R.id.tv_sure).performClick();
		app.awaitReplies();
		assertEquals("4", app.lastRequest("LyShop_EvaluateByAdd").get("star"));
		assertEquals("环境干净", app.lastRequest("LyShop_EvaluateByAdd").get("contents"));
		assertEquals("3", app.lastRequest("LyShop_EvaluateByAdd").get("shop_id"));
		assertEquals("1", app.lastRequest("LyShop_EvaluateList").get("page_index"));// 评价后重新取
	}
}
