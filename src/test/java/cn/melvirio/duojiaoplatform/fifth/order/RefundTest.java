package cn.melvirio.duojiaoplatform.fifth.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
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
import cn.melvirio.duojiaoplatform.ui.fifth.activity.OrderComplainActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderListActivity;

/** 退款：选原因、写说明申请；退款列表（买家 type 1）撤销、删除；详情和进度；投诉商家 */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	static String refundOrder(int id, int refundStatus) {
		return "{order_info:[{id:" + id + ",ct_id:3,ct_name:'果园小铺',order_amount:39.6,express_money:5,refund_status:" + refundStatus + "}],"
				+ "order_goods:[{id:1,goods_name:'红富士苹果',quantity:2,goods_price:17.3}]}";
	}

	@Test
	public void requestWithReasonAndDescription() {
		app.reply("Order_RefundType", "{code:200,data:[{id:2,contents:'不想要了'},{id:3,contents:'商品缺货'}]}");
		Activity a = Robolectric.buildActivity(RefundOrderActivity.class, new Intent().putExtra("order_id", "21")).setup().get();
		app.awaitReplies();
		assertEquals("21", app.lastRequest("Order_RefundType").get("order_id"));
		View commit = a.findViewById(R.id.tv_refund_commit);
		commit.performClick();
		assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.tv_refund_type).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("不想要了"));
		OrderTests.click(a, "商品缺货");
		assertEquals("商品缺货", ((TextView) a.findViewById(R.id.tv_refund_type)).getText().toString());
		commit.performClick();
		assertEquals("请输入退款描述", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.et_refund_content)).setText("一直没发货");
		app.reply("Order_Refund", "{code:200,message:'申请成功'}");
		commit.performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Order_Refund");
		assertEquals("21", sent.get("order_id"));
		assertEquals("3", sent.get("refundType_id"));
		assertEquals("一直没发货", sent.get("contents"));
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void listCancelDeleteDetailsAndComplain() {
		// “我的”里的退款/售后（FifthFragment4 带 type 1）
		app.reply("Order_RefundList", "{code:200,data:[" + refundOrder(21, 1) + "," + refundOrder(22, 3) + "]}");
		Activity a = Robolectric.buildActivity(RefundOrderListActivity.class, new Intent().putExtra("type", 1)).setup().get();
		app.awaitReplies();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("待审核"));
		assertTrue(texts.contains("退款失败"));

		app.reply("Order_CancelRefund", "{code:200,message:'已撤销'}");
		OrderTests.click(a, "撤销退款");
		assertTrue(AppTestSupport.texts(a).contains("确定撤销退款？"));
		OrderTests.click(a, "确定");
		app.awaitReplies();
		assertEquals("21", app.lastRequest("Order_CancelRefund").get("order_id"));
		assertEquals("已撤销", ShadowToast.getTextOfLatestToast());

		app.reply("Order_Del", "{code:200,message:'删除成功'}");
		OrderTests.click(a, "删除订单");
		OrderTests.click(a, "确定");
		app.awaitReplies();
		assertEquals("22", app.lastRequest("Order_Del").get("order_id"));

		// 详情：退款进度（最新在前）
		OrderTests.row(OrderTests.list(a.findViewById(R.id.fl_fragment)), 1).performClick();
		Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RefundOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("type", 0));
		app.reply("Order_RefundInfo", "{code:200,data:{ct_mobile:'13600000000',order:{id:22,order_no:'N22',order_chirld_no:'D22',ct_id:3,"
				+ "order_amount:39.6,express_money:5,payable_amount:39.6,payment_name:'微信',accept_name:'张三',mobile:'13800000000',area:'山西平遥',address:'南大街1号'},"
				+ "goods_list:[{goods:{id:31,goods_name:'红富士苹果',goods_price:17.3,quantity:2,ct_name:'果园小铺'}}],"
				+ "refund:[{status:3,contents:'已发货',add_time:'05-03'},{status:1,contents:'商品缺货',add_time:'05-02'}]}}");
		Activity d = Robolectric.buildActivity(RefundOrderDetailsActivity.class, detail).setup().get();
		app.awaitReplies();
		assertEquals("22", app.lastRequest("Order_RefundInfo").get("order_id"));
		texts = AppTestSupport.texts(d);
		assertTrue(texts.toString(), texts.contains("商家已拒绝您的退款申请。\n拒绝原因：已发货"));
		assertTrue(texts.contains("发起退款申请。\n退款原因：商品缺货"));
		assertTrue(texts.contains("订单号码：D22"));

		// 投诉商家
		OrderTests.click(d, "投诉商家");
		Intent complain = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(OrderComplainActivity.class.getName(), complain.getComponent().getClassName());
		Activity c = Robolectric.buildActivity(OrderComplainActivity.class, complain).setup().get();
		// 店铺名和订单号显示为提示文字
		assertEquals("果园小铺", ((TextView) c.findViewById(R.id.tv_ct_name)).getHint().toString());
		assertEquals("N22", ((TextView) c.findViewById(R.id.tv_order_no)).getHint().toString());
		c.findViewById(R.id.tv_complain_commit).performClick();
		assertEquals("请输入投诉原因", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.et_complain_content)).setText("拒绝退款");
		app.reply("Order_AddComplain", "{code:200,message:'投诉成功'}");
		c.findViewById(R.id.tv_complain_commit).performClick();
		app.awaitReplies();
		assertEquals("22", app.lastRequest("Order_AddComplain").get("order_id"));
		assertEquals("拒绝退款", app.lastRequest("Order_AddComplain").get("contents"));
		assertTrue(c.isFinishing());

		// 详情里删除成功后，列表重读
		d.finish();
		int lists = OrderTests.count(app, "Order_RefundList");
		shadowOf(a).receiveResult(detail, Activity.RESULT_OK, new Intent());
		app.awaitReplies();
		assertEquals(lists + 1, OrderTests.count(app, "Order_RefundList"));
	}
}
