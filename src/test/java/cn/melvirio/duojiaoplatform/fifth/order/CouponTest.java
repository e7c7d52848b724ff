package cn.melvirio.duojiaoplatform.fifth.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CouponStoreActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyCouponManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;

/** 我的优惠券：四个标签（待领取、未使用、已使用、已过期）和数量，领取，去使用（选券下单见 CreateOrderTest） */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String COUPONS = "{code:200,data:[{totalList:['1','2','0','3'],dataList:["
			+ "{id:40,coupon_id:4,coupon_ct_id:3,coupon_name:'全场通用券',full_money:100,sub_money:10,start_date:'2024.05.01',end_date:'2024.06.01',coupon_group:1},"
			+ "{id:41,coupon_id:6,coupon_ct_id:3,coupon_name:'果园小铺券',full_money:30,sub_money:5,start_date:'2024.05.01',end_date:'2024.06.01',coupon_group:2}]}]}";

	static View page(FragmentActivity a, int index) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_orderlist + ":" + index).getView();
	}

	@Test
	public void myCouponsClaimAndUse() {
		AppTestSupport.login("7");
		app.reply("Coupon_GetUserCouponList", COUPONS);
		// “我的”里的优惠券（FifthFragment4 以请求 12 打开，不带参数）
		FragmentActivity a = Robolectric.buildActivity(MyCouponManaActivity.class).setup().get();
		app.awaitReplies();
		assertEquals("1", firstTag());
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("待领取(1)"));
		assertTrue(texts.contains("已过期(3)"));
		assertTrue(texts.contains("全场通用券"));
		assertTrue(texts.contains("满100元可用"));

		// 领取：按优惠券 id，成功后重读
		int lists = OrderTests.count(app, "Coupon_GetUserCouponList");
		app.reply("Coupon_UserRecieveCoupon", "{code:200,message:'领取成功'}");
		OrderTests.row(OrderTests.list(page(a, 0)), 0).findViewById(R.id.tv_coupon_get).performClick();
		app.awaitReplies();
		assertEquals("4", app.lastRequest("Coupon_UserRecieveCoupon").get("coupon_id"));
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertTrue(OrderTests.count(app, "Coupon_GetUserCouponList") > lists);

		// 未使用：通用券看可用店铺（按优惠券 id），店铺券进店铺
		a.findViewById(R.id.rl__2).performClick();
		assertTrue(a.findViewById(R.id.v_2).isShown());
		OrderTests.row(OrderTests.list(page(a, 1)), 0).findViewById(R.id.tv_coupon_get).performClick();
		Intent shops = shadowOf(a).getNextStartedActivity();
		assertEquals(CouponStoreActivity.class.getName(), shops.getComponent().getClassName());
		assertEquals("4", shops.getStringExtra("coupon_id"));
		OrderTests.row(OrderTests.list(page(a, 1)), 1).findViewById(R.id.tv_coupon_get).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra("id"));
	}

	/** 系统重建后（如进程被回收再回来），各标签仍取自己那一类券 */
	@Test
	public void tabsKeepTheirCategoryWhenRecreated() {
		AppTestSupport.login("7");
		app.reply("Coupon_GetUserCouponList", COUPONS);
		ActivityController<MyCouponManaActivity> c = Robolectric.buildActivity(MyCouponManaActivity.class).setup();
		app.awaitReplies();
		List<String> opened = app.sent("Coupon_GetUserCouponList", "tag", 0);
		int sent = app.server().calls().size();
		c.recreate();
		app.awaitReplies();
		assertEquals(opened, app.sent("Coupon_GetUserCouponList", "tag", sent));
	}

	private String firstTag() {
		for (cn.melvirio.duojiaoplatform.server.StubServer.Call c : app.server().calls()) {
			if ("Coupon_GetUserCouponList".equals(c.method)) {
				return c.params.get("tag");
			}
		}
		return null;
	}
}
