/*
 * Full-screen player for one video, driven by three Intent extras: title, url and isUrlVideo,
 * which is false when absent. initData hands them to VideoPlayerView and hides its top bar. The
 * lifecycle callbacks resume, pause and stop playback so that it follows the activity.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.second.video.VideoPlayerView;

public class VideoPlayerActivity extends BaseActivity {
	private VideoPlayerView mVideoPlayerView;
	private TextView tv_title_video;

	private String title;
	private boolean isUrlVideo;
	private String url;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.avtivity_video_player);
	}

	@Override
	public void initViews() {
		tv_title_video = (TextView) findViewById(R.id.tv_title_video);
		mVideoPlayerView = (VideoPlayerView) findViewById(R.id.mVideoPlayerView);
	}

	@Override
	public void initData() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		isUrlVideo = getIntent().getBooleanExtra("isUrlVideo", false);

		tv_title_video.setText(title);
		mVideoPlayerView.setVideoPath(title, url, isUrlVideo);
		// The title already shows in tv_title_video. video_top is made invisible rather than gone,
		// so it still takes up its space.
		mVideoPlayerView.video_top.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		mVideoPlayerView.resumeVideo();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mVideoPlayerView.pauseVideo();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mVideoPlayerView.stopVideo();
		super.onDestroy();
	}
}
