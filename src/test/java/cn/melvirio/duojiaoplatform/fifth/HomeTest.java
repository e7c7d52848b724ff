package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.FifthActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.NewStoreListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SearchGoodsListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.VellageStoreListActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

/** 商城首页：轮播、所选区域、入驻店铺数、分类标签下的商品和“猜你喜欢”、入口 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		SpUtils.putData(AppTestSupport.app(), "fifth_city_id", "12");
		SpUtils.putData(AppTestSupport.app(), "fifth_city_name", "某市");
		SpUtils.putData(AppTestSupport.app(), "fifth_town_id", "120");
		SpUtils.putData(AppTestSupport.app(), "fifth_town_name", "某县");
		app.reply("Banner_Index", "{code:200,data:[{id:'1',ad_data_img:'http://img.example/a.png',ad_type_id:1,ad_data_id:0,ad_data_title:'春耕',ad_data_url:''}]}");
		app.reply("Index_CategoryListAndCtSum", "{code:200,data:{ct_count:'36',category_list:[{id:'1',name:'水果'},{id:'2',name:'粮油'}]}}");
	}

	static String goods(String title, String like) {
		return "{code:200,data:{goods_list:[{id:'5',title:'" + title + "',oprice:'12.5',img_src:'',city_name:'某市',area_name:'某县'}],"
				+ "like_goods:[{id:'6',title:'" + like + "',oprice:'1.2',img_src:'',city_name:'某市',area_name:'某县'}]}}";
	}

	@Test
	public void homeShowsAreaBannerShopCountAndGoodsByCategory() {
		app.reply("Index_GoodsList", goods("红富士苹果", "土鸡蛋"));
		FifthActivity a = Robolectric.buildActivity(FifthActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("某县", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_imgs)).getAdapter().getCount());
		assertTrue(AppTestSupport.texts(a).contains("共有36家店铺入驻县域电商！"));
		assertEquals("120", app.lastRequest("Index_CategoryListAndCtSum").get("area_id"));
		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.ll_categorylist);
		assertEquals(2, tabs.getChildCount());
		assertEquals("1", app.lastRequest("Index_GoodsList").get("category_id"));
		assertEquals("12", app.lastRequest("Index_GoodsList").get("city_id"));
		ListView list = ((WRefreshListView) a.findViewById(R.id.wrlv_firstlist)).getRefreshableView();
		assertEquals(2, ShopTests.rows(list).getCount());// 一行两件：本类一行、猜你喜欢一行
		assertTrue(ShopTests.rowTexts(list, 0).contains("红富士苹果"));
		assertTrue(ShopTests.rowTexts(list, 1).contains("猜你喜欢"));
		assertTrue(ShopTests.rowTexts(list, 1).contains("土鸡蛋"));

		// 换分类
		app.reply("Index_GoodsList", goods("东北大米", "花生油"));
		tabs.getChildAt(1).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Index_GoodsList").get("category_id"));
		assertTrue(ShopTests.rowTexts(list, 0).contains("东北大米"));
		ShopTests.rows(list).getView(0, null, list).findViewById(R.id.ll_leftgoods).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("id"));

		// 入口
		a.findViewById(R.id.ll_tengone).performClick();
		assertEquals(NewStoreListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ll_coupns).performClick();
		assertEquals(VellageStoreListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ll_2searchall).performClick();
		assertEquals(SearchGoodsListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		app.reply("Category_List", "{code:200,data:[]}");
		a.findViewById(R.id.ll_lottery).performClick();
		app.awaitReplies();
		assertTrue(((RadioButton) a.findViewById(R.id.btn_main_tab2)).isChecked());
	}

	@Test
	public void withoutAnAreaNothingIsListedAndTheLineAsksForOne() {
		SpUtils.putData(AppTestSupport.app(), "fifth_town_id", "");
		SpUtils.putData(AppTestSupport.app(), "fifth_town_name", "");
		FifthActivity a = Robolectric.buildActivity(FifthActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		TextView location = (TextView) a.findViewById(R.id.tv_location);
		assertEquals("", location.getText().toString());
		assertEquals("选择县区", location.getHint().toString());
		assertEquals(null, app.lastRequest("Index_CategoryListAndCtSum"));
	}
}
