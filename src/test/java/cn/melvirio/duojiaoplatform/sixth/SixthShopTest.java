package cn.melvirio.duojiaoplatform.sixth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.sixth.SixthActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SearchSixthGoodsActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SixthGoodsDetailsActivity;

/** 送货到手：按分类浏览商品，底部购物车栏（数量、总价），搜索商品 */
@RunWith(RobolectricTestRunner.class)
public class SixthShopTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static void shopReplies(AppTestSupport app, int num) {
		app.reply("sh_Freight_Amount", "{\"code\":200,\"data\":[{\"amount\":\"30\"}]}");
		app.reply("sh_Cart_List", "{\"code\":200,\"data\":[{\"id\":11,\"goods_id\":5,\"goods_name\":\"白菜\",\"goods_price\":9.9,\"num\":" + num + "}]}");
	}

	@Test
	public void browseByCategoryAndAddToCart() {
		AppTestSupport.login("7");
		shopReplies(app, 1);
		app.reply("sh_Category_list", "{\"code\":200,\"data\":[{\"id\":3,\"name\":\"蔬菜\"},{\"id\":4,\"name\":\"水果\"}]}");
		app.reply("sh_Goods_ByCategory", "{\"code\":200,\"data\":[{\"id\":5,\"title\":\"白菜\",\"subtitle\":\"500克\",\"price\":9.9,\"sales_num\":9,\"num\":1}]}");
		SixthActivity a = Robolectric.buildActivity(SixthActivity.class).setup().get();
		app.awaitReplies();

		// 第一个分类选中，右侧是它的商品；底部：数量、总价、还差多少免配送费
		RadioGroup rg = (RadioGroup) a.findViewById(R.id.rg_sixth_goods);
		assertTrue(((RadioButton) rg.getChildAt(0)).isChecked());
		Map<String, String> sent = app.lastRequest("sh_Goods_ByCategory");
		assertEquals("3", sent.get("category_id"));
		assertEquals("7", sent.get("user_id"));
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("白菜500克"));
		assertEquals("1", ((android.widget.TextView) a.findViewById(R.id.tv_shopcar_bottom_count)).getText().toString());
		assertTrue(texts.contains("¥ 9.90"));
		assertTrue(texts.contains("(还差20.10元免配送费)"));

		// 未满起送金额不能下单
		a.findViewById(R.id.tv_shopcar_bottom_buy).performClick();
		assertEquals("未满足配送条件，暂不能下单", ShadowToast.getTextOfLatestToast());

		// 商品行的“+”：加入购物车，购物车栏重新读取
		app.reply("sh_Cart_ByAdd", "{\"code\":200,\"message\":\"已加入购物车\"}");
		shopReplies(app, 4);
		View goods = a.findViewById(R.id.fl_fragment);
		goods.findViewById(R.id.iv_count_plus).performClick();
		app.awaitReplies();
		sent = app.lastRequest("sh_Cart_ByAdd");
		assertEquals("5", sent.get("goods_id"));
		assertEquals("1", sent.get("type"));
		assertEquals("4", ((android.widget.TextView) a.findViewById(R.id.tv_shopcar_bottom_count)).getText().toString());
		assertTrue(AppTestSupport.texts(a).contains("(免配送费)"));

		// 另一个分类
		((RadioButton) rg.getChildAt(2)).setChecked(true);
		app.awaitReplies();
		assertEquals("4", app.lastRequest("sh_Goods_ByCategory").get("category_id"));

		// 点商品进详情
		goods.findViewById(R.id.ll_sixth_goods_item).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SixthGoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("goods_id"));
	}

	@Test
	public void searchGoods() {
		AppTestSupport.login("7");
		shopReplies(app, 1);
		app.reply("sh_Goods_BySearch", "{\"code\":200,\"data\":[{\"id\":6,\"title\":\"苹果\",\"subtitle\":\"1斤\",\"price\":6,\"sales_num\":2}]}");
		SixthActivity home = Robolectric.buildActivity(SixthActivity.class).setup().get();
		home.findViewById(R.id.tv_sixth_search).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(SearchSixthGoodsActivity.class, intent).setup().get();
		app.awaitReplies();
		assertEquals(null, app.lastRequest("sh_Goods_BySearch"));

		EditText et = (EditText) a.findViewById(R.id.et_search_goods);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入您要搜索的商品", ShadowToast.getTextOfLatestToast());

		et.setText("苹果");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.awaitReplies();
		assertEquals("苹果", app.lastRequest("sh_Goods_BySearch").get("search_str"));
		assertTrue(AppTestSupport.texts(a).contains("苹果1斤"));
		assertTrue(AppTestSupport.texts(a).contains("¥ 9.90"));
	}
}
