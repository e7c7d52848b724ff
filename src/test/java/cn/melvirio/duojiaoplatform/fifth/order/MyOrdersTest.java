package cn.melvirio.duojiaoplatform.fifth.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.server.StubServer;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyOrderManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SeeCourierActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.UsrOrderDetailActivity;
import cn.melvirio.duojiaoplatform.wxapi.WXPayEntryActivity;

/** 我的订单（按状态分页）：付款（替身回答未支付）、取消、确认收货、删除、查看物流、进详情 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String PAY = "{code:200,data:[{trade_no:'T21',amount:'39.6',notify_url:'http://pay.example/notify'}]}";
	static final String PREPAY = "{code:200,data:[{appid:'wx1',partnerid:'p1',prepayid:'pp1',package:'Sign=WXPay',noncestr:'n1',timestamp:'1',sign:'s1'}]}";

	static String order(int status, int payWay) {
		return "{order_info:[{id:21,ct_id:3,ct_name:'果园小铺',status:" + status + ",payment_way:" + payWay
				+ ",order_amount:39.6,express_money:5,confim_no:'shunfeng',express_no:'SF100',express_name:'顺丰'}],"
				+ "order_goods:[{id:1,goods_name:'红富士苹果',quantity:2,goods_price:17.3}]}";
	}

	/** “我的”里按状态进入（FifthFragment4 带 index） */
	private FragmentActivity open(int index, String orders) {
		AppTestSupport.login("7");
		app.reply("Order_List", "{code:200,data:[" + orders + "]}");
		FragmentActivity a = Robolectric.buildActivity(MyOrderManaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderManaActivity.class).putExtra("index", index)).setup().get();
		app.awaitReplies();
		return a;
	}

	static View page(FragmentActivity a, int index) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_orderlist + ":" + index).getView();
	}

	private boolean asked(String method, String key, String value) {
		for (StubServer.Call c : app.server().calls()) {
			if (method.equals(c.method) && value.equals(c.params.get(key))) {
				return true;
			}
		}
		return false;
	}

	/** 没网时上拉不算一页：有网后再上拉取的是第 2 页 */
	@Test
	public void pullUpWithoutNetworkKeepsThePage() throws Exception {
		FragmentActivity a = open(0, order(1, 2));
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) page(a, 0).findViewById(R.id.wrlv_workorderllist);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		shadowOf((ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
		AppTestSupport.connectNetwork();
		((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Order_List").get("page_index"));
	}

	@Test
	public void unpaidOrderPayStaysUnpaidThenCancel() {
		FragmentActivity a = open(1, order(1, 2));
		assertTrue(asked("Order_List", "status", "1"));
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("待付款"));
		assertTrue(texts.contains("果园小铺"));
		assertTrue(texts.contains("共2件商品  合计 ：¥ 39.60元(含运费 ¥ 5.00)"));

		// 支付宝付款：替身回答未支付，订单仍待付款
		app.reply("Order_Pay", PAY);
		OrderTests.click(a, "立即支付");
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Order_Pay");
		assertEquals("21", sent.get("order_id"));
		assertEquals("2", sent.get("pay_type"));
		assertEquals("支付失败", OrderTests.waitToast("支付失败"));

		// 取消：确认后发 Order_Del（接口只有这一个），列表重读
		int lists = OrderTests.count(app, "Order_List");
		app.reply("Order_Del", "{code:200,message:'订单已取消'}");
		OrderTests.click(a, "取消订单");
		assertTrue(AppTestSupport.texts(a).contains("确定取消该订单？"));
		OrderTests.click(a, "确定");
		app.awaitReplies();
		assertEquals("21", app.lastRequest("Order_Del").get("order_id"));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(OrderTests.count(app, "Order_List") > lists);
	}

	@Test
	public void wechatAnswerReachesThePayingTab() {
		// 打开“全部”时相邻的“待付款”页也建好了（它最后设置微信监听）
		FragmentActivity a = open(0, order(1, 1));
		assertTrue(asked("Order_List", "status", "1"));
		app.reply("Order_Pay", PAY);
		app.reply("Order_WxPrepay", PREPAY);
		page(a, 0).findViewById(R.id.tv_order_right).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Order_Pay").get("pay_type"));
		assertEquals("3960", app.lastRequest("Order_WxPrepay").get("total_fee"));
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(AppTestSupport.texts(a).contains("正在支付，请稍后..."));
	}

	@Test
	public void receiveTrackDeleteAndDetails() {
		FragmentActivity a = open(3, order(3, 1) + "," + order(5, 1).replace("id:21", "id:22"));
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("待收货"));
		assertTrue(texts.contains("已完成"));

		OrderTests.click(a, "查看物流");
		Intent track = shadowOf(a).getNextStartedActivity();
		assertEquals(SeeCourierActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("shunfeng", track.getStringExtra("type"));
		assertEquals("SF100", track.getStringExtra("postid"));

		app.reply("Order_Success", "{code:200,message:'已确认收货'}");
		OrderTests.click(a, "确认收货");
		assertTrue(AppTestSupport.texts(a).contains("确定完成该订单？"));
		OrderTests.click(a, "确定");
		app.awaitReplies();
		assertEquals("21", app.lastRequest("Order_Success").get("order_id"));
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());

		app.reply("Order_Del", "{code:200,message:'删除成功'}");
		OrderTests.click(a, "删除订单");
		OrderTests.click(a, "确定");
		app.awaitReplies();
		assertEquals("22", app.lastRequest("Order_Del").get("order_id"));

		// 点订单进详情（请求 9）
		OrderTests.row(OrderTests.list(page(a, 3)), 0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(UsrOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("21", detail.getStringExtra("order_id"));
	}

	@Test
	public void refundFromTheListAndNoOrders() {
		FragmentActivity a = open(2, order(2, 1));
		OrderTests.click(a, "退款");
		Intent refund = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RefundOrderActivity.class.getName(), refund.getComponent().getClassName());
		assertEquals("21", refund.getStringExtra("order_id"));

		app.reply("Order_List", "{code:200,data:[]}");
		Activity empty = Robolectric.buildActivity(MyOrderManaActivity.class, new Intent().putExtra("index", 4)).setup().get();
		app.awaitReplies();
		assertEquals("暂无该类型订单", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.findViewById(R.id.v_5).isShown());
	}
}
