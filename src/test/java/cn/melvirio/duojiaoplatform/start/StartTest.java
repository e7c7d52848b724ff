package cn.melvirio.duojiaoplatform.start;

import static cn.melvirio.duojiaoplatform.seventh.SeventhTest.next;
import static cn.melvirio.duojiaoplatform.seventh.SeventhTest.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import cn.melvirio.duojiaoplatform.GuideActivity;
import cn.melvirio.duojiaoplatform.MainActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.SplashActivity;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.user.LoginActivity;
import cn.melvirio.duojiaoplatform.widget.RollViewPager;

/** 启动：隐私政策（首次）→ 引导页（首次）→ 登录或首页 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Test
	public void firstStartShowsConsentThenGuideThenLogin() {
		Activity splash = launch();
		assertTrue(AppTestSupport.texts(splash).get(0).startsWith("【请注意】您点击同意即表示您已阅读并同意我们的《用户协议》和《隐私政策》"));
		dialogView(splash, R.id.tv_confirm).performClick();
		assertFalse(flags().getBoolean("isFrist1", true));
		assertTrue(splash.isFinishing());

		Activity guide = open(GuideActivity.class, next(splash, GuideActivity.class));
		((RollViewPager) guide.findViewById(R.id.mRollViewPager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(flags().getBoolean("isFrist", true));
		next(guide, LoginActivity.class);
		assertTrue(guide.isFinishing());
	}

	/** 不同意隐私政策：提示后可退出；以后的启动按标志和登录状态走 */
	@Test
	public void laterStartsFollowTheFlagsAndLogin() {
		Activity splash = launch();
		dialogView(splash, R.id.tv_cancel).performClick();
		List<String> texts = AppTestSupport.texts(splash);
		assertTrue(texts.contains("您若不同意隐私政策，\n很抱歉我们无法为您提供服务"));
		dialogView(splash, R.id.tv_dialog_confirm).performClick(); // 退出应用
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(flags().getBoolean("isFrist1", true));

		flags().edit().putBoolean("isFrist1", false).commit();
		next(launch(), GuideActivity.class);
		flags().edit().putBoolean("isFrist", false).commit();
		next(launch(), LoginActivity.class);
		AppTestSupport.login("7");
		next(launch(), MainActivity.class);
	}

	private static Activity launch() {
		return open(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	private static SharedPreferences flags() {
		return AppTestSupport.app().getSharedPreferences("duojiaoplatform", Context.MODE_PRIVATE);
	}

	/** The view with this id in the activity's topmost dialog. */
	static View dialogView(Activity activity, int id) {
		List<View> windows = AppTestSupport.windows(activity);
		for (int i = windows.size() - 1; i > 0; i--) {
			View v = windows.get(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no dialog shows " + activity.getResources().getResourceEntryName(id));
	}
}
