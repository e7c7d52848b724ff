package cn.melvirio.duojiaoplatform.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cjt2325.cameralibrary.ui.JCameraViewActivity;
import com.hyphenate.easeui.ui.EaseShowVideoPlayActivity;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MediaMessagesTest extends ChatTestBase {

	@After
	public void clearLocation() {
		System.clearProperty("baidu.latitude");
		System.clearProperty("baidu.longitude");
		System.clearProperty("baidu.address");
	}

	/** 拍视频发出，点视频消息全屏播放；取消拍摄什么也不发 */
	@Test
	public void sendAndPlayVideo() {
		Activity chat = open(ChatActivity.class, new Intent().putExtra("userId", "DJ_2"));
		ShadowActivity.IntentForResult camera = extendMenu(chat, "视频");
		assertEquals(JCameraViewActivity.class.getName(), camera.intent.getComponent().getClassName());
		assertEquals(258, camera.intent.getIntExtra("state", 0));
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(0, list.getCount());

		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("type", 1)
				.putExtra("video_path", "/sdcard/DCIM/v1.mp4").putExtra("video_path_img", "/sdcard/DCIM/v1.jpg")
				.putExtra("video_duration", 8));
		idle();
		assertEquals("[视频] 8\"", ((TextView) row(chat, 0).findViewById(R.id.tv_chatcontent)).getText().toString());
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("type", 2)
				.putExtra("image_path", "/sdcard/DCIM/p1.jpg"));
		idle();
		assertEquals(TIMElemType.Image, ((TIMMessage) list.getItemAtPosition(1)).getElement(0).getType());

		row(chat, 0).findViewById(R.id.bubble).performClick();
		Intent play = shadowOf(chat).getNextStartedActivity();
		assertEquals(EaseShowVideoPlayActivity.class.getName(), play.getComponent().getClassName());
		Activity player = open(EaseShowVideoPlayActivity.class, play);
		VideoView video = find(player.getWindow().getDecorView(), VideoView.class);
		assertEquals("/sdcard/DCIM/v1.mp4", shadowOf(video).getVideoPath());
	}

	/** 发位置：还没定位到时提示稍后；定位到后发出位置消息，点它看地点 */
	@Test
	public void sendAndViewLocation() {
		Activity chat = open(ChatActivity.class, new Intent().putExtra("userId", "DJ_2"));
		ShadowActivity.IntentForResult pick = extendMenu(chat, "位置");
		assertEquals(EaseBaiduMapActivity.class.getName(), pick.intent.getComponent().getClassName());
		Activity map = open(EaseBaiduMapActivity.class, pick.intent);
		map.findViewById(R.id.title_right_textopt).performClick();
		assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());
		assertFalse(map.isFinishing());

		System.setProperty("baidu.latitude", "30.52");
		System.setProperty("baidu.longitude", "114.36");
		System.setProperty("baidu.address", "湖北省武汉市洪山区珞喻路1号");
		map = open(EaseBaiduMapActivity.class, pick.intent);
		assertTrue(AppTestSupport.texts(map).contains("湖北省武汉市洪山区珞喻路1号"));
		map.findViewById(R.id.title_right_textopt).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		idle();
		assertEquals("[位置]", ((TextView) row(chat, 0).findViewById(R.id.tv_chatcontent)).getText().toString());

		row(chat, 0).findViewById(R.id.bubble).performClick();
		Intent show = shadowOf(chat).getNextStartedActivity();
		assertEquals(30.52, show.getDoubleExtra("latitude", 0), 1e-9);
		Activity shown = open(EaseBaiduMapActivity.class, show);
		assertTrue(AppTestSupport.texts(shown).contains("湖北省武汉市洪山区珞喻路1号"));
		assertFalse(AppTestSupport.texts(shown).contains("发送"));
	}

	/** 点“+”再点菜单项，返回页面要结果的请求 */
	private static ShadowActivity.IntentForResult extendMenu(Activity chat, String item) {
		chat.findViewById(R.id.btn_more).performClick();
		ViewGroup menu = (ViewGroup) chat.findViewById(R.id.chat_menu_container);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (item.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
				menu.getChildAt(i).performClick();
			}
		}
		return shadowOf(chat).getNextStartedActivityForResult();
	}

	private static <T extends View> T find(View v, Class<T> cls) {
		return AppTestSupport.first(v, cls);
	}
}
