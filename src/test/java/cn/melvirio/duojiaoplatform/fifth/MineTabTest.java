package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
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
import cn.melvirio.duojiaoplatform.ui.fifth.FifthActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.ApplyForBussActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyOrderManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyTrackListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.UserCollectionActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.MyStoreManaActivity;

/** “我的”标签：入口、商家状态（审核中、已通过）、去购物车 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		app.reply("Banner_Index", "{code:200,data:[]}");
	}

	FifthActivity openMine(String status) {
		app.reply("My_Info", "{code:200,data:{info:[{status:" + status + "}]}}");
		FifthActivity a = Robolectric.buildActivity(FifthActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		a.findViewById(R.id.btn_main_tab4).performClick();
		app.awaitReplies();
		return a;
	}

	@Test
	public void approvedMerchantEntriesAndCart() {
		FifthActivity a = openMine("'1'");
		assertEquals("7", app.lastRequest("My_Info").get("user_id"));
		assertEquals("商家管理", ((TextView) a.findViewById(R.id.tv_apply4buss)).getText().toString());
		a.findViewById(R.id.ll_apply4buss).performClick();
		assertEquals(MyStoreManaActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.ll_collectshop).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(UserCollectionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("type", 0));
		a.findViewById(R.id.ll_ordernosend).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyOrderManaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("index", 0));
		a.findViewById(R.id.ll_orderrefund).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(RefundOrderListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
		a.findViewById(R.id.ll_history).performClick();
		assertEquals(MyTrackListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// 去购物车：切到购物车标签并取购物车
		app.reply("Cart_List", "{code:200,data:[]}");
		a.findViewById(R.id.ll_shopping_car).performClick();
		app.awaitReplies();
		assertTrue(((RadioButton) a.findViewById(R.id.btn_main_tab3)).isChecked());
		assertEquals("7", app.lastRequest("Cart_List").get("user_id"));

		// 再回到“我的”时重新取商家状态
		app.reply("My_Info", "{code:200,data:{info:[{status:'0'}]}}");
		a.findViewById(R.id.btn_main_tab4).performClick();
		app.awaitReplies();
		a.findViewById(R.id.ll_apply4buss).performClick();
		assertEquals("您提交的商家信息正在审核中，请耐心等待！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void notYetAMerchantChoosesATypeToApply() {
		FifthActivity a = openMine("null");
		assertEquals("申请成为商家", ((TextView) a.findViewById(R.id.tv_apply4buss)).getText().toString());
		a.findViewById(R.id.ll_apply4buss).performClick();
		ShopTests.idle();
		ShopTests.text(a, "个人商家").performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ApplyForBussActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
		assertEquals(1, next.getIntExtra("buss", 0));
	}
}
