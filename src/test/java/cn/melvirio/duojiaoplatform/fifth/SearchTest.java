package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SearchGoodsListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.search.SearchHistoryFragment;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

/** 搜索商品或店铺：热门词、搜索历史、排序、换成搜店铺 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		SearchHistoryFragment.hotList = null;
		AppTestSupport.app().getSharedPreferences("search_goods_info_s", Context.MODE_PRIVATE).edit()
				.putString("search_history", "大米").commit();
	}

	@Test
	public void searchFromHotTermsThenSortAndSwitchToShops() {
		app.reply("Goods_ByHotSearch", "{code:200,data:[{title:'苹果'},{title:'土鸡蛋'}]}");
		SearchGoodsListActivity a = Robolectric.buildActivity(SearchGoodsListActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		GridView hot = (GridView) a.findViewById(R.id.gv_hotsearch);
		GridView history = (GridView) a.findViewById(R.id.gv_searchhistorylist);
		assertEquals(2, hot.getAdapter().getCount());
		assertEquals(1, history.getAdapter().getCount());

		// 空搜索
		a.findViewById(R.id.tv_startsearch).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		// 点热门词：填进搜索框并搜索，记进历史
		app.reply("Goods_BySearch", "{code:200,data:[{id:'5',title:'红富士苹果',oprice:'12.5',img_src:'',sales_num:'30'}]}");
		hot.performItemClick(null, 0, 0);
		app.awaitReplies();
		assertEquals("苹果", ((android.widget.EditText) a.findViewById(R.id.et_search)).getText().toString());
		assertEquals("苹果", app.lastRequest("Goods_BySearch").get("search_str"));
		assertEquals("大米#苹果", AppTestSupport.app().getSharedPreferences("search_goods_info_s", Context.MODE_PRIVATE)
				.getString("search_history", null));
		ListView result = ((WRefreshListView) a.findViewById(R.id.wrlv_goodslis)).getRefreshableView();
		assertEquals(1, ShopTests.rows(result).getCount());
		assertTrue(AppTestSupport.texts(a).contains("红富士苹果"));

		// 按价格排序
		a.findViewById(R.id.rl_3).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Goods_BySearch").get("price"));

		// 换成搜店铺
		app.reply("Shop_BySearch", "{code:200,data:[{id:'9',name:'果园小铺',goods_count:'12',avatar:'',ct_star:4,city_name:'某市',area_name:'某县'}]}");
		a.findViewById(R.id.tv_searchcate).performClick();
		ShopTests.idle();
		ShopTests.find(a, R.id.tv_investment_record).performClick();
		app.awaitReplies();
		assertEquals("店铺", ((android.widget.TextView) a.findViewById(R.id.tv_searchcate)).getText().toString());
		assertEquals("1", app.lastRequest("Shop_BySearch").get("type"));
		assertEquals("苹果", app.lastRequest("Shop_BySearch").get("search_str"));
		result = ((WRefreshListView) a.findViewById(R.id.wrlv_goodslis)).getRefreshableView();
		ShopTests.clickRow(result, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("id"));
	}

	@Test
	public void clearingTheBoxShowsHistoryWhichCanBeCleared() {
		app.reply("Goods_ByHotSearch", "{code:200,data:[]}");
		SearchGoodsListActivity a = Robolectric.buildActivity(SearchGoodsListActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		app.reply("Goods_BySearch", "{code:201,message:'没有找到相关商品'}");
		((android.widget.EditText) a.findViewById(R.id.et_search)).setText("大");// 已在历史里的词不再重复记
		a.findViewById(R.id.tv_startsearch).performClick();
		app.awaitReplies();
		assertEquals("没有找到相关商品", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) a.findViewById(R.id.et_search)).setText("");
		ShopTests.idle();
		GridView history = (GridView) a.findViewById(R.id.gv_searchhistorylist);
		assertEquals(1, history.getAdapter().getCount());
		a.findViewById(R.id.tv_clearsearchhistory).performClick();
		assertNull(history.getAdapter());
		assertEquals("", AppTestSupport.app().getSharedPreferences("search_goods_info_s", Context.MODE_PRIVATE)
				.getString("search_history", null));
	}
}
