package cn.melvirio.duojiaoplatform.fifth.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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

import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CreatOrderActivity2;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SeeCourierActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.UsrOrderDetailActivity;
import cn.melvirio.duojiaoplatform.wxapi.WXPayEntryActivity;

/**
 * 订单详情：地址、商品、金额、物流一行；确认收货、取消、退款（从退款页按返回不关详情）；查看物流。
 * 快递100 的 https 地址也由替身服务器按 query.do 答复。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static String info(int status) {
		return "{code:200,data:{ct_mobile:'13600000000',order:{id:21,order_chirld_no:'D21',ct_id:3,add_time:'2024-05-01 10:00',status:" + status
				+ ",payment_way:1,payment_name:'微信',order_amount:39.6,express_money:5,ct_coupon_amount:5,pla_coupon_amount:0,payable_amount:39.6,"
				+ "accept_name:'张三',mobile:'13800000000',area:'山西晋中平遥',address:'南大街1号',confim_no:'shunfeng',express_name:'顺丰',express_mobile:'SF100'},"
				+ "goods_list:[{goods:{id:31,order_id:21,goods_id:5,goods_name:'红富士苹果',goods_price:17.3,quantity:2,ct_name:'果园小铺'}}]}}";
	}

	@Before
	public void loggedIn() {
		AppTestSupport.login("7");
	}

	private Activity open(int status) {
		app.reply("Order_Info", info(status));
		Activity a = Robolectric.buildActivity(UsrOrderDetailActivity.class, new Intent().putExtra("order_id", "21")).setup().get();
		app.awaitReplies();
		return a;
	}

	@Test
	public void shippedOrderShowsDetailsAndConfirmsReceipt() {
		Activity a = open(3);
		assertEquals("21", app.lastRequest("Order_Info").get("order_id"));
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("张三    13800000000"));
		assertTrue(texts.contains("山西晋中平遥南大街1号"));
		assertTrue(texts.contains("果园小铺"));
		assertTrue(texts.contains("红富士苹果"));
		assertTrue(texts.contains("-¥ 5.00"));
		assertTrue(texts.contains("订单号码：D21"));
		assertTrue(texts.contains("物流公司：顺丰"));
		assertTrue(texts.contains("物流单号：SF100"));
		// 快递100 没有给答复（404）：出错提示
		assertEquals("查询物流信息失败，请稍后再试！", ShadowToast.getTextOfLatestToast());

		app.reply("Order_Success", "{code:200,message:'已确认收货'}");
		OrderTests.click(a, "确认收货");
		OrderTests.click(a, "确定");
		app.awaitReplies();
		assertEquals("21", app.lastRequest("Order_Success").get("order_id"));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void refundScreenBackKeepsDetailsOpen() {
		Activity a = open(2);
		OrderTests.click(a, "退款");
		Intent refund = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RefundOrderActivity.class.getName(), refund.getComponent().getClassName());
		shadowOf(a).receiveResult(refund, Activity.RESULT_CANCELED, null);
		assertFalse(a.isFinishing());
		// 申请成功才关闭详情，把结果交回订单列表
		shadowOf(a).receiveResult(refund, Activity.RESULT_OK, new Intent());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void unpaidOrderCancelRefusedByServer() {
		Activity a = open(1);
		app.reply("Order_Del", "{code:201,message:'订单已发货，不能取消'}");
		OrderTests.click(a, "取消订单");
		OrderTests.click(a, "确定");
		app.awaitReplies();
		assertEquals("21", app.lastRequest("Order_Del").get("order_id"));
		assertEquals("订单已发货，不能取消", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void wechatAnswerReachesTheDetailsAfterAPurchase() {
		Activity a = open(1);
		// 从详情进店买一件：下单页设置了微信监听；返回详情再用微信付款
		Robolectric.buildActivity(CreatOrderActivity2.class, new Intent().putExtra("type", "2").putExtra("order",
				"[{shop_id:'3',shop_name:'果园小铺',goods:[{goods_id:'5',goods_name:'红富士苹果',goods_price:'17.30',goods_count:'1'}]}]"))
				.setup().pause().stop().destroy();
		app.awaitReplies();
		app.reply("Order_Pay", MyOrdersTest.PAY);
		app.reply("Order_WxPrepay", MyOrdersTest.PREPAY);
		OrderTests.click(a, "立即支付");
		app.awaitReplies();
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(AppTestSupport.texts(a).contains("正在支付，请稍后..."));
	}

	@Test
	public void trackingScreenListsTheParcelsSteps() {
		app.reply("query.do", "{message:'ok',nu:'YT100',com:'yuantong',data:[{time:'2024-05-02 09:00',context:'已签收'},"
				+ "{time:'2024-05-01 18:00',context:'已揽收'}]}");
		Activity a = Robolectric.buildActivity(SeeCourierActivity.class, new Intent().putExtra("type", "yuantong")
				.putExtra("postid", "YT100").putExtra("name", "圆通")).setup().get();
		app.awaitReplies();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("物流公司：圆通"));
		assertTrue(texts.contains("物流单号：YT100"));
		Map<String, String> query = app.lastRequest("query.do");
		assertEquals("poll.kuaidi100.com", app.server().last("query.do").host);
		JSONObject param = JSON.parseObject(query.get("param"));
		assertEquals("yuantong", param.getString("com"));
		assertEquals("YT100", param.getString("num"));
		ListView list = OrderTests.list(a.getWindow().getDecorView());
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts.toString(), texts.contains("已签收"));
		assertTrue(texts.contains("已揽收"));
	}
}
