package cn.melvirio.duojiaoplatform.fifth.merchant;

import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.click;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.list;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.next;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.returnResult;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.row;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.OrderDetailActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.SendCourierActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopOrderManaActivity;

/** 商家订单：按状态看订单、详情、选物流公司填单号发货；退款订单同意或填原因拒绝 */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrdersTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String ORDER = "{order_info:[{id:31,order_chirld_no:'SO2024031',payable_amount:25,status:2,add_time:'2024-03-01 10:00',"
			+ "accept_name:'王五',mobile:'13800000000',post_code:'266000',area:'青岛市崂山区',address:'海尔路1号'}],"
			+ "order_goods:[{goods_name:'红富士苹果',quantity:2,goods_price:12.5}]}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void shipAnOrderWithACourierAndNumber() {
		app.reply("Shop_OrderList", "{code:200,data:[" + ORDER + "]}");
		ShopOrderManaActivity a = Robolectric.buildActivity(ShopOrderManaActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("0", MerchantTests.sent(app, "Shop_OrderList", "status").get(0));
		ListView lv = list(a.findViewById(R.id.vp_orderlist));
		View row = row(lv, 0);
		assertTrue(AppTestSupport.texts(a).contains("订单号：SO2024031"));

		// 待发货的订单：点“确认发货”（发货页一打开就取物流公司）
		app.reply("Shop_GetWL", "{code:200,data:[{code:'shunfeng',name:'顺丰速运'},{code:'yuantong',name:'圆通速递'}]}");
		row.findViewById(R.id.tv_order_left).performClick();
		SendCourierActivity s = next(a, SendCourierActivity.class);
		app.awaitReplies();
		assertEquals("王五", ((TextView) s.findViewById(R.id.tv_courier_name)).getHint().toString());
		assertEquals("青岛市崂山区海尔路1号", ((TextView) s.findViewById(R.id.tv_courier_address)).getHint().toString());
		click(s, "确认发货");
		assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());

		click(s, R.id.tv_courier_deliver);
		MerchantTests.pick(s, R.id.lv_filter_job, 1);
		assertEquals("圆通速递", text(s, R.id.tv_courier_deliver));
		click(s, "确认发货");
		assertEquals("请输入物流单号", ShadowToast.getTextOfLatestToast());

		app.reply("Shop_Deliver", "{code:200,message:'发货成功'}");
		MerchantTests.type(s, R.id.et_courier_deliver, "YT1234567890");
		click(s, "确认发货");
		app.awaitReplies();
		assertEquals("31", app.lastRequest("Shop_Deliver").get("order_id"));
		assertEquals("yuantong", app.lastRequest("Shop_Deliver").get("express_code"));
		assertEquals("圆通速递", app.lastRequest("Shop_Deliver").get("express_name"));
		assertEquals("YT1234567890", app.lastRequest("Shop_Deliver").get("express_no"));
		assertTrue(s.isFinishing());

		// 回到订单列表：重新取这一页
		app.reply("Shop_OrderList", "{code:201,message:'暂无'}");
		returnResult(a, s);
		app.awaitReplies();
		assertEquals("暂无该类型订单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderDetailsOfferShippingOnlyWhenPaid() {
		app.reply("Shop_OrderInfo", "{code:200,data:{order:{id:31,order_chirld_no:'SO2024031',status:2,accept_name:'王五',mobile:'13800000000',"
				+ "area:'青岛市崂山区',address:'海尔路1号',payable_amount:25,add_time:'2024-03-01',payment_time:'2024-03-01',payment_name:'微信'},"
				+ "goods_list:[{goods:{goods_name:'红富士苹果',goods_price:12.5,quantity:2}}]}}");
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "31")).setup().get();
		app.awaitReplies();
		assertEquals("31", app.lastRequest("Shop_OrderInfo").get("order_id"));
		assertTrue(AppTestSupport.texts(d).contains("收货人：王五    13800000000"));
		assertTrue(AppTestSupport.texts(d).contains("红富士苹果"));
		click(d, "发货");
		SendCourierActivity s = next(d, SendCourierActivity.class);
		assertEquals("31", s.getIntent().getStringExtra("order_id"));

		app.reply("Shop_OrderInfo", "{code:200,data:{order:{id:32,status:1,accept_name:'赵六'}}}");
		OrderDetailActivity unpaid = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "32")).setup().get();
		app.awaitReplies();
		assertEquals(View.GONE, unpaid.findViewById(R.id.tv_order_send).getVisibility());
	}

	static String refund(int id, int status) {
		return "{order_info:[{id:" + id + ",ct_name:'果园小铺',order_amount:25,refund_status:" + status + "}],"
				+ "order_goods:[{goods_name:'红富士苹果',quantity:1,goods_price:25}]}";
	}

	@Test
	public void refundsAreApprovedOrRefusedWithAReason() {
		app.reply("Shop_OrderRefundList", "{code:200,data:[" + refund(41, 1) + "," + refund(42, 1) + "," + refund(43, 2) + "]}");
		RefundOrderListActivity a = Robolectric.buildActivity(RefundOrderListActivity.class, new Intent().putExtra("type", 2)).setup().get();
		app.awaitReplies();
		ListView lv = list(a.findViewById(R.id.fl_fragment));
		assertEquals("已通过", ((TextView) row(lv, 2).findViewById(R.id.tv_orderstate)).getText().toString());

		// 通过第一单
		app.reply("Shop_ConfirmRefund", "{code:200,message:'已同意退款'}");
		row(lv, 0).findViewById(R.id.tv_order_right).performClick();
		click(a, "确定");
		app.awaitReplies();
		assertEquals("41", app.lastRequest("Shop_ConfirmRefund").get("order_id"));
		assertEquals("已同意退款", ShadowToast.getTextOfLatestToast());

		// 拒绝：原因不能为空
		app.reply("Shop_RefuseRefund", "{code:200,message:'已拒绝'}");
		row(lv, 0).findViewById(R.id.tv_order_left).performClick();
		click(a, "确定");
		click(a, "确定");
		assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
		MerchantTests.type(a, R.id.et_add_bbs_comments, "商品已发出");
		click(a, "确定");
		app.awaitReplies();
		assertEquals("41", app.lastRequest("Shop_RefuseRefund").get("order_id"));
		assertEquals("商品已发出", app.lastRequest("Shop_RefuseRefund").get("contents"));

		// 再拒绝另一单：发的是这一单的 id
		row(lv, 1).findViewById(R.id.tv_order_left).performClick();
		click(a, "确定");
		MerchantTests.type(a, R.id.et_add_bbs_comments, "超过退款期限");
		click(a, "确定");
		app.awaitReplies();
		assertEquals("42", app.lastRequest("Shop_RefuseRefund").get("order_id"));
		assertEquals("超过退款期限", app.lastRequest("Shop_RefuseRefund").get("contents"));
	}
}
