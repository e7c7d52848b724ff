package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import an.melvirio.appoaframework.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.FifthActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CityListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GetProvinceActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.TownListActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.utils.slider.SideBar;

/** 选择区域：省 → 市 → 县（字母索引），或按定位城市直接选县；存进 fifth_city_* / fifth_town_*，首页随之刷新 */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		app.reply("Banner_Index", "{code:200,data:[]}");
		app.reply("Province_List", "{code:200,data:[{id:'1',name:'山东省'},{id:'2',name:'安徽省'},{id:'3',name:'北京市'}]}");
		app.reply("City_List", "{code:200,data:[{id:'37',name:'济南市'},{id:'38',name:'青岛市'},{id:'39',name:'潍坊市'}]}");
		app.reply("City_AreaList", "{code:200,data:[{id:'381',name:'崂山区'},{id:'382',name:'黄岛区'}]}");
	}

	@After
	public void noLocation() {
		System.clearProperty("baidu.latitude");
		System.clearProperty("baidu.longitude");
		System.clearProperty("baidu.city");
	}

	static <T extends android.app.Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** 手指按在字母索引的 letter 上 */
	static void touchLetter(SideBar bar, String letter) {
		int index = java.util.Arrays.asList(SideBar.LETTERS).indexOf(letter);
		float y = bar.getPaddingTop() + (index + 0.5f) * (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / SideBar.LETTERS.length;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
	}

	@Test
	public void provinceCityCountyIsSavedAndTheHomeReloads() {
		FifthActivity home = open(FifthActivity.class, new Intent());
		app.awaitReplies();
		home.findViewById(R.id.tv_location).performClick();
		ShadowActivity.IntentForResult toProvince = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(GetProvinceActivity.class.getName(), toProvince.intent.getComponent().getClassName());

		GetProvinceActivity province = open(GetProvinceActivity.class, toProvince.intent);
		app.awaitReplies();
		assertEquals("定位失败", ((TextView) province.findViewById(R.id.tv_navigation)).getText().toString());
		// 还没有选区域时不能返回
		province.onBackPressed();
		assertEquals("请选择县市区", ShadowToast.getTextOfLatestToast());
		assertFalse(province.isFinishing());
		ListView provinces = (ListView) province.findViewById(R.id.lv_citys);
		assertEquals(3, ShopTests.rows(provinces).getCount());
		assertEquals("安徽省", ShopTests.rowTexts(provinces, 0).get(1));// 按拼音排：安徽、北京、山东
		assertTrue(ShopTests.rowTexts(provinces, 0).contains("A"));
		provinces.performItemClick(null, 3, 0);// 第 0 行是“我的位置”
		ShadowActivity.IntentForResult toCity = shadowOf(province).getNextStartedActivityForResult();
		assertEquals("1", toCity.intent.getStringExtra("id"));

		// 城市多到一屏放不下：按字母索引跳到该字母的第一个城市
		StringBuilder many = new StringBuilder("{code:200,data:[{id:'38',name:'青岛市'}");
		for (char c = 'A'; c <= 'Z'; c++) {
			many.append(",{id:'9").append(c).append("',name:'").append(c).append("城'}");
		}
		app.reply("City_List", many.append("]}").toString());
		CityListActivity city = open(CityListActivity.class, toCity.intent);
		app.awaitReplies();
		assertEquals("1", app.lastRequest("City_List").get("parent_id"));
		ListView cities = (ListView) city.findViewById(R.id.lv_citys);
		touchLetter((SideBar) city.findViewById(R.id.sidrbar), "Q");
		ShopTests.idle();
		assertEquals(16, cities.getFirstVisiblePosition());// Q 组第一个：青岛市
		assertEquals("Q", ShopTests.rowTexts(cities, 16).get(0));
		assertFalse(ShopTests.rowTexts(cities, 17).contains("Q"));// 同组第二个不再显示字母
		cities.performItemClick(null, 16, 0);
		ShadowActivity.IntentForResult toTown = shadowOf(city).getNextStartedActivityForResult();
		assertEquals(TownListActivity.class.getName(), toTown.intent.getComponent().getClassName());
		assertEquals("青岛市", toTown.intent.getStringExtra("name"));

		TownListActivity town = open(TownListActivity.class, toTown.intent);
		app.awaitReplies();
		assertEquals("38", app.lastRequest("City_AreaList").get("city_id"));
		((ListView) town.findViewById(R.id.lv_citys)).performItemClick(null, 1, 0);// 黄岛、崂山
		assertTrue(town.isFinishing());
		assertEquals("38", SpUtils.getData(town, "fifth_city_id", ""));
		assertEquals("青岛市", SpUtils.getData(town, "fifth_city_name", ""));
		assertEquals("381", SpUtils.getData(town, "fifth_town_id", ""));
		assertEquals("崂山区", SpUtils.getData(town, "fifth_town_name", ""));

		// 结果逐级带回首页
		shadowOf(city).receiveResult(toTown.intent, shadowOf(town).getResultCode(), shadowOf(town).getResultIntent());
		assertTrue(city.isFinishing());
		shadowOf(province).receiveResult(toCity.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertTrue(province.isFinishing());
		assertEquals(63, shadowOf(province).getResultCode());
		app.reply("Index_CategoryListAndCtSum", "{code:200,data:{ct_count:'8',category_list:[]}}");
		shadowOf(home).receiveResult(toProvince.intent, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
		app.awaitReplies();
		assertEquals("崂山区", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
		assertEquals("381", app.lastRequest("Index_CategoryListAndCtSum").get("area_id"));
	}

	@Test
	public void locatedCityLeadsStraightToItsCounties() {
		System.setProperty("baidu.latitude", "36.07");
		System.setProperty("baidu.longitude", "120.38");
		System.setProperty("baidu.city", "青岛市");
		app.reply("City_GetId", "{code:200,data:[{id:'38'}]}");
		GetProvinceActivity province = open(GetProvinceActivity.class, new Intent());
		app.awaitReplies();
		TextView located = (TextView) province.findViewById(R.id.tv_navigation);
		assertEquals("青岛市", located.getText().toString());
		assertEquals("青岛市", app.lastRequest("City_GetId").get("city_name"));
		assertEquals(MD5.GetMD5Code("City_GetId"), app.lastRequest("City_GetId").get("token"));
		located.performClick();
		Intent toTown = shadowOf(province).getNextStartedActivityForResult().intent;
		assertEquals(TownListActivity.class.getName(), toTown.getComponent().getClassName());
		assertEquals("38", toTown.getStringExtra("id"));
		assertEquals("青岛市", toTown.getStringExtra("name"));
	}
}
