package cn.melvirio.duojiaoplatform.sixth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.server.StubServer;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SixthGoodsOrderDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SixthGoodsOrderListActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.UserInfoActivity6;
import cn.melvirio.duojiaoplatform.wxapi.WXPayEntryActivity;

/** 我的订单：按状态分页列出，取消、付款（替身回答未支付）、进详情 */
@RunWith(RobolectricTestRunner.class)
public class SixthOrdersTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static String order(int status, int payWay) {
		return "{\"order_info\":[{\"id\":21,\"order_chirld_no\":\"D2021\",\"order_amount\":39.6,\"payable_amount\":39.6,\"status\":" + status
				+ ",\"payment_way\":" + payWay + ",\"express_money\":5,\"accept_name\":\"张三\",\"mobile\":\"13800000000\",\"area\":\"山西平遥\","
				+ "\"address\":\"南大街1号\",\"message\":\"下午送\",\"add_time\":\"2024-05-01 10:00\"}],"
				+ "\"order_goods\":[{\"id\":1,\"goods_name\":\"白菜\",\"quantity\":4,\"goods_price\":9.9}]}";
	}

	/** 个人中心点“待付款”，打开订单列表的第 2 页（状态 1） */
	private FragmentActivity openUnpaid() {
		AppTestSupport.login("7");
		Activity center = Robolectric.buildActivity(UserInfoActivity6.class).setup().get();
		center.findViewById(R.id.tv_user_info_order1).performClick();
		Intent intent = shadowOf(center).getNextStartedActivity();
		assertEquals(SixthGoodsOrderListActivity.class.getName(), intent.getComponent().getClassName());
		FragmentActivity a = Robolectric.buildActivity(SixthGoodsOrderListActivity.class, intent).setup().get();
		app.awaitReplies();
		AppTestSupport.waitQuiet(app.server(), 200, 5000, 300);
		return a;
	}

	/** 系统重建后（如进程被回收再回来），各页仍按自己的状态取单 */
	@Test
	public void pagesKeepTheirStatusWhenRecreated() {
		AppTestSupport.login("7");
		ActivityController<SixthGoodsOrderListActivity> c = Robolectric.buildActivity(SixthGoodsOrderListActivity.class,
				new Intent().putExtra("index", 2)).setup();
		AppTestSupport.waitQuiet(app.server(), 200, 5000, 300);
		List<String> opened = app.sent("sh_Order_List", "status", 0);
		int sent = app.server().calls().size();
		c.recreate();
		AppTestSupport.waitQuiet(app.server(), 200, 5000, 300);
		assertEquals(opened, app.sent("sh_Order_List", "status", sent));
	}

	static View page(FragmentActivity a, int index) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mLazyViewPager + ":" + index).getView();
	}

	@Test
	public void unpaidOrdersCancelAndPay() {
		app.reply("sh_Order_List", "{\"code\":200,\"data\":[" + order(1, 2) + "]}");
		FragmentActivity a = openUnpaid();
		assertTrue(((RadioButton) a.findViewById(R.id.rb_order2)).isChecked());
		boolean asked = false;
		for (StubServer.Call c : app.server().calls()) {
			asked |= "sh_Order_List".equals(c.method) && "1".equals(c.params.get("status"));
		}
		assertTrue(asked);
		View page = page(a, 1);
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("待付款"));
		assertTrue(texts.contains("总价：¥ 39.60"));
		assertTrue(texts.contains("白菜"));

		// 付款：支付宝，替身回答未支付，订单仍待付款
		app.reply("sh_Order_Pay", ConfirmSixthOrderTest.ORDER);
		page.findViewById(R.id.tv_order_pay).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("sh_Order_Pay");
		assertEquals("21", sent.get("order_id"));
		assertEquals("2", sent.get("pay_type"));
		for (int i = 0; i < 50 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		// 取消：确认后按订单 id 删除，列表重新读取
		app.reply("sh_Order_Del", "{\"code\":200,\"message\":\"订单已取消\"}");
		page.findViewById(R.id.tv_order_cancel).performClick();
		assertTrue(AppTestSupport.texts(a).contains("确定取消该订单？"));
		int before = app.server().calls().size();
		click(a, "确定");
		app.awaitReplies();
		assertEquals("21", app.lastRequest("sh_Order_Del").get("order_id"));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("sh_Order_List", app.server().calls().get(app.server().calls().size() - 1).method);
		assertTrue(app.server().calls().size() > before + 1);

		// 进订单详情
		page.findViewById(R.id.ll_order_item).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SixthGoodsOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void payByWechatFromTheListClosesItsOwnWaitDialog() {
		app.reply("sh_Order_List", "{\"code\":200,\"data\":[" + order(1, 1) + "]}");
		FragmentActivity a = openUnpaid();
		app.reply("sh_Order_List", "{\"code\":200,\"data\":[" + order(1, 1) + "]}");
		app.reply("sh_Order_Pay", ConfirmSixthOrderTest.ORDER);
		app.reply("Order_WxPrepay", ConfirmSixthOrderTest.PREPAY);
		page(a, 1).findViewById(R.id.tv_order_pay).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("sh_Order_Pay").get("pay_type"));
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(AppTestSupport.texts(a).toString(), AppTestSupport.texts(a).contains("正在支付，请稍后..."));
	}

	/** 点击写着 text 的控件（先找对话框，再找界面） */
	static void click(Activity a, String text) {
		List<View> roots = AppTestSupport.windows(a);
		for (int i = roots.size() - 1; i >= 0; i--) {
			ArrayList<View> found = new ArrayList<View>();
			roots.get(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			for (View v : found) {
				if (v.isClickable() && text.contentEquals(((android.widget.TextView) v).getText())) {
					v.performClick();
					return;
				}
			}
		}
		throw new AssertionError("no " + text);
	}

	static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
