package cn.melvirio.duojiaoplatform.fifth.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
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
import cn.melvirio.duojiaoplatform.bean.MyAddressList;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.ChooseCouponActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CreatOrderActivity2;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyAddressManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyOrderManaActivity;
import cn.melvirio.duojiaoplatform.wxapi.WXPayEntryActivity;

/** 确认订单：默认地址、店铺优惠券（选择页）、备注；下单后用支付宝或微信付（替身回答未支付，订单留在待付款里） */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** 购物车“去结算”带来的 order：一家店两件商品（购物车 id 11、12） */
	static final String CART_ORDER = "[{shop_id:'3',shop_name:'果园小铺',goods:["
			+ "{car_id:'11',goods_id:'5',goods_name:'红富士苹果',goods_category_id:'51',goods_category_name:'5斤装',goods_price:'17.3',goods_count:'2'},"
			+ "{car_id:'12',goods_id:'6',goods_name:'黄梨',goods_category_id:'',goods_category_name:'',goods_price:'13.3',goods_count:'1'}]}]";
	static final String ADDRESS = "{code:200,data:[{id:8,name:'张三',mobile:'13800000000',sheng:'山西',shi:'晋中',xian:'平遥',address:'南大街1号',is_default:1}]}";
	static final String ORDER = "{code:200,message:'下单成功',data:[{trade_no:'T30',amount:'42.9',notify_url:'http://pay.example/notify'}]}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	static Activity open(AppTestSupport app, String order, String type, String addresses) {
		app.reply("Address_List", addresses);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CreatOrderActivity2.class).putExtra("order", order).putExtra("type", type);
		Activity a = Robolectric.buildActivity(CreatOrderActivity2.class, i).setup().get();
		app.awaitReplies();
		return a;
	}

	@Test
	public void couponRemarkAndAlipayLeavesTheOrderUnpaid() {
		Activity a = open(app, CART_ORDER, "1", ADDRESS);
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("张三\t138****0000"));
		assertTrue(texts.contains("山西晋中平遥南大街1号"));
		assertTrue(texts.contains("果园小铺"));
		assertTrue(texts.contains("共3件商品      合计："));
		assertTrue(texts.contains("￥ 47.90"));

		// 店铺优惠券：选择页按购物车 id 查本店可用的券
		OrderTests.click(a, "选择优惠券 >");
		Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ChooseCouponActivity.class.getName(), choose.getComponent().getClassName());
		app.reply("Order_GetCtCouponList", "{code:200,data:[{coupon_id:4,coupon_name:'满30减5',sub_money:5,full_money:30,start_date:'2024.05.01',end_date:'2024.06.01'}]}");
		Activity c = Robolectric.buildActivity(ChooseCouponActivity.class, choose).setup().recreate().get();// 系统重建后照样取券
		app.awaitReplies();
		Map<String, String> asked = app.lastRequest("Order_GetCtCouponList");
		assertEquals("2", asked.get("type"));
		assertEquals("3", asked.get("ct_id"));
		assertEquals("11,12", asked.get("ids"));
		assertTrue(AppTestSupport.texts(c).contains("满30元可用"));
		ListView coupons = OrderTests.list(c.findViewById(R.id.fl_fragment));
		OrderTests.row(coupons, 0).performClick();
		assertTrue(c.isFinishing());
		shadowOf(a).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("5元优惠券"));
		assertTrue(texts.contains("￥ 42.90"));

		// 支付宝下单：优惠券和备注随商品发给服务器
		a.findViewById(R.id.ll_ali).performClick();
		((EditText) a.findViewById(R.id.et_beizhu)).setText("周末送");
		app.reply("Order_Add", ORDER);
		a.findViewById(R.id.tv_paymoney).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Order_Add");
		assertEquals("8", sent.get("address_id"));
		assertEquals("2", sent.get("pay_type"));
		assertEquals("1", sent.get("type"));
		JSONArray goods = JSON.parseArray(sent.get("goods_json"));
		assertEquals(2, goods.size());
		assertEquals("5", goods.getJSONObject(0).getString("goods_id"));
		assertEquals("51", goods.getJSONObject(0).getString("spec_type_id"));
		assertEquals("2", goods.getJSONObject(0).getString("sum"));
		assertEquals("4", goods.getJSONObject(0).getString("coupon_id"));
		assertEquals("周末送", goods.getJSONObject(1).getString("remark"));

		// 替身回答未支付：提示支付失败，页面关闭，订单在“待付款”里
		assertEquals("支付失败", OrderTests.waitToast("支付失败"));
		assertTrue(a.isFinishing());
		app.reply("Order_List", "{code:200,data:[{order_info:[{id:30,ct_name:'果园小铺',status:1,payment_way:2,order_amount:42.9}]}]}");
		Activity list = Robolectric.buildActivity(MyOrderManaActivity.class, new Intent().putExtra("index", 1)).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(list).contains("立即支付"));
	}

	@Test
	public void noDefaultAddressThenPickOneAndPayByWechat() {
		Activity a = open(app, CART_ORDER, "1", "{code:200,data:[]}");
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_paymoney).performClick();
		assertEquals("请先选择收货地址", ShadowToast.getTextOfLatestToast());
		assertNull(app.lastRequest("Order_Add"));

		a.findViewById(R.id.ll_selectaddress).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MyAddressManaActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("isReturn", false));
		MyAddressList.DataBean address = JSON.parseObject(ADDRESS, MyAddressList.class).data.get(0);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", address));
		assertTrue(AppTestSupport.texts(a).contains("山西晋中平遥南大街1号"));

		// 默认微信：预支付后微信回答未支付（取消）
		app.reply("Order_Add", ORDER);
		app.reply("Order_WxPrepay", MyOrdersTest.PREPAY);
		a.findViewById(R.id.tv_paymoney).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Order_Add").get("pay_type"));
		assertEquals("4290", app.lastRequest("Order_WxPrepay").get("total_fee"));
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void buyNowAsksCouponsForTheOneItemAndServerRefusal() {
		String buyNow = "[{shop_id:'3',shop_name:'果园小铺',goods:[{car_id:'5',goods_id:'5',goods_name:'红富士苹果',goods_price:'17.3',goods_count:'3'}]}]";
		Activity a = open(app, buyNow, "2", ADDRESS);
		OrderTests.click(a, "选择优惠券 >");
		Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
		app.reply("Order_GetCtCouponList", "{code:200,data:[]}");
		Robolectric.buildActivity(ChooseCouponActivity.class, choose).setup();
		app.awaitReplies();
		Map<String, String> asked = app.lastRequest("Order_GetCtCouponList");
		assertEquals("1", asked.get("type"));
		assertEquals("5", asked.get("goods_id"));
		assertEquals("3", asked.get("num"));
		assertEquals("暂无可用优惠券", ShadowToast.getTextOfLatestToast());
		// 选择页按返回：不带券
		shadowOf(a).receiveResult(choose, Activity.RESULT_CANCELED, null);

		app.reply("Order_Add", "{code:201,message:'库存不足'}");
		a.findViewById(R.id.tv_paymoney).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Order_Add").get("type"));
		assertEquals("", JSON.parseArray(app.lastRequest("Order_Add").get("goods_json")).getJSONObject(0).getString("coupon_id"));
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing() && ((TextView) a.findViewById(R.id.tv_paymoney)).isEnabled());
	}
}
