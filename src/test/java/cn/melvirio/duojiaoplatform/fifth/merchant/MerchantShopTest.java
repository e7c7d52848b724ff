package cn.melvirio.duojiaoplatform.fifth.merchant;

import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.click;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.next;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.png;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.returnResult;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.row;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.text;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.EditMyShopInfoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.MyShopGoodsList;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.MyStoreManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopAmountManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopCouponManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopOrderManaActivity;

/** 我的店铺：余额与菜单、店铺管理（封面、上下架数、商品上下架）、店铺编辑 */
@RunWith(RobolectricTestRunner.class)
public class MerchantShopTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String INFO = "{code:200,data:{sj_sum:'3',xj_sum:'1',info:[{name:'果园小铺',linkman:'张三',mobile:'13800000000',"
			+ "avatar:'http://img.duojiao.example/door.png',background:'http://img.duojiao.example/cover.png',city_id:12,city_name:'青岛市',"
			+ "area_id:120,area_name:'崂山区',town:'沙子口街道',address:'海尔路1号',infor:'自家果园'}]}}";
	static final String GOODS = "{code:200,data:[{id:5,img_src:'',oprice:15,price:12.5,title:'红富士苹果',status:1},"
			+ "{id:6,img_src:'',oprice:2,price:1.2,title:'土鸡蛋',status:2}]}";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.login("7");
		Files.copy(png("door.png").toPath(), new File(app.data(), "door.png").toPath());
		Files.copy(png("cover.png").toPath(), new File(app.data(), "cover.png").toPath());
		app.reply("Shop_Info", INFO);
		app.reply("Shop_GoodsList", GOODS);
	}

	static void menu(MyStoreManaActivity m, int position) {
		GridView gv = (GridView) m.findViewById(R.id.gv_menus);
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
	}

	@Test
	public void merchantHomeOpensTheShopAndEditsIt() {
		app.reply("Shop_Finance", "{code:200,data:[{shop_name:'果园小铺',amount:'320.5',total_amount:'1280'}]}");
		MyStoreManaActivity m = Robolectric.buildActivity(MyStoreManaActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("果园小铺", text(m, R.id.tv_title));
		assertEquals("320.50", text(m, R.id.tv_shop_amount));
		Class<?>[] screens = { MyShopGoodsList.class, ShopManaActivity.class, ShopOrderManaActivity.class, ShopAmountManaActivity.class,
				RefundOrderListActivity.class, ShopCouponManaActivity.class };
		for (int i = 0; i < screens.length; i++) {
			menu(m, i);
			Intent started = shadowOf(m).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i == 4) {
				assertEquals(2, started.getIntExtra("type", 0));// 商家的退款订单
			}
		}
		shadowOf(m).getNextStartedActivityForResult();

		menu(m, 1);
		ShopManaActivity s = next(m, ShopManaActivity.class);
		app.awaitReplies();
		assertEquals("3\n已上架", text(s, R.id.tv_shop_goods_sj));
		assertEquals("1\n已下架", text(s, R.id.tv_shop_goods_xj));

		click(s, "编辑");
		final EditMyShopInfoActivity e = next(s, EditMyShopInfoActivity.class);
		app.awaitReplies();
		assertEquals("果园小铺", text(e, R.id.et_store_name));
		assertEquals("青岛市崂山区", text(e, R.id.tv_store_city));
		type(e, R.id.et_store_phone, "12345");
		click(e, "保存");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(e, R.id.et_store_phone, "13900000000");
		type(e, R.id.et_store_name, "果园小铺(崂山店)");
		app.reply("Shop_Update", "{code:200,message:'修改成功'}");
		click(e, "保存");
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Shop_Update");
		assertEquals("果园小铺(崂山店)", sent.get("shop_name"));
		assertEquals("张三", sent.get("shop_linkMan"));
		assertEquals("13900000000", sent.get("shop_mobile"));
		assertEquals("12", sent.get("shop_city"));
		assertEquals("120", sent.get("shop_area"));
		assertEquals("2", sent.get("type"));
		assertTrue(sent.get("shop_img").length() > 20);
		assertTrue(sent.get("shop_background").length() > 20);
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());

		// 改好后店铺管理重新取店铺信息再关闭，我的店铺也跟着关闭
		returnResult(s, e);
		app.awaitReplies();
		assertTrue(s.isFinishing());
		returnResult(m, s);
		assertTrue(m.isFinishing());
	}

	@Test
	public void goodsGoOffAndOnTheShelf() {
		ShopManaActivity s = Robolectric.buildActivity(ShopManaActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		ListView lv = MerchantTests.list(s.findViewById(R.id.wrlv_goodslis));
		app.reply("Shop_GoodsPutaway", "{code:200,message:'下架成功'}");
		row(lv, 0).findViewById(R.id.tv_goods_xj).performClick();
		app.awaitReplies();
		assertEquals("5", app.lastRequest("Shop_GoodsPutaway").get("goods_id"));
		assertEquals("2", app.lastRequest("Shop_GoodsPutaway").get("type"));
		assertEquals("2\n已上架", text(s, R.id.tv_shop_goods_sj));
		assertEquals("2\n已下架", text(s, R.id.tv_shop_goods_xj));
		row(lv, 0).findViewById(R.id.tv_goods_xj).performClick();
		assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());

		app.reply("Shop_GoodsPutaway", "{code:200,message:'上架成功'}");
		row(lv, 1).findViewById(R.id.tv_goods_sj).performClick();
		app.awaitReplies();
		assertEquals("6", app.lastRequest("Shop_GoodsPutaway").get("goods_id"));
		assertEquals("1", app.lastRequest("Shop_GoodsPutaway").get("type"));

		// 只看已下架的
		click(s, R.id.tv_shop_goods_xj);
		app.awaitReplies();
		assertEquals(1, MerchantTests.count(lv));
		assertEquals("已下架", ((TextView) row(lv, 0).findViewById(R.id.tv_goods_sxj)).getText().toString());
	}
}
