package cn.melvirio.duojiaoplatform.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fourth.FourthActivity;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		System.setProperty("baidu.latitude", "30.5");
		System.setProperty("baidu.longitude", "114.3");
	}

	@After
	public void tearDown() {
		System.clearProperty("baidu.latitude");
		System.clearProperty("baidu.longitude");
	}

	@Test
	public void nearbyListShowsPeopleAroundMyPosition() {
		app.reply("Job01_GetRecruitmentList", "{code:200,data:[{user_id:9,nick_name:'小王',contents:'招焊工',type:1,distance:'1200',add_time:'2020-05-01 10:00:00'}]}");
		FourthActivity activity = Robolectric.buildActivity(FourthActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Job01_GetRecruitmentList");
		assertEquals("30.5", sent.get("latitude"));
		List<String> texts = AppTestSupport.texts(activity);
		assertTrue(texts.toString(), texts.contains("小王"));
		((RadioButton) activity.findViewById(R.id.btn_main_tab4)).performClick();
		((RadioButton) activity.findViewById(R.id.btn_main_tab3)).performClick();
		((RadioButton) activity.findViewById(R.id.btn_main_tab5)).performClick();
	}
}
