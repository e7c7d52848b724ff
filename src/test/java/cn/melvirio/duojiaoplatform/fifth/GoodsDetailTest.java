package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.CreatOrderBean;
import cn.melvirio.duojiaoplatform.chat.ChatActivity;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CreatOrderActivity2;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

/** 商品详情：图片、规格和数量、收藏、加入购物车、立即购买、联系卖家、评价 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String GOODS = "{code:200,data:{"
			+ "info:[{id:'5',title:'红富士苹果',price:'12.50',oprice:'15.00',sales_num:'30',count:'100',img_src:'http://img.example/g.png',"
			+ "parameters:'<p>产地：陕西</p>',is_collection:'0',ct_id:'9',ct_name:'果园小铺'}],"
			+ "shop:[{id:'9',name:'果园小铺',avatar:'http://img.example/s.png',star:4,hx_username:'shop9'}],"
			+ "banner:[{rc_type:'1',thumb_path:'http://img.example/1.png'},{rc_type:'1',thumb_path:'http://img.example/2.png'}],"
			+ "specsql:[{Specname:'重量',cates:[{id:'31',title:'5斤'},{id:'32',title:'10斤'}]}],"
			+ "spec_type:[{id:'301',title:'5斤',mobcate_id:'31',mobcate_price:'12.50',mobcate_num:'20'},"
			+ "{id:'302',title:'10斤',mobcate_id:'32',mobcate_price:'22.00',mobcate_num:'1'}]}}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	GoodsDetailActivity open() {
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("id", "5")).setup().get();
		app.awaitReplies();
		return a;
	}

	@Test
	public void productPageSpecsFavouriteCartBuyAndChat() {
		app.reply("Goods_GetInfo", GOODS);
		GoodsDetailActivity a = open();
		assertEquals("5", app.lastRequest("Goods_GetInfo").get("goods_id"));
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.contains("红富士苹果"));
		assertTrue(texts.contains("￥12.50"));
		assertTrue(texts.contains("果园小铺"));
		assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager_imgs)).getAdapter().getCount());
		assertEquals(2, ((android.widget.LinearLayout) a.findViewById(R.id.ll_points)).getChildCount());

		// 收藏，再取消
		app.reply("Collection_Goods", "{code:200,message:'收藏成功'}");
		a.findViewById(R.id.rl_collection).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Collection_Goods").get("type"));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.rl_collection).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Collection_Goods").get("type"));

		// 加入购物车：未选规格不能确定
		a.findViewById(R.id.tv_add2shoppingcart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShopTests.find(a, R.id.tv_sure).performClick();
		assertEquals("请选择规格分类", ShadowToast.getTextOfLatestToast());
		ShopTests.text(a, "5斤").performClick();
		assertTrue(AppTestSupport.texts(a).contains("库存：20"));
		ShopTests.find(a, R.id.tv_jia).performClick();
		app.reply("Cart_ByAdd", "{code:200,message:'已加入购物车'}");
		ShopTests.find(a, R.id.tv_sure).performClick();
		app.awaitReplies();
		assertEquals("301", app.lastRequest("Cart_ByAdd").get("spec_type_id"));
		assertEquals("2", app.lastRequest("Cart_ByAdd").get("sum"));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

		// 立即购买：交给确认订单页
		a.findViewById(R.id.tv_direct2buy).performClick();
		ShopTests.find(a, R.id.tv_sure).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CreatOrderActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("type"));
		CreatOrderBean order = JSON.parseArray(next.getStringExtra("order"), CreatOrderBean.class).get(0);
		assertEquals("9", order.shop_id);
		assertEquals("5", order.goods.get(0).goods_id);
		assertEquals("301", order.goods.get(0).goods_category_id);
		assertEquals("2", order.goods.get(0).goods_count);

		// 联系卖家
		a.findViewById(R.id.rl_tochat).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("shop9", next.getStringExtra("userId"));
	}

	@Test
	public void stockLimitsQuantityAndShopStarsFollowTheScore() {
		app.reply("Goods_GetInfo", GOODS);
		GoodsDetailActivity a = open();
		// 4 分：前四颗点亮（star_empty 是点亮的星图，star_full 是暗的，全模块都这样用）
		assertEquals(R.drawable.star_empty, shadowOf(((ImageView) a.findViewById(R.id.iv_star4)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star_full, shadowOf(((ImageView) a.findViewById(R.id.iv_star5)).getDrawable()).getCreatedFromResId());

		a.findViewById(R.id.tv_add2shoppingcart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShopTests.text(a, "10斤").performClick();
		ShopTests.find(a, R.id.tv_jia).performClick();
		assertEquals("不能超过该商品库存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reviewsTabLoadsReviews() {
		app.reply("Goods_GetInfo", GOODS);
		GoodsDetailActivity a = open();
		app.reply("Goods_Evaluate", "{code:200,data:[{id:'1',user_nickName:'老张',all_star:5,contents:'很甜',add_time:'2024-05-01',goodsCateString:'5斤'}]}");
		a.findViewById(R.id.rl_goodsunit).performClick();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Goods_Evaluate").get("page_index"));
		ListView list = (ListView) a.findViewById(R.id.lv_recommendlist);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(AppTestSupport.texts(a).contains("很甜"));
	}

	@Test
	public void failedDetailsShowTheMessage() {
		app.reply("Goods_GetInfo", "{code:201,message:'商品已下架'}");
		open();
		assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
		app.server().clearReplies();
		open();
		assertEquals("获取商品详情失败", ShadowToast.getTextOfLatestToast());
	}
}
