package cn.melvirio.duojiaoplatform.sixth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsOrderList;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.AddSixthGoodsCommentsActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SixthGoodsOrderDetailsActivity;

/** 订单详情：按状态的操作（取消、付款、确认收货、删除、评价带星级） */
@RunWith(RobolectricTestRunner.class)
public class SixthOrderDetailsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	private Activity open(int status, int payWay) {
		AppTestSupport.login("7");
		SixthGoodsOrderList.DataBean order = JSON.parseObject(SixthOrdersTest.order(status, payWay), SixthGoodsOrderList.DataBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SixthGoodsOrderDetailsActivity.class).putExtra("order", order);
		return Robolectric.buildActivity(SixthGoodsOrderDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void unpaidOrderPayStaysUnpaidThenCancel() {
		Activity a = open(1, 2);
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("山西平遥南大街1号"));
		assertTrue(texts.contains("¥ 5.00"));
		assertTrue(texts.contains("总计  ¥ 39.60"));
		assertTrue(texts.contains("实付款"));
		assertTrue(texts.contains("订单编号：D2021"));
		assertTrue(texts.contains("支付方式：支付宝支付"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_order_button1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_order_button3).getVisibility());

		app.reply("sh_Order_Pay", ConfirmSixthOrderTest.ORDER);
		a.findViewById(R.id.tv_order_pay).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("sh_Order_Pay").get("pay_type"));
		for (int i = 0; i < 50 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			SixthOrdersTest.sleep();
		}
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		app.reply("sh_Order_Del", "{\"code\":200,\"message\":\"订单已取消\"}");
		a.findViewById(R.id.tv_order_cancel).performClick();
		SixthOrdersTest.click(a, "确定");
		app.awaitReplies();
		assertEquals("21", app.lastRequest("sh_Order_Del").get("order_id"));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void confirmReceipt() {
		Activity a = open(3, 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_order_button3).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_order_price_pay).getVisibility());
		app.reply("sh_Order_Success", "{\"code\":201,\"message\":\"订单状态已变化\"}");
		a.findViewById(R.id.tv_order_confirm).performClick();
		assertTrue(AppTestSupport.texts(a).contains("确定完成该订单？"));
		SixthOrdersTest.click(a, "确定");
		app.awaitReplies();
		assertEquals("订单状态已变化", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		app.reply("sh_Order_Success", "{\"code\":200,\"message\":\"已确认收货\"}");
		a.findViewById(R.id.tv_order_confirm).performClick();
		SixthOrdersTest.click(a, "确定");
		app.awaitReplies();
		assertEquals("21", app.lastRequest("sh_Order_Success").get("order_id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void reviewWithStarsAndPhoto() throws Exception {
		Activity details = open(4, 1);
		details.findViewById(R.id.tv_order_comments).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(AddSixthGoodsCommentsActivity.class, intent).setup().get();

		View view1 = a.findViewById(R.id.mSixthGoodsCommentsView1);
		view1.findViewById(R.id.iv_star3).performClick();
		assertEquals("3分", ((TextView) view1.findViewById(R.id.tv_star_score)).getText().toString());

		a.findViewById(R.id.tv_add_comments_confirm).performClick();
		assertEquals("请输入您的评价", ShadowToast.getTextOfLatestToast());

		// 选一张照片（系统选图的结果）
		File photo = File.createTempFile("review", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		a.findViewById(R.id.iv_add_comments_upload).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		app.reply("sh_Order_Evaluate", "{\"code\":200,\"message\":\"评价成功\"}");
		((EditText) a.findViewById(R.id.et_add_comments_content)).setText("很新鲜");
		a.findViewById(R.id.tv_add_comments_confirm).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("sh_Order_Evaluate");
		assertEquals("21", sent.get("order_id"));
		assertEquals("很新鲜", sent.get("contents"));
		assertEquals("3", sent.get("ms_star"));
		assertEquals("5", sent.get("fw_star"));
		assertEquals("5", sent.get("wl_star"));
		assertTrue(sent.get("imgs_str").length() > 20);
		assertTrue(a.isFinishing());

		// 评价完成，详情也带着结果关闭（订单列表据此刷新）
		shadowOf(details).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertTrue(details.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		photo.delete();
	}

	@Test
	public void finishedOrderDelete() {
		Activity a = open(5, 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_order_button5).getVisibility());
		app.reply("sh_Order_Del", "{\"code\":200,\"message\":\"订单已删除\"}");
		a.findViewById(R.id.tv_order_delete).performClick();
		assertTrue(AppTestSupport.texts(a).contains("确定删除该订单？"));
		SixthOrdersTest.click(a, "确定");
		app.awaitReplies();
		assertEquals("21", app.lastRequest("sh_Order_Del").get("order_id"));
		assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
