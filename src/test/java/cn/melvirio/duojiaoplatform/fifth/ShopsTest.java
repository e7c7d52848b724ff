package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CouponStoreActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.NewGoodsListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.NewStoreListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.WebContent;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshGridView;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

/** 最新商品、最新入驻店铺、店铺首页（商品、排序、搜索、收藏、介绍）、优惠券适用店铺 */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		SpUtils.putData(AppTestSupport.app(), "fifth_city_id", "12");
		SpUtils.putData(AppTestSupport.app(), "fifth_town_id", "120");
	}

	@Test
	public void newestGoodsAndShopsOfTheArea() {
		app.reply("Goods_ByNew", CategoryGoodsTest.goods(1, 3));
		NewGoodsListActivity g = Robolectric.buildActivity(NewGoodsListActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("120", app.lastRequest("Goods_ByNew").get("area_id"));
		assertEquals(3, ShopTests.rows(((WRefreshGridView) g.findViewById(R.id.wrgv_goodslis)).getRefreshableView()).getCount());

		app.reply("Shop_ByNew", "{code:200,data:[{id:'9',name:'果园小铺',goods_count:'12',avatar:'',ct_star:3}]}");
		NewStoreListActivity s = Robolectric.buildActivity(NewStoreListActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("12", app.lastRequest("Shop_ByNew").get("city_id"));
		ListView list = ((WRefreshListView) s.findViewById(R.id.wrlv_goodslis)).getRefreshableView();
		ShopTests.clickRow(list, 0);
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("id"));
	}

	@Test
	public void shopPageGoodsSortSearchFavouriteAndIntro() {
		app.reply("Shop_GetInfo", "{code:200,data:[{name:'果园小铺',avatar:'',star:3,mobile:'13800000000',infor:'<p>自家果园</p>',is_collection:'0'}]}");
		app.reply("Shop_GetGoods", CategoryGoodsTest.goods(1, 3));
		StoreActivity a = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("id", "9")).setup().get();
		app.awaitReplies();
		assertEquals("9", app.lastRequest("Shop_GetInfo").get("shop_id"));
		assertTrue(AppTestSupport.texts(a).contains("果园小铺"));
		WRefreshListView wl = (WRefreshListView) a.findViewById(R.id.wrlv_goodslis);
		assertEquals(2, ShopTests.rows(wl.getRefreshableView()).getCount());// 每行两件

		// 新品排序
		a.findViewById(R.id.rl_4).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Shop_GetGoods").get("newgoods"));

		// 翻到第二页后再用键盘搜索：从第一页搜
		ShopTests.pull(wl, false);
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Shop_GetGoods").get("page_index"));
		EditText et = (EditText) a.findViewById(R.id.et_search);
		et.setText("苹果");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Shop_GetGoods").get("page_index"));
		assertEquals("苹果", app.lastRequest("Shop_GetGoods").get("search_str"));
		assertEquals(2, ShopTests.rows(wl.getRefreshableView()).getCount());

		// 收藏店铺
		app.reply("Collection_Shop", "{code:200,message:'收藏成功'}");
		a.findViewById(R.id.tv_collect).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Collection_Shop").get("type"));
		assertEquals("取消收藏", ((TextView) a.findViewById(R.id.tv_collect)).getText().toString());

		// 店铺介绍
		a.findViewById(R.id.ll_2store).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebContent.class.getName(), next.getComponent().getClassName());
		assertEquals("<p>自家果园</p>", next.getStringExtra("content"));
	}

	@Test
	public void shopWithoutIntroSaysSo() {
		app.reply("Shop_GetInfo", "{code:200,data:[{name:'果园小铺',star:0,infor:'',is_collection:'1'}]}");
		app.reply("Shop_GetGoods", "{code:201,message:'该店铺暂无商品'}");
		StoreActivity a = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("id", "9")).setup().get();
		app.awaitReplies();
		assertEquals("该店铺暂无商品", ShadowToast.getTextOfLatestToast());
		assertEquals("取消收藏", ((TextView) a.findViewById(R.id.tv_collect)).getText().toString());
		a.findViewById(R.id.ll_2store).performClick();
		assertEquals("暂无店铺详情", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchWithGoodsAfterAnEmptyOneLoadsMorePagesAndAFailedPageIsAskedAgain() {
		app.reply("Shop_GetInfo", "{code:200,data:[{name:'果园小铺',star:0,infor:'',is_collection:'1'}]}");
		app.reply("Shop_GetGoods", "{code:201,message:'该店铺暂无商品'}");
		StoreActivity a = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("id", "9")).setup().get();
		app.awaitReplies();
		WRefreshListView wl = (WRefreshListView) a.findViewById(R.id.wrlv_goodslis);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, wl.getMode());
		app.reply("Shop_GetGoods", CategoryGoodsTest.goods(1, 3));
		EditText et = (EditText) a.findViewById(R.id.et_search);
		et.setText("苹果");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.awaitReplies();
		assertEquals(PullToRefreshBase.Mode.BOTH, wl.getMode());

		// 第二页没拿到（服务不答）：再上拉还要第二页
		app.server().clearReplies();
		ShopTests.pull(wl, false);
		app.awaitReplies();
		app.reply("Shop_GetGoods", CategoryGoodsTest.goods(1, 3));
		ShopTests.pull(wl, false);
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Shop_GetGoods").get("page_index"));
	}

	@Test
	public void shopsWhereACouponIsValid() {
		app.reply("Coupon_GetCanUseCtList", "{code:200,data:[{id:'9',name:'果园小铺',goods_count:'12',avatar:'',ct_star:5}]}");
		CouponStoreActivity a = Robolectric.buildActivity(CouponStoreActivity.class,
				new Intent().putExtra("coupon_id", "77")).setup().get();
		app.awaitReplies();
		assertEquals("77", app.lastRequest("Coupon_GetCanUseCtList").get("coupon_id"));
		assertTrue(AppTestSupport.texts(a).contains("果园小铺"));
	}
}
