package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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
import cn.melvirio.duojiaoplatform.ui.fifth.FifthActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.AllGoodsListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SearchGoodsListActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshGridView;

/** 分类：一级、二级、三级；点三级分类看该类商品（按所选区域搜索、排序、分页） */
@RunWith(RobolectricTestRunner.class)
public class CategoryGoodsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		SpUtils.putData(AppTestSupport.app(), "fifth_city_id", "12");
		SpUtils.putData(AppTestSupport.app(), "fifth_town_id", "120");
	}

	static String goods(int first, int n) {
		StringBuilder sb = new StringBuilder("{code:200,data:[");
		for (int i = first; i < first + n; i++) {
			sb.append(i > first ? "," : "").append("{id:'").append(i).append("',title:'商品").append(i)
					.append("',oprice:'9.90',img_src:'',sales_num:'3',ct_name:'小铺'}");
		}
		return sb.append("]}").toString();
	}

	@Test
	public void categoryGoodsSortAndLoadTheNextPage() {
		app.reply("Goods_BySearch", goods(1, 2));
		AllGoodsListActivity a = Robolectric.buildActivity(AllGoodsListActivity.class,
				new Intent().putExtra("cateid", "33")).setup().get();
		app.awaitReplies();
		java.util.Map<String, String> p = app.lastRequest("Goods_BySearch");
		assertEquals("33", p.get("category_id"));
		assertEquals("12", p.get("city_id"));
		assertEquals("120", p.get("area_id"));
		assertEquals("1", p.get("page_index"));
		WRefreshGridView grid = (WRefreshGridView) a.findViewById(R.id.wrgv_goodslis);
		GridView gv = grid.getRefreshableView();
		assertEquals(2, ShopTests.rows(gv).getCount());

		// 上拉：第二页接在后面
		app.reply("Goods_BySearch", goods(3, 1));
		ShopTests.pull(grid, false);
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Goods_BySearch").get("page_index"));
		assertEquals(3, ShopTests.rows(gv).getCount());

		// 没有更多了
		app.reply("Goods_BySearch", "{code:201,message:'暂无数据'}");
		ShopTests.pull(grid, false);
		app.awaitReplies();
		assertEquals("3", app.lastRequest("Goods_BySearch").get("page_index"));
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShopTests.rows(gv).getCount());

		// 下拉刷新回到第一页
		app.reply("Goods_BySearch", goods(1, 2));
		ShopTests.pull(grid, true);
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Goods_BySearch").get("page_index"));
		assertEquals(2, ShopTests.rows(gv).getCount());

		// 价格升序、再点降序；销量
		a.findViewById(R.id.rl_3).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Goods_BySearch").get("price"));
		a.findViewById(R.id.rl_3).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Goods_BySearch").get("price"));
		a.findViewById(R.id.rl_2).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Goods_BySearch").get("sale"));
		assertEquals("0", app.lastRequest("Goods_BySearch").get("price"));

		// 搜索词
		((android.widget.EditText) a.findViewById(R.id.et_search)).setText("苹果");
		a.findViewById(R.id.tv_startsearch).performClick();
		app.awaitReplies();
		assertEquals("苹果", app.lastRequest("Goods_BySearch").get("search_str"));

		ShopTests.clickRow(gv, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("id"));
	}

	static final String CATEGORIES = "{code:200,data:["
			+ "{id:'1',title:'食品',obj:[{id:'11',title:'水果',obj:[{id:'111',title:'苹果',img:''},{id:'112',title:'梨',img:''}]}]},"
			+ "{id:'2',title:'家居',obj:[{id:'21',title:'厨具',obj:[{id:'211',title:'铁锅',img:''}]},{id:'22',title:'家纺',obj:[]}]}]}";

	FifthActivity openCategories() {
		app.reply("Banner_Index", "{code:200,data:[]}");
		FifthActivity a = Robolectric.buildActivity(FifthActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		a.findViewById(R.id.btn_main_tab2).performClick();
		app.awaitReplies();
		return a;
	}

	@Test
	public void threeLevelsAndALevelThreeTapListsItsGoods() {
		app.reply("Category_List", CATEGORIES);
		FifthActivity a = openCategories();
		ListView level1 = (ListView) a.findViewById(R.id.lv_style);
		ListView level2 = (ListView) a.findViewById(R.id.lv_goodslist);
		assertEquals(2, level1.getAdapter().getCount());
		assertEquals(1, level2.getAdapter().getCount());
		assertTrue(AppTestSupport.texts(a).contains("水果"));

		ShopTests.clickRow(level1, 1);// 家居
		assertEquals(2, level2.getAdapter().getCount());
		View kitchen = level2.getAdapter().getView(0, null, level2);
		GridView level3 = (GridView) kitchen.findViewById(R.id.gv_catelist);
		assertEquals(1, level3.getAdapter().getCount());
		level3.getAdapter().getView(0, null, level3).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AllGoodsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("211", next.getStringExtra("cateid"));

		a.findViewById(R.id.iv_rightimg).performClick();
		assertEquals(SearchGoodsListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedCategoriesShowTheMessage() {
		app.reply("Category_List", "{code:201,message:'暂无分类'}");
		openCategories();
		assertEquals("暂无分类", ShadowToast.getTextOfLatestToast());
	}
}
