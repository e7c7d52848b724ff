package cn.melvirio.duojiaoplatform.fifth.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.CreatOrderBean;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.FifthActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CreatOrderActivity2;

/** 购物车：按店铺分组，勾选（店铺、商品、全选）和合计，改数量，删除，去结算 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")// 两家店都在屏幕上
public class CartTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String CART = "{code:200,data:["
			+ "{id:11,goods_id:5,title:'红富士苹果',spec_type_id:51,spec_type_name:'5斤装',price:'17.3',num:2,ct_id:3,ct_name:'果园小铺'},"
			+ "{id:12,goods_id:6,title:'黄梨',price:'13.3',num:1,ct_id:3,ct_name:'果园小铺'},"
			+ "{id:13,goods_id:7,title:'小米',price:'8',num:1,ct_id:4,ct_name:'杂粮铺'}]}";

	/** 商城底部的“购物车”标签 */
	private Activity openCart() {
		AppTestSupport.login("7");
		app.reply("Cart_List", CART);
		Activity a = Robolectric.buildActivity(FifthActivity.class).setup().get();
		app.awaitReplies();
		a.findViewById(R.id.btn_main_tab3).performClick();
		app.awaitReplies();
		return a;
	}

	private static View goods(Activity a, int shop, int n) {
		ListView shops = (ListView) a.findViewById(R.id.lv_cartlist);
		ListView items = (ListView) shops.getChildAt(shop).findViewById(R.id.lv_goodsitem);
		return items.getChildAt(n);
	}

	private static String total(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_totalmoney)).getText().toString();
	}

	@Test
	public void selectCountDeleteAndCheckOut() {
		Activity a = openCart();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("果园小铺"));
		assertTrue(texts.contains("杂粮铺"));
		assertTrue(texts.contains("红富士苹果"));
		assertTrue(texts.contains("X2"));
		assertEquals("￥0.00", total(a));

		// 没勾选就结算
		a.findViewById(R.id.tv_commit2pay).performClick();
		assertEquals("请先选择要支付的商品。", ShadowToast.getTextOfLatestToast());

		// 勾选整个店铺，再勾另一家的商品：合计只算勾选的
		ListView shops = (ListView) a.findViewById(R.id.lv_cartlist);
		shops.getChildAt(0).findViewById(R.id.iv_storechecked).performClick();
		assertEquals("￥47.90", total(a));
		goods(a, 1, 0).findViewById(R.id.iv_imagechecked).performClick();
		assertEquals("￥55.90", total(a));

		// 编辑：黄梨加一件，删除小米
		a.findViewById(R.id.tv_edit).performClick();
		assertEquals("完成", ((TextView) a.findViewById(R.id.tv_edit)).getText().toString());
		app.reply("Cart_ByUpdate", "{code:200,message:'修改成功'}");
		goods(a, 0, 1).findViewById(R.id.tv_jia).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Cart_ByUpdate");
		assertEquals("12", sent.get("cart_id"));
		assertEquals("2", sent.get("num"));
		assertEquals("1", sent.get("type"));
		assertEquals("￥69.20", total(a));
		app.reply("Cart_ByDel", "{code:200,message:'删除成功'}");
		goods(a, 1, 0).findViewById(R.id.tv_delete).performClick();
		app.awaitReplies();
		assertEquals("13", app.lastRequest("Cart_ByDel").get("cart_ids"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("￥61.20", total(a));
		assertTrue(!AppTestSupport.texts(a).contains("杂粮铺"));
		a.findViewById(R.id.tv_edit).performClick();

		// 去结算：按店铺带上勾选的商品（购物车 id 和商品 id）
		a.findViewById(R.id.tv_commit2pay).performClick();
		Intent order = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CreatOrderActivity2.class.getName(), order.getComponent().getClassName());
		assertEquals("1", order.getStringExtra("type"));
		List<CreatOrderBean> beans = JSON.parseArray(order.getStringExtra("order"), CreatOrderBean.class);
		assertEquals(1, beans.size());
		assertEquals("3", beans.get(0).shop_id);
		assertEquals("11", beans.get(0).goods.get(0).car_id);
		assertEquals("5", beans.get(0).goods.get(0).goods_id);
		assertEquals("2", beans.get(0).goods.get(1).goods_count);

		// 下单回来：重读购物车
		int lists = OrderTests.count(app, "Cart_List");
		shadowOf(a).receiveResult(order, Activity.RESULT_OK, new Intent());
		app.awaitReplies();
		assertEquals(lists + 1, OrderTests.count(app, "Cart_List"));
	}

	@Test
	public void emptyCartOffersShoppingAndLoggedOutAsksLogin() {
		AppTestSupport.login("7");
		app.reply("Cart_List", "{code:200,data:[]}");
		Activity a = Robolectric.buildActivity(FifthActivity.class).setup().get();
		a.findViewById(R.id.btn_main_tab3).performClick();
		app.awaitReplies();
		assertTrue(a.findViewById(R.id.ll_cartnone).isShown());
		a.findViewById(R.id.tv_quuangguang).performClick();
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.btn_main_tab2)).isChecked());

		cn.melvirio.duojiaoplatform.utils.SpUtils.putData(a, "is_login", false);
		int lists = OrderTests.count(app, "Cart_List");
		a.findViewById(R.id.btn_main_tab3).performClick();
		assertEquals("请先进行登录", ShadowToast.getTextOfLatestToast());
		assertEquals(lists, OrderTests.count(app, "Cart_List"));
	}
}
