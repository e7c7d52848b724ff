package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CreatOrderActivity2;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderListActivity;

/** 交给第二部分的两个页面：确认订单收下购物车/立即购买的 order，退款列表按 type 取买家或商家的 */
@RunWith(RobolectricTestRunner.class)
public class OrderHandOffTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void orderFromTheCartIsListedAndSubmitted() {
		String order = "[{shop_id:'9',shop_name:'果园小铺',goods:[{car_id:'71',goods_id:'5',goods_name:'红富士苹果',goods_category_id:'301',"
				+ "goods_category_name:'5斤',goods_price:'12.50',goods_count:'2'},{car_id:'72',goods_id:'6',goods_name:'土鸡蛋',"
				+ "goods_category_id:'',goods_price:'1.20',goods_count:'10'}]}]";
		app.reply("Address_List", "{code:200,data:[{id:3,name:'王五',mobile:'13800000000',sheng:'山东省',shi:'青岛市',xian:'崂山区',address:'海尔路1号',is_default:1}]}");
		CreatOrderActivity2 a = Robolectric.buildActivity(CreatOrderActivity2.class,
				new Intent().putExtra("order", order).putExtra("type", "1")).setup().get();
		app.awaitReplies();
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_goodslist)).getAdapter().getCount());
		app.reply("Order_Add", "{code:201,message:'库存不足'}");
		a.findViewById(R.id.tv_paymoney).performClick();
		app.awaitReplies();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals("3", app.lastRequest("Order_Add").get("address_id"));
		assertEquals("1", app.lastRequest("Order_Add").get("type"));
		JSONArray goods = JSON.parseArray(app.lastRequest("Order_Add").get("goods_json"));
		JSONObject first = goods.getJSONObject(0);
		assertEquals("5", first.getString("goods_id"));
		assertEquals("301", first.getString("spec_type_id"));
		assertEquals("2", first.getString("sum"));
		assertEquals("10", goods.getJSONObject(1).getString("sum"));
	}

	@Test
	public void refundListOfTheShop() {
		app.reply("Shop_OrderRefundList", "{code:200,data:[]}");
		Robolectric.buildActivity(RefundOrderListActivity.class, new Intent().putExtra("type", 2)).setup().get();
		app.awaitReplies();
		assertEquals("7", app.lastRequest("Shop_OrderRefundList").get("user_id"));
	}
}
