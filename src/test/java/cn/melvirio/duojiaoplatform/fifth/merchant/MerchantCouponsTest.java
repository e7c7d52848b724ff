package cn.melvirio.duojiaoplatform.fifth.merchant;

import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.click;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.list;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.next;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.returnResult;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.row;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.text;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import an.melvirio.appoaframework.utils.MD5;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.AddShopCouponActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopCouponGoodsActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopCouponManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.ShopCouponGoodsFragment;

/** 商家优惠券：列表、添加（满减金额、起止日期、适用商品）、编辑删除、查看适用商品 */
@RunWith(RobolectricTestRunner.class)
public class MerchantCouponsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String COUPONS = "{code:200,data:[{id:61,coupon_name:'店铺满减券',full_money:100,sub_money:10,start_date:'2024-03-01',end_date:'2024-04-01'},"
			+ "{id:62,coupon_name:'店铺满减券',full_money:50,sub_money:5,start_date:'2024-03-01',end_date:'2024-04-01'}]}";
	static final String GOODS = "{code:200,data:[{id:5,title:'红富士苹果',price:12.5,oprice:15},{id:6,title:'土鸡蛋',price:1.2,oprice:1.5}]}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void addACouponWithAmountsDatesAndGoods() {
		app.reply("shop_GetCouponList", COUPONS);
		ShopCouponManaActivity m = Robolectric.buildActivity(ShopCouponManaActivity.class, new Intent().putExtra("type", 2)).setup().get();
		app.awaitReplies();
		assertEquals(MD5.GetMD5Code("7"), app.lastRequest("shop_GetCouponList").get("token"));
		assertTrue(AppTestSupport.texts(m).contains("满100元可用"));

		click(m, "添加优惠券");
		AddShopCouponActivity a = next(m, AddShopCouponActivity.class);
		click(a, "添加");
		assertEquals("请输入满足金额", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_price_man, "100");
		type(a, R.id.et_price_jian, "10");
		click(a, R.id.tv_time_end);
		assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_time_start);
		click(a, "确定");
		click(a, R.id.tv_time_end);
		click(a, "确定");
		assertEquals(day(0), text(a, R.id.tv_time_start));
		assertEquals(day(1), text(a, R.id.tv_time_end));

		// 适用商品：勾两件，完成
		app.reply("Shop_GoodsList", GOODS);
		click(a, R.id.tv_coupon_goods);
		ShopCouponGoodsActivity g = next(a, ShopCouponGoodsActivity.class);
		app.awaitReplies();
		click(g, "完成");
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		ListView lv = list(g.findViewById(R.id.fl_fragment));
		row(lv, 0).performClick();
		row(lv, 1).performClick();
		// 上拉取第二页，已勾的两件不丢
		app.reply("Shop_GoodsList", "{code:200,data:[{id:7,title:'小米',price:5,oprice:6}]}");
		ShopCouponGoodsFragment goods = (ShopCouponGoodsFragment) g.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		goods.onLoadMore(goods.getPullToRefreshListView());
		app.awaitReplies();
		row(lv, 2).performClick();
		click(g, "完成");
		assertEquals("5,6,7", shadowOf(g).getResultIntent().getStringExtra("goodsIds"));
		returnResult(a, g);
		assertEquals("已选择", text(a, R.id.tv_coupon_goods));

		app.reply("shop_AddCoupon", "{code:200,message:'添加成功'}");
		click(a, "添加");
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("shop_AddCoupon");
		assertEquals(MD5.GetMD5Code("7"), sent.get("token"));
		assertEquals("100", sent.get("full_money"));
		assertEquals("10", sent.get("sub_money"));
		assertEquals(day(0), sent.get("start_date"));
		assertEquals(day(1), sent.get("end_date"));
		assertEquals("5,6,7", sent.get("goodsIds"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		// 回到列表：重新取
		int before = MerchantTests.sent(app, "shop_GetCouponList", "user_id").size();
		returnResult(m, a);
		app.awaitReplies();
		assertEquals(before + 1, MerchantTests.sent(app, "shop_GetCouponList", "user_id").size());
	}

	@Test
	public void discountMustStayBelowTheThreshold() {
		AddShopCouponActivity a = Robolectric.buildActivity(AddShopCouponActivity.class, new Intent()).setup().get();
		type(a, R.id.et_price_jian, "10");// 还没有满足金额
		assertEquals("", text(a, R.id.et_price_jian));
		type(a, R.id.et_price_man, "100");
		type(a, R.id.et_price_jian, "100");
		assertEquals("", text(a, R.id.et_price_jian));
		type(a, R.id.et_price_jian, "20");
		type(a, R.id.et_price_man, "20");// 满足金额不大于优惠金额：两者清空
		assertEquals("", text(a, R.id.et_price_man));
		assertEquals("", text(a, R.id.et_price_jian));
	}

	@Test
	public void deleteSelectedCouponsAndSeeACouponsGoods() {
		app.reply("shop_GetCouponList", COUPONS);
		ShopCouponManaActivity m = Robolectric.buildActivity(ShopCouponManaActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		ListView lv = list(m.findViewById(R.id.fl_fragment));

		// 不在编辑状态时点券：看适用商品
		row(lv, 1).performClick();
		app.reply("Coupon_GetCanUseGoodsList", GOODS);
		ShopCouponGoodsActivity g = next(m, ShopCouponGoodsActivity.class);
		app.awaitReplies();
		assertEquals("62", app.lastRequest("Coupon_GetCanUseGoodsList").get("coupon_id"));
		assertEquals(MD5.GetMD5Code("62"), app.lastRequest("Coupon_GetCanUseGoodsList").get("token"));
		assertEquals(View.GONE, g.findViewById(R.id.rl_edit_coupon).getVisibility());
		row(list(g.findViewById(R.id.fl_fragment)), 0).performClick();
		assertEquals(GoodsDetailActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

		// 编辑：先要选券
		click(m, "编辑");
		assertEquals(View.VISIBLE, m.findViewById(R.id.rl_edit_coupon).getVisibility());
		click(m, "删除");
		assertEquals("请选择要删除的优惠券", ShadowToast.getTextOfLatestToast());
		row(lv, 1).performClick();
		app.reply("shop_DelCtCoupon", "{code:200,message:'删除成功'}");
		click(m, "删除");
		click(m, "确定");
		app.awaitReplies();
		assertEquals("62", app.lastRequest("shop_DelCtCoupon").get("ids"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// 全选后删除全部
		click(m, "全选");
		click(m, "删除");
		click(m, "确定");
		app.awaitReplies();
		assertEquals("61,62", app.lastRequest("shop_DelCtCoupon").get("ids"));
		click(m, "完成");
		assertEquals(View.VISIBLE, m.findViewById(R.id.tv_add_coupon).getVisibility());
	}
}
