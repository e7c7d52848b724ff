/*
 * A full-screen video screen. It builds a black RelativeLayout in code with an EaseVideoPlayerView
 * centered in it. It then reads the "title", "url" and "isUrlVideo" extras and passes them to the
 * player only when url is non-empty. Playback follows the activity lifecycle: it resumes in
 * onResume, pauses in onPause and stops in onDestroy.
 */
package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseVideoPlayerView;

public class EaseShowVideoPlayActivity extends FragmentActivity {
	protected RelativeLayout layout;
	protected EaseVideoPlayerView videoPlayerView;
	protected String title;
	protected String url;
	protected boolean isUrlVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a launcher MAIN intent starts this activity on top of an existing task, it finishes
        // at once instead of opening a second screen.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)&& action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Must run before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(getResources().getColor(R.color.black_deep));
        videoPlayerView = new EaseVideoPlayerView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(videoPlayerView, params);
        setContentView(layout);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        isUrlVideo = getIntent().getBooleanExtra("isUrlVideo", false);
        if (!TextUtils.isEmpty(url)) {
        	videoPlayerView.setVideoPath(title, url, isUrlVideo);
        }
    }
    @Override
    protected void onResume() {
    	videoPlayerView.resumeVideo();
    	super.onResume();
    }

    @Override
    protected void onPause() {
    	videoPlayerView.pauseVideo();
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
    	// The null check covers the early finish() in onCreate, where onDestroy runs before the
    	// player view is created.
    	if (videoPlayerView != null) {
    		videoPlayerView.stopVideo();
    	}
    	super.onDestroy();
    }
}
