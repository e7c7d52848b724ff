package cn.melvirio.duojiaoplatform.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.FourthActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.CenterIntroduceActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.EtiquetteCenterActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.EtiquettePersonnelActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.PersonnelActivity;
import cn.melvirio.duojiaoplatform.ui.second.ndicator.TabPageIndicator;

/** 礼仪中心首页：轮播图、中心简介、推荐人才、关注动态、签到；按省份看礼仪人才 */
@RunWith(RobolectricTestRunner.class)
public class EtiquetteCenterTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}

	@Test
	public void reachedFromTheEtiModeOfTheFourthModule() {
		// 首页“村企e链接”打开的礼仪模式有“礼仪中心”，职场模式没有
		FourthActivity job = Robolectric.buildActivity(FourthActivity.class, new Intent()).setup().get();
		assertEquals(View.GONE, job.findViewById(R.id.btn_main_tab2).getVisibility());
		FourthActivity eti = Robolectric.buildActivity(FourthActivity.class, new Intent().putExtra("isEti", true)).setup().get();
		eti.findViewById(R.id.btn_main_tab2).performClick();
		assertEquals(EtiquetteCenterActivity.class.getName(), shadowOf(eti).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeShowsBannerRecommendAndFollowedDynamics() throws Exception {
		app.reply("Eti01_GetEtiquetteAdR", "{code:200,data:[{img_url:'http://img.example/b.png',type:1,title:'礼仪大赛',data_url:'http://web.example/a'}]}");
		app.reply("Eti05_GetEtiquetteRecommend", "{code:200,data:[{id:'31',user_id:'8',nick_name:'小芳',avatar:'',upvote:'12',city_name:'太原'},"
				+ "{id:'32',user_id:'9',nick_name:'小丽',upvote:'3',city_name:'大同'}]}");
		app.reply("Eti12_GetMyFollowDynamic", "{code:200,data:[{id:'5',user_id:'8',nick_name:'小芳',contents:'今天参加礼仪培训',add_time:'2024-03-01',"
				+ "imgList:[{id:'1',thumb_path:'http://img.example/t.png',img_path:'http://img.example/p.png'}]}]}");
		EtiquetteCenterActivity a = Robolectric.buildActivity(EtiquetteCenterActivity.class, new Intent()).setup().get();
		app.awaitReplies();

		assertEquals(1, ((ViewPager) a.findViewById(R.id.mRollViewPager)).getAdapter().getCount());
		assertEquals(md5("Eti01_GetEtiquetteAdR"), app.lastRequest("Eti01_GetEtiquetteAdR").get("token"));
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("7", app.lastRequest("Eti12_GetMyFollowDynamic").get("user_id"));
		assertEquals(md5("7"), app.lastRequest("Eti12_GetMyFollowDynamic").get("token"));
		assertTrue(AppTestSupport.texts(a).contains("小丽"));
		assertTrue(AppTestSupport.texts(a).contains("今天参加礼仪培训"));

		// 点推荐人才进个人主页
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonnelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("32", next.getStringExtra("to_user_id"));

		// 签到失败时提示服务器的话
		app.reply("Eti04_Signin", "{code:201,message:'今天已经签到过了'}");
		a.findViewById(R.id.tv_sign).performClick();
		app.awaitReplies();
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.tv_introduce).performClick();
		assertEquals(CenterIntroduceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void introducePageShowsTheSummary() {
		app.reply("Eti02_GetEtiquetteCenterSummary", "{code:200,data:[{contents:'<p>礼仪中心成立于2018年</p>'}]}");
		CenterIntroduceActivity a = Robolectric.buildActivity(CenterIntroduceActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		String html = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.endsWith("<p>礼仪中心成立于2018年</p>"));
	}

	@Test
	public void talentsByProvinceTabs() {
		app.reply("Eti06_GetEtiquetteProvince", "{code:200,data:[{id:'14',name:'山西'},{id:'11',name:'北京'}]}");
		app.reply("Eti07_GetEtiquetteList", "{code:200,data:[{id:'31',user_id:'8',nick_name:'小芳',upvote:'12',city_name:'太原',skill:'主持'}]}");
		EtiquettePersonnelActivity a = Robolectric.buildActivity(EtiquettePersonnelActivity.class, new Intent()).setup().get();
		app.awaitReplies();

		TabPageIndicator indicator = (TabPageIndicator) a.findViewById(R.id.indicator);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertTrue(AppTestSupport.texts(a).contains("山西"));
		assertTrue(AppTestSupport.texts(a).contains("北京"));
		assertTrue(AppTestSupport.texts(a).contains("才艺 主持"));

		// 点“北京”标签换页，按北京查
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		tabs.getChildAt(1).performClick();
		app.awaitReplies();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("11", app.lastRequest("Eti07_GetEtiquetteList").get("province"));

		// 列表有下拉刷新头部：点第一行进该人才主页
		ListView list = (ListView) pager.getChildAt(0).findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("31", shadowOf(a).getNextStartedActivity().getStringExtra("to_user_id"));
	}

	@Test
	public void talentListErrorsAndNoNetwork() throws Exception {
		// 列表接口出错：提示错误码；返回空内容：提示网络问题（过滤器给不出数据）
		app.reply("Eti06_GetEtiquetteProvince", "{code:200,data:[{id:'14',name:'山西'}]}");
		EtiquettePersonnelActivity a = Robolectric.buildActivity(EtiquettePersonnelActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("服务器处理错误，提示码：404", ShadowToast.getTextOfLatestToast());
		app.reply("Eti07_GetEtiquetteList", "");
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		PersonnelTest.pullDown((com.handmark.pulltorefresh.library.PullToRefreshBase) pager.getChildAt(0).findViewById(R.id.listview));
		app.awaitReplies();
		assertEquals("网络可能有问题！", ShadowToast.getTextOfLatestToast());

		// 没有网络：不发请求，弹出网络设置
		shadowOf((android.net.ConnectivityManager) AppTestSupport.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		int sent = app.server().calls().size();
		EtiquettePersonnelActivity b = Robolectric.buildActivity(EtiquettePersonnelActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals(sent, app.server().calls().size());
		assertTrue(AppTestSupport.texts(b).contains("网络连接不可用，是否进行设置?"));
	}
}
