package cn.melvirio.duojiaoplatform.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import an.melvirio.appoaframework.utils.MD5;
import cn.jzvd.JZVideoPlayer;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.UserDynamicActivity;
import cn.melvirio.duojiaoplatform.ui.first.fragment.UserDynamicFragment;

/** 我的动态：列表（图片、视频封面）、删除；播放动态的视频 */
@RunWith(RobolectricTestRunner.class)
public class UserDynamicsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String PHOTO = "{Id:'101',UserId:'7',Contents:'春游照片',AddTime:'2024-04-01',Address:'人民公园',LikeCount:3,"
			+ "ImgList:[{Id:1,ImagePath:'http://img.example/a.png'},{Id:2,ImagePath:'http://img.example/b.png'}]}";
	static final String VIDEO = "{Id:'102',UserId:'7',Contents:'演出视频',AddTime:'2024-04-02',Address:'大剧院',LikeCount:0,"
			+ "VideoList:[{Id:3,ThumbPath:'http://img.example/c.png',VideoPath:'http://video.example/v/dyn1.mp4'}]}";

	static String list(String... items) {
		return "{code:200,data:[{UserId:7,NickName:'小明',DynamicList:[" + String.join(",", items) + "]}]}";
	}

	/** 让主线程跑到条件成立（后台线程、下载） */
	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	static ListView list(UserDynamicActivity a) {
		return ((UserDynamicFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).getListView();
	}

	static View row(ListView lv, int item) {
		return lv.getChildAt(item + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	@Test
	public void myDynamicsShowPhotosAndVideoAndOneIsDeleted() {
		app.reply("Live19_GetDynamicList", list(PHOTO, VIDEO));
		UserDynamicActivity a = Robolectric.buildActivity(UserDynamicActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Live19_GetDynamicList");
		assertEquals("7", sent.get("user_id"));
		assertEquals(MD5.GetMD5Code("7"), sent.get("token"));
		assertEquals("1", sent.get("page_index"));
		assertTrue(AppTestSupport.texts(a).contains("春游照片"));
		assertTrue(AppTestSupport.texts(a).contains("演出视频"));

		ListView lv = list(a);
		View photoRow = row(lv, 0);
		assertEquals(2, ((GridView) photoRow.findViewById(R.id.gv_picture)).getAdapter().getCount());
		assertEquals(View.GONE, photoRow.findViewById(R.id.ll_dynamic_video).getVisibility());
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.ll_dynamic_video).getVisibility());

		// 不能给自己点赞
		photoRow.findViewById(R.id.tv_dynamic_zan).performClick();
		assertEquals("不能点赞自己", ShadowToast.getTextOfLatestToast());

		// 删除第一条，重新加载第一页
		app.reply("Live18_DeleteDynamic", "{code:200,message:'删除成功'}");
		app.reply("Live19_GetDynamicList", list(VIDEO));
		photoRow.findViewById(R.id.tv_dynamic_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		app.awaitReplies();
		assertEquals("101", app.lastRequest("Live18_DeleteDynamic").get("id"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertTrue(!AppTestSupport.texts(a).contains("春游照片"));
	}

	@Test
	public void aDynamicsVideoPlaysAndIsCached() throws Exception {
		app.reply("Live19_GetDynamicList", list(VIDEO));
		Files.write(new File(app.data(), "dyn1.mp4").toPath(), new byte[] { 9, 8, 7 });
		UserDynamicActivity a = Robolectric.buildActivity(UserDynamicActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		ListView lv = list(a);
		row(lv, 0).findViewById(R.id.iv_video_cover).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowVideoPlayerActivity.class.getName(), play.getComponent().getClassName());

		ShowVideoPlayerActivity p = Robolectric.buildActivity(ShowVideoPlayerActivity.class, play).setup().get();
		final JZVideoPlayer player = (JZVideoPlayer) p.findViewById(R.id.videoplayer);
		final File cached = new File(ShowVideoPlayerActivity.getVideoCacheDir(), "dyn1.mp4");
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cached.getAbsolutePath().equals(player.getCurrentUrl());
			}
		});
		assertEquals(3, cached.length());
		assertEquals("http://video.example/v/dyn1.mp4", play.getStringExtra("video_url"));
	}
}
