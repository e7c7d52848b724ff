package cn.melvirio.duojiaoplatform.sixth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
import cn.melvirio.duojiaoplatform.ui.sixth.SixthActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.ConfirmSixthGoodsOrderActivity;
import cn.melvirio.duojiaoplatform.wxapi.WXPayEntryActivity;

/** 确认订单：收货地址、商品、配送费和总价；微信或支付宝支付（替身回答未支付，订单仍待付款） */
@RunWith(RobolectricTestRunner.class)
public class ConfirmSixthOrderTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String ADDRESS = "{\"code\":200,\"data\":[{\"id\":8,\"name\":\"张三\",\"mobile\":\"13800000000\",\"area\":\"山西晋中平遥\",\"address\":\"南大街1号\",\"is_default\":1}]}";
	static final String PREPAY = "{\"code\":200,\"data\":[{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1\",\"sign\":\"s1\"}]}";
	static final String ORDER = "{\"code\":200,\"message\":\"下单成功\",\"data\":[{\"trade_no\":\"T100\",\"amount\":\"39.6\",\"notify_url\":\"http://pay.example/notify\"}]}";

	/** 从购物车栏“去结算”进入确认订单 */
	private Activity checkout() {
		AppTestSupport.login("7");
		SixthShopTest.shopReplies(app, 4);
		SixthActivity home = Robolectric.buildActivity(SixthActivity.class).setup().get();
		app.awaitReplies();
		home.findViewById(R.id.tv_shopcar_bottom_buy).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ConfirmSixthGoodsOrderActivity.class.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(ConfirmSixthGoodsOrderActivity.class, intent).setup().get();
		app.awaitReplies();
		return a;
	}

	private void waitFinished(Activity a) {
		for (int i = 0; i < 50 && !a.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Test
	public void confirmAndPayByAlipayStaysUnpaid() {
		app.reply("sh_Address_List", ADDRESS);
		Activity a = checkout();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("张三"));
		assertTrue(texts.contains("山西晋中平遥南大街1号"));
		assertTrue(texts.contains("x4"));
		assertTrue(texts.contains("免配送费"));
		assertTrue(texts.contains("总计  ¥ 39.60"));

		// 未选支付方式
		a.findViewById(R.id.tv_order_add).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

		app.reply("sh_Order_Add", ORDER);
		a.findViewById(R.id.ll_order_pay_ali).performClick();
		((EditText) a.findViewById(R.id.et_order_remark)).setText("下午送");
		a.findViewById(R.id.tv_order_add).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("sh_Order_Add");
		assertEquals("8", sent.get("address_id"));
		assertEquals("2", sent.get("pay_type"));
		assertEquals("下午送", sent.get("remark"));
		// 商品的 id（不是购物车行的 id）和数量
		assertEquals("[{\"goods_id\":\"5\",\"sum\":\"4\"}]", sent.get("goods_json"));

		waitFinished(a);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertFalse(shadowOf(a).getResultCode() == Activity.RESULT_OK);
	}

	@Test
	public void payByWechatStaysUnpaid() {
		app.reply("sh_Address_List", ADDRESS);
		Activity a = checkout();
		app.reply("sh_Order_Add", ORDER);
		app.reply("Order_WxPrepay", PREPAY);
		a.findViewById(R.id.ll_order_pay_wx).performClick();
		a.findViewById(R.id.tv_order_add).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("sh_Order_Add").get("pay_type"));
		Map<String, String> prepay = app.lastRequest("Order_WxPrepay");
		assertEquals("T100", prepay.get("trade_no"));
		assertEquals("3960", prepay.get("total_fee"));

		// 微信回到 WXPayEntryActivity：替身回答未支付（取消）
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void noAddressAskForOneAndPaidAnswerSetByTest() {
		app.reply("sh_Address_List", "{\"code\":200,\"data\":[]}");
		Activity a = checkout();
		assertTrue(AppTestSupport.texts(a).contains("+ 添加收货地址"));
		a.findViewById(R.id.ll_order_pay_wx).performClick();
		a.findViewById(R.id.tv_order_add).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(null, app.lastRequest("sh_Order_Add"));

		// 添加地址后回来，重新读默认地址
		a.findViewById(R.id.tv_order_add_address).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		app.reply("sh_Address_List", ADDRESS);
		shadowOf(a).receiveResult(add, Activity.RESULT_OK, new Intent());
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(a).contains("张三"));

		// 微信答“已支付”（仅测试自己设置）
		WXAPIFactory.setPayErrCodeForTestsOnly(0);
		try {
			app.reply("sh_Order_Add", ORDER);
			app.reply("Order_WxPrepay", PREPAY);
			a.findViewById(R.id.tv_order_add).performClick();
			app.awaitReplies();
			Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		} finally {
			WXAPIFactory.setPayErrCodeForTestsOnly(null);
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}
}
