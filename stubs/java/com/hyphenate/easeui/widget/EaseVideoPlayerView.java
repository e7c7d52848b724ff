// Stand-in for easeui's EaseVideoPlayerView: plays a video file or url with Android's VideoView and
// MediaController, the title shown above it.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class EaseVideoPlayerView extends FrameLayout {

	private final VideoView videoView;
	private final TextView titleView;
	private boolean hasVideo;

	public EaseVideoPlayerView(Context context) {
		super(context);
		videoView = new VideoView(context);
		videoView.setMediaController(new MediaController(context));
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	/**
	 * 设置视频：isUrlVideo为网络地址，否则为本地文件路径
	 */
	public void setVideoPath(String title, String url, boolean isUrlVideo) {
		titleView.setText(title);
		if (isUrlVideo) {
			videoView.setVideoURI(Uri.parse(url));
		} else {
			videoView.setVideoPath(url);
		}
		hasVideo = true;
		videoView.start();
	}

	public void resumeVideo() {
		if (hasVideo && !videoView.isPlaying()) {
			videoView.start();
		}
	}

	public void pauseVideo() {
		if (hasVideo && videoView.isPlaying()) {
			videoView.pause();
		}
	}

	public void stopVideo() {
		if (hasVideo) {
			videoView.stopPlayback();
			hasVideo = false;
		}
	}
}
