package cn.melvirio.duojiaoplatform.sixth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SixthGoodsDetailsActivity;

/** 商品详情：图片、名称、销量、价格、参数，加入购物车；底部购物车栏的列表 */
@RunWith(RobolectricTestRunner.class)
public class SixthGoodsDetailsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	private Activity open(String goodsId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SixthGoodsDetailsActivity.class).putExtra("goods_id", goodsId);
		Activity a = Robolectric.buildActivity(SixthGoodsDetailsActivity.class, intent).setup().get();
		app.awaitReplies();
		return a;
	}

	@Test
	public void detailsAndAddToCart() {
		AppTestSupport.login("7");
		SixthShopTest.shopReplies(app, 1);
		app.reply("sh_Goods_GetInfo", "{\"code\":200,\"data\":{\"id\":5,\"title\":\"白菜\",\"subtitle\":\"500克\",\"price\":9.9,\"sales_num\":9,\"parameters\":\"<p>产地：平遥</p>\"}}");
		Activity a = open("5");
		assertEquals("5", app.lastRequest("sh_Goods_GetInfo").get("goods_id"));
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("白菜500克"));
		assertTrue(texts.contains("¥ 9.9"));
		assertEquals("销量：9", ((TextView) a.findViewById(R.id.tv_goods_sales)).getHint().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mWebView).getVisibility());

		app.reply("sh_Cart_ByAdd", "{\"code\":200,\"message\":\"已加入购物车\"}");
		SixthShopTest.shopReplies(app, 2);
		a.findViewById(R.id.tv_goods_add_shopcar).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("sh_Cart_ByAdd");
		assertEquals("5", sent.get("goods_id"));
		assertEquals("1", sent.get("type"));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		assertEquals("2", ((TextView) a.findViewById(R.id.tv_shopcar_bottom_count)).getText().toString());
		assertTrue(AppTestSupport.texts(a).contains("¥ 19.80"));
	}

	@Test
	public void goodsNotFoundShowsServerMessage() {
		app.reply("sh_Goods_GetInfo", "{\"code\":201,\"message\":\"商品已下架\"}");
		Activity a = open("9");
		assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.mWebView).getVisibility());
		// 没有商品时加入购物车什么也不发
		a.findViewById(R.id.tv_goods_add_shopcar).performClick();
		app.awaitReplies();
		assertEquals(null, app.lastRequest("sh_Cart_ByAdd"));
	}

	@Test
	public void cartListChangesCountsAndClears() {
		AppTestSupport.login("7");
		SixthShopTest.shopReplies(app, 2);
		app.reply("sh_Goods_GetInfo", "{\"code\":200,\"data\":{\"id\":5,\"title\":\"白菜\",\"subtitle\":\"\",\"price\":9.9}}");
		Activity a = open("5");
		View list = a.findViewById(R.id.rl_shopcar_bottom);
		a.findViewById(R.id.iv_shopcar_bottom_count).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		ListView lv = (ListView) a.findViewById(R.id.lv_shopcar_bottom);
		shadowOfList(lv);
		View row = lv.getChildAt(0);
		assertEquals("白菜", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());

		// 减一：按购物车行的 id 更新数量
		app.reply("sh_Cart_ByUpdate", "{\"code\":200,\"message\":\"修改成功\"}");
		row.findViewById(R.id.iv_count_minus).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("sh_Cart_ByUpdate");
		assertEquals("11", sent.get("cart_id"));
		assertEquals("2", sent.get("type"));
		assertEquals("1", ((TextView) a.findViewById(R.id.tv_shopcar_bottom_count)).getText().toString());
		assertTrue(AppTestSupport.texts(a).contains("(还差20.10元免配送费)"));

		// 清空购物车
		app.reply("sh_Cart_ByDel", "{\"code\":200,\"message\":\"已清空\"}");
		a.findViewById(R.id.tv_shopcar_bottom_clear).performClick();
		app.awaitReplies();
		assertEquals("7", app.lastRequest("sh_Cart_ByDel").get("user_id"));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_shopcar_bottom_count).getVisibility());
		assertTrue(AppTestSupport.texts(a).contains("满30.0元免配送费"));
	}

	private static void shadowOfList(ListView lv) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 400);
	}
}
