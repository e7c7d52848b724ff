package cn.melvirio.duojiaoplatform.fifth.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.melvirio.duojiaoplatform.ui.fifth.activity.AddOrderEvaluateActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyRecommendActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.UsrOrderDetailActivity;

/** 评价：待评价订单的商品打星、写评价；我的评价 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void reviewAnItemWithStarsAndText() {
		app.reply("Order_Info", OrderDetailTest.info(4));
		Activity d = Robolectric.buildActivity(UsrOrderDetailActivity.class, new Intent().putExtra("order_id", "21")).setup().get();
		app.awaitReplies();
		OrderTests.click(d, "评价");
		Intent intent = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(AddOrderEvaluateActivity.class.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(AddOrderEvaluateActivity.class, intent).setup().get();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("红富士苹果"));
		assertTrue(texts.contains("x2"));
		assertTrue(texts.contains("商品与描述相符："));

		View confirm = a.findViewById(R.id.tv_add_comments_confirm);
		confirm.performClick();
		assertEquals("请输入您的评价", ShadowToast.getTextOfLatestToast());

		View stars = a.findViewById(R.id.mSixthGoodsCommentsView1);
		stars.findViewById(R.id.iv_star3).performClick();
		assertEquals("3分", ((TextView) stars.findViewById(R.id.tv_star_score)).getText().toString());
		((EditText) a.findViewById(R.id.et_add_comments_content)).setText("很甜");
		app.reply("Order_Evaluate", "{code:200,message:'评价成功'}");
		confirm.performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Order_Evaluate");
		assertEquals("21", sent.get("order_id"));
		assertEquals("31", sent.get("order_goods_id"));
		assertEquals("很甜", sent.get("contents"));
		assertEquals("3", sent.get("ms_star"));
		assertEquals("5", sent.get("fw_star"));
		assertEquals("5", sent.get("wl_star"));
		assertEquals("", sent.get("imgs_str"));
		assertTrue(a.isFinishing());

		// 评价成功：详情关闭，把结果交给订单列表刷新
		shadowOf(d).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
	}

	@Test
	public void myReviews() {
		app.reply("My_Evaluate", "{code:200,data:[{evaluate:{id:1,ct_id:3,ct_name:'果园小铺',goods_name:'红富士苹果',contents:'很甜',add_time:'2024-05-05',all_star:4}}]}");
		Activity a = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
		app.awaitReplies();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("果园小铺"));
		assertTrue(texts.contains("红富士苹果"));
		assertTrue(texts.contains("很甜"));
		View row = OrderTests.row(OrderTests.list(a.findViewById(R.id.fl_fragment)), 0);
		assertEquals(R.drawable.comments_star_selected, star(row, R.id.iv_star4));
		assertEquals(R.drawable.comments_star_normal, star(row, R.id.iv_star5));

		app.reply("My_Evaluate", "{code:200,data:[]}");
		Robolectric.buildActivity(MyRecommendActivity.class).setup();
		app.awaitReplies();
		assertEquals("暂无任何评价", ShadowToast.getTextOfLatestToast());
	}

	private static int star(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
