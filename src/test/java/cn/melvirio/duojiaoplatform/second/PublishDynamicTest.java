package cn.melvirio.duojiaoplatform.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.testing.DeviceRows;
import cn.melvirio.duojiaoplatform.ui.second.activity.PersonnelCenterActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.PublicDynamicActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.PublicDynamicActivity1;
import cn.melvirio.duojiaoplatform.ui.second.activity.VideoPlayerActivity;
import cn.melvirio.duojiaoplatform.ui.second.activity.WatchPhotoActivity;
import cn.melvirio.duojiaoplatform.ui.second.photoselector.ui.PhotoSelectorActivity;

/** 发布礼仪动态：选图片发布（看大图、删除），拍视频发布（预览播放） */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() throws Exception {
		AppTestSupport.login("7");
		// 设备的媒体库：列出两张图片
		DeviceRows.serve("media", new String[] { MediaStore.Images.Media.DATA },
				new Object[] { MyEtiquetteProfileTest.png("a.png").getAbsolutePath() },
				new Object[] { MyEtiquetteProfileTest.png("b.png").getAbsolutePath() });
	}

	static void pickInSelector(PhotoSelectorActivity s, int position) {
		GridView grid = (GridView) s.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void postPhotosViewOneFullScreenAndDeleteIt() throws Exception {
		// 个人中心 → 相册
		PersonnelCenterActivity center = Robolectric.buildActivity(PersonnelCenterActivity.class, new Intent()).setup().get();
		center.findViewById(R.id.title_right_imgopt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_selectphotonative).performClick();
		PhotoSelectorActivity s = Robolectric.buildActivity(PhotoSelectorActivity.class,
				shadowOf(center).getNextStartedActivity()).setup().get();
		assertEquals(2, ((GridView) s.findViewById(R.id.gridview)).getAdapter().getCount());
		pickInSelector(s, 0);
		pickInSelector(s, 1);
		s.findViewById(R.id.btn_ok).performClick();
		Intent post = shadowOf(s).getNextStartedActivity();
		assertEquals(PublicDynamicActivity.class.getName(), post.getComponent().getClassName());

		PublicDynamicActivity a = Robolectric.buildActivity(PublicDynamicActivity.class, post).setup().get();
		LinearLayout pics = (LinearLayout) a.findViewById(R.id.ll_selectpics);
		assertEquals(2, pics.getChildCount());

		// 看大图并删除第一张
		pics.getChildAt(0).performClick();
		Intent watch = shadowOf(a).getNextStartedActivity();
		assertEquals(WatchPhotoActivity.class.getName(), watch.getComponent().getClassName());
		WatchPhotoActivity w = Robolectric.buildActivity(WatchPhotoActivity.class, watch).setup().get();
		w.findViewById(R.id.tv_delete).performClick();
		assertTrue(w.isFinishing());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, pics.getChildCount());

		a.findViewById(R.id.tv_commit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		app.reply("Eti14_AddDynamic", "{code:200,message:'发布成功'}");
		((EditText) a.findViewById(R.id.et_content)).setText("礼仪比赛彩排");
		a.findViewById(R.id.tv_commit).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Eti14_AddDynamic");
		assertEquals(EtiquetteCenterTest.md5("7"), sent.get("token"));
		assertEquals("7", sent.get("user_id"));
		assertEquals("礼仪比赛彩排", sent.get("content"));
		assertEquals(1, sent.get("img_src").split("\\|").length);
		assertEquals("", sent.get("video_url"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(102, shadowOf(a).getResultCode());
	}

	@Test
	public void selectorKeepsToTheMaximum() {
		Intent intent = new Intent(AppTestSupport.app(), PhotoSelectorActivity.class).putExtra("key_max", 1).putExtra("from", "2");
		PhotoSelectorActivity s = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
		pickInSelector(s, 0);
		pickInSelector(s, 1);
		assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals(1, ((java.util.List<?>) shadowOf(s).getResultIntent().getSerializableExtra("photos")).size());
	}

	@Test
	public void postVideoFromTheCameraAndPlayIt() throws Exception {
		File video = new File(AppTestSupport.app().getCacheDir(), "v.mp4");
		Files.write(video.toPath(), new byte[] { 1, 2, 3, 4 });
		PersonnelCenterActivity center = Robolectric.buildActivity(PersonnelCenterActivity.class, new Intent()).setup().get();
		center.findViewById(R.id.title_right_imgopt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_selectphotocamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(center).getNextStartedActivityForResult();
		shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("type", 1).putExtra("video_path", video.getAbsolutePath()));
		Intent post = shadowOf(center).getNextStartedActivity();
		assertEquals(PublicDynamicActivity1.class.getName(), post.getComponent().getClassName());

		PublicDynamicActivity1 a = Robolectric.buildActivity(PublicDynamicActivity1.class, post).setup().get();
		app.reply("Eti14_AddDynamic", "{code:200,message:'发布成功'}");
		((EditText) a.findViewById(R.id.et_content)).setText("彩排视频");
		a.findViewById(R.id.tv_commit).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Eti14_AddDynamic");
		assertEquals(Base64.encodeToString(new byte[] { 1, 2, 3, 4 }, Base64.NO_WRAP), sent.get("video_url"));
		assertEquals(EtiquetteCenterTest.md5("7"), sent.get("token"));

		// 点封面预览播放
		a.findViewById(R.id.imageview).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		VideoPlayerActivity p = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
		VideoView vv = (VideoView) p.findViewById(R.id.mVideoView);
		assertEquals(video.getAbsolutePath(), shadowOf(vv).getVideoPath());
		shadowOf(vv).getOnPreparedListener().onPrepared(new MediaPlayer());// 解码器准备好
		p.findViewById(R.id.iv_video_play).performClick();
		assertTrue(vv.isPlaying());
		assertEquals(View.VISIBLE, p.findViewById(R.id.iv_video_pause).getVisibility());
	}
}
