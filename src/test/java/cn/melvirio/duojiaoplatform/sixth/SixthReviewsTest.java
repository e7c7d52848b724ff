package cn.melvirio.duojiaoplatform.sixth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SixthGoodsCommentsListActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.UserInfoActivity6;

/** 我的评价 */
@RunWith(RobolectricTestRunner.class)
public class SixthReviewsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	private Activity open() {
		AppTestSupport.login("7");
		Activity center = Robolectric.buildActivity(UserInfoActivity6.class).setup().get();
		center.findViewById(R.id.tv_user_info_comments).performClick();
		Intent intent = shadowOf(center).getNextStartedActivity();
		assertEquals(SixthGoodsCommentsListActivity.class.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(SixthGoodsCommentsListActivity.class, intent).setup().get();
		app.awaitReplies();
		return a;
	}

	@Test
	public void myReviewsWithStars() {
		app.reply("sh_Evalute_List", "{\"code\":200,\"data\":[{\"goods_title\":\"白菜\",\"evaluate\":{\"id\":1,\"all_star\":4,"
				+ "\"contents\":\"很新鲜\",\"add_time\":\"2024-05-02 09:00\"},\"imgs\":[]}]}");
		Activity a = open();
		assertEquals("7", app.lastRequest("sh_Evalute_List").get("user_id"));
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("我的评价"));
		assertTrue(texts.contains("白菜"));
		assertTrue(texts.contains("很新鲜"));
		assertTrue(texts.contains("2024-05-02 09:00"));
		assertEquals(R.drawable.comments_star_selected, star(a, R.id.iv_star4));
		assertEquals(R.drawable.comments_star_normal, star(a, R.id.iv_star5));
	}

	@Test
	public void noReviewsSaysSo() {
		app.reply("sh_Evalute_List", "{\"code\":200,\"data\":[]}");
		open();
		assertEquals("暂无任何评论", ShadowToast.getTextOfLatestToast());
	}

	private static int star(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
