package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AllopatryRoamActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.SearchSuggestAddressActivity;

/** 异地漫游：在地图上选点、按所选地点浏览附近动态、按关键词搜索地址 */
@RunWith(RobolectricTestRunner.class)
public class RoamTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		System.setProperty("baidu.latitude", "30.5");
		System.setProperty("baidu.longitude", "114.3");
		PoiInfo poi = new PoiInfo();
		poi.name = "光谷广场";
		poi.city = "武汉市";
		poi.location = new LatLng(30.51, 114.31);
		GeoCoder.setAnswer(null, "武汉市", "珞喻路", Arrays.asList(poi));
	}

	@After
	public void tearDown() {
		System.clearProperty("baidu.latitude");
		System.clearProperty("baidu.longitude");
		GeoCoder.clearAnswers();
		SuggestionSearch.clearAnswers();
	}

	/** 定位、地图移动、反查地址和动画都走完 */
	private void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		app.awaitReplies();
	}

	private static String center(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_map_center)).getText().toString();
	}

	@Test
	public void pickAPointThenBrowsePostsAroundIt() {
		AllopatryRoamActivity pick = Robolectric.buildActivity(AllopatryRoamActivity.class, new Intent()
				.putExtra("isEti", false).putExtra("isChoosed", true).putExtra("isRoam", true)).setup().get();
		settle();
		assertEquals("光谷广场", center(pick));
		pick.findViewById(R.id.title_right_textopt).performClick();// 确定
		Intent browse = shadowOf(pick).getNextStartedActivity();
		assertFalse(browse.getBooleanExtra("isChoosed", true));
		assertEquals(30.51, browse.getDoubleExtra("latitude", 0), 1e-9);

		// 浏览模式：仍显示所选地点，按所选地点取动态（而不是反查出的附近地名）
		browse.putExtra("address", "我选的漫游点");
		app.reply("Job01_GetRecruitmentList", "{code:200,data:[{user_id:9,nick_name:'小王',contents:'招焊工',type:1,"
				+ "distance:'100',add_time:'2020-05-01 10:00:00'}]}");
		AllopatryRoamActivity roam = Robolectric.buildActivity(AllopatryRoamActivity.class, browse).setup().get();
		settle();
		assertEquals("我选的漫游点", center(roam));
		Map<String, String> sent = app.lastRequest("Job01_GetRecruitmentList");
		assertEquals("30.51", sent.get("latitude"));
		assertEquals("114.31", sent.get("longitude"));
		assertTrue(AppTestSupport.texts(roam).contains("小王"));
		ListView list = (ListView) roam.findViewById(R.id.lv_allopatry_roam);
		shadowOf(list).performItemClick(0);
		assertEquals("9", shadowOf(roam).getNextStartedActivity().getStringExtra("friend_id"));
	}

	@Test
	public void pickModeReturnsThePointToThePublisher() {
		AllopatryRoamActivity pick = Robolectric.buildActivity(AllopatryRoamActivity.class, new Intent()
				.putExtra("isEti", false).putExtra("isChoosed", true).putExtra("isRoam", false)).setup().get();
		settle();
		pick.findViewById(R.id.title_right_textopt).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals("光谷广场", result.getStringExtra("address"));
		assertEquals("武汉市", result.getStringExtra("city"));
	}

	@Test
	public void searchAnAddressBySuggestion() {
		SuggestionResult.SuggestionInfo noPoint = new SuggestionResult.SuggestionInfo();
		noPoint.key = "汉口";
		noPoint.city = "武汉市";
		noPoint.district = "江岸区";
		SuggestionResult.SuggestionInfo station = new SuggestionResult.SuggestionInfo();
		station.key = "汉口火车站";
		station.city = "武汉市";
		station.district = "江汉区";
		station.pt = new LatLng(30.62, 114.25);
		SuggestionSearch.setAnswer("武汉市", "汉口", Arrays.asList(noPoint, station));

		AllopatryRoamActivity pick = Robolectric.buildActivity(AllopatryRoamActivity.class, new Intent()
				.putExtra("isChoosed", true).putExtra("isRoam", false)).setup().get();
		settle();
		pick.findViewById(R.id.tv_allopatry_roam_search).performClick();
		Intent intent = shadowOf(pick).getNextStartedActivity();
		assertEquals(SearchSuggestAddressActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("武汉市", intent.getStringExtra("city"));

		SearchSuggestAddressActivity search = Robolectric.buildActivity(SearchSuggestAddressActivity.class, intent).setup().get();
		search.findViewById(R.id.tv_poi_address_search).performClick();
		assertEquals("请输入地点关键词", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.et_poi_address_search)).setText("汉口");
		search.findViewById(R.id.tv_poi_address_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) search.findViewById(R.id.lv_poi_address);
		shadowOf(list).performItemClick(0);
		assertEquals("未检测到该地址经纬度，请选择其他地址", ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(1);
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("汉口火车站", result.getStringExtra("address"));
		assertEquals(30.62, result.getDoubleExtra("latitude", 0), 1e-9);
	}
}
