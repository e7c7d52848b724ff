/*
 * A FrameLayout video player that wraps a VideoView with its own controls: play and pause buttons,
 * a seek bar with elapsed and total time, a preview thumbnail, overlays for mobile data and no
 * network, a title bar with a back button, and a fullscreen toggle. Call setVideoPath first. It
 * stores the path, shows a thumbnail and registers this view as the VideoView's prepared, error
 * and completion listener. playVideo does nothing until onPrepared has set isPrepared. While
 * playing, runnable reposts itself on handler every 100 ms to copy position and buffer into the
 * time label and seek bar, and pause and stop remove it. For network videos, checkNetIsConnected
 * runs before a tap on the play buttons and on every seek bar change, and on mobile data it blocks
 * playback until the user taps continue.
 */
package cn.melvirio.duojiaoplatform.ui.second.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.utils.L;

import java.io.File;
import java.util.HashMap;

public class VideoPlayerView extends FrameLayout implements OnClickListener,
		OnErrorListener, OnPreparedListener, OnCompletionListener,
		OnSeekBarChangeListener,OnTouchListener {
	public Context context;
	public Activity activity;
	public GestureDetector gestureDetector;
	public static final String TAG = "MEDIA_PLAY_VEDIO_PLAY";
	public RelativeLayout video_center;
	public VideoView mVideoView;
	public ImageView iv_video_preview;
	public LinearLayout video_bottom;
	public ImageView iv_video_play, iv_video_pause, iv_video_fullscreen, iv_video_play_center, iv_video_pause_center;
	public TextView tv_video_time1, tv_video_time2;
	public SeekBar mSeekBar;
	public ProgressBar mProgressBar;
	public LinearLayout video_mobile, video_no_internet, video_top;
	public TextView tv_video_play_continue, tv_video_set_internet, tv_video_title;
	public TextView tv_video_light, tv_video_sound;
	public ImageView iv_video_back;
	private Bitmap bitmap;
	private boolean isPrepared, isFullScreen;
	/**
	 * isStop is set by stopVideo so the next playVideo calls resume() before seeking; isContinue
	 * records that the user accepted mobile data and stays true afterwards.
	 */
	private boolean isUrlVideo, isStop, isContinue;
	private int duration;
	/**
	 * time holds the last known position in milliseconds, saved by pause, the progress loop or a
	 * seek bar drag; buffer holds the buffer percentage.
	 */
	private int time,buffer;
	private String url, path, title;
	private OnClickBackListener onClickBackListener;
	private int scaleWidth, scaleHeight;
	// 获取当前获取的Display
	private Display currDisplay;

	public VideoPlayerView(Context context) {
		this(context, null);
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		if (context instanceof Activity) {
			activity = (Activity) context;
			// 1代表竖屏 0代表横屏
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The gesture detector is only built for an Activity context; otherwise onTouch skips
			// it, so double tap and single tap do nothing.
			gestureDetector = new GestureDetector(activity,new PlayerGestureListener());
		}
		// Inflating with this as root attaches the layout's children to this FrameLayout, so the
		// findViewById calls below search that inflated layout.
		View view = View.inflate(context, R.layout.video_player_view, this);
		video_center = (RelativeLayout) view.findViewById(R.id.video_center);
		// Touches on the centre area go to onTouch, which feeds them to the gesture detector.
		video_center.setOnTouchListener(this);
		mVideoView = (VideoView) view.findViewById(R.id.mVideoView);
		iv_video_preview = (ImageView) view.findViewById(R.id.iv_video_preview);
		video_bottom = (LinearLayout) view.findViewById(R.id.video_bottom);
		iv_video_play = (ImageView) view.findViewById(R.id.iv_video_play);
		iv_video_play.setOnClickListener(this);
		iv_video_pause = (ImageView) view.findViewById(R.id.iv_video_pause);
		iv_video_pause.setOnClickListener(this);
		tv_video_time1 = (TextView) view.findViewById(R.id.tv_video_time1);
		mSeekBar = (SeekBar) view.findViewById(R.id.mSeekBar);
		tv_video_time2 = (TextView) view.findViewById(R.id.tv_video_time2);
		iv_video_fullscreen = (ImageView) view.findViewById(R.id.iv_video_fullscreen);
		iv_video_fullscreen.setOnClickListener(this);
		
		iv_video_play_center = (ImageView) view.findViewById(R.id.iv_video_play_center);
		iv_video_play_center.setOnClickListener(this);
		
		iv_video_pause_center = (ImageView) view.findViewById(R.id.iv_video_pause_center);
		iv_video_pause_center.setOnClickListener(this);
		
		mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);
		video_mobile = (LinearLayout) view.findViewById(R.id.video_mobile);
		tv_video_play_continue = (TextView) view.findViewById(R.id.tv_video_play_continue);
		tv_video_play_continue.setOnClickListener(this);
		video_no_internet = (LinearLayout) view.findViewById(R.id.video_no_internet);
		tv_video_set_internet = (TextView) view.findViewById(R.id.tv_video_set_internet);
		tv_video_set_internet.setOnClickListener(this);
		video_top = (LinearLayout) view.findViewById(R.id.video_top);
		iv_video_back = (ImageView) view.findViewById(R.id.iv_video_back);
		iv_video_back.setOnClickListener(this);
		tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
	}

	/**
	 * 获取屏幕宽度：单位像素
	 * 
	 * @param context
	 * @return
	 */
	private int getWidthInPx(final Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕高度：单位像素
	 * 
	 * @param context
	 * @return
	 */
	private int getHeightInPx(final Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (activity != null) {
			// In landscape, the FLAG_FULLSCREEN window flag hides the status bar; in portrait the
			// flag is cleared again so the bar returns.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().getDecorView().invalidate();

			} else {
				WindowManager.LayoutParams attrs = activity.getWindow()
						.getAttributes();
				// Clears only the fullscreen bit in the copied flags and keeps the others, then
				// writes the attributes back to the window.
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().setAttributes(attrs);
				activity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				L.i("scaleWidth...scaleHeight", scaleWidth + "././" + scaleHeight);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_video_play_center:
		case R.id.iv_video_play:
			// Both play buttons share this path; when the network check fails, the centre play
			// button is hidden because an overlay is shown in its place.
			boolean b = checkNetIsConnected();
			if (!b) {
				iv_video_play_center.setVisibility(View.GONE);
			} else {
				playVideo();
			}
			break;
		case R.id.iv_video_pause_center:
		case R.id.iv_video_pause:
			pauseVideo();
			break;
		case R.id.tv_video_play_continue:
			// Setting isContinue before playing lets later network checks pass on mobile data
			// without showing the overlay again.
			isContinue = true;
			video_mobile.setVisibility(View.GONE);
			playVideo();
			break;
		case R.id.tv_video_set_internet:
			setNetConnected(context);
			break;
		case R.id.iv_video_back:
			// A registered back listener takes over from the default of finishing the activity;
			// with neither a listener nor an activity, the tap does nothing.
			if(onClickBackListener != null){
				onClickBackListener.onClickBack(iv_video_back);
			}else{
				if(activity!=null){
					activity.finish();
				}
			}
			break;
		case R.id.iv_video_fullscreen:
			toggleFullScreen();
			break;
		}
	}

	public void setVideoPath(String title, String url, boolean isUrlVideo) {
		// An empty or null url is ignored and the earlier title, path and source stay in place.
		if (!TextUtils.isEmpty(url)) {
			this.title = title;
			this.url = url;
			this.isUrlVideo = isUrlVideo;
			tv_video_title.setText(title);
			if (isUrlVideo) {
				this.path = url;
				// A network video gets its thumbnail from a separate task, sized to the centre
				// area's current width and height.
				new CreateVideoThumbnailTask(iv_video_preview, url, video_center.getWidth(), video_center.getHeight()).execute();
			} else {
				this.path = url;
				// A local file's thumbnail is read here, on the calling thread, by the
				// single-argument overload.
				bitmap = createVideoThumbnail(path);
			}
			if (bitmap != null) {
				iv_video_preview.setImageBitmap(bitmap);
			}
			// path is assigned on both branches, so the listeners are attached and the video
			// source is set for local and network videos.
			if (!TextUtils.isEmpty(path)) {
				mVideoView.setVideoPath(path);
				mVideoView.setOnErrorListener(this);
				mVideoView.setOnPreparedListener(this);
				mVideoView.setOnCompletionListener(this);
			}
		}
	}

	public void playVideo() {
		// A tap before onPrepared, or while already playing, passes this check but does nothing.
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(context, "视频地址有误", Toast.LENGTH_SHORT).show();
		} else if (isPrepared && !mVideoView.isPlaying()) {
			iv_video_preview.setVisibility(View.GONE);
			iv_video_play_center.setVisibility(View.GONE);
			iv_video_pause_center.setVisibility(View.GONE);
			iv_video_play.setVisibility(View.GONE);
			iv_video_pause.setVisibility(View.VISIBLE);
			// After stopPlayback the player has released its source, so resume() is called to
			// reopen it before seeking.
			if (isStop) {
				mVideoView.resume();
			}
			// Seeks to the position saved by pause, a seek bar drag or the progress loop; after
			// stop, time is 0, so playback restarts from the start.
			mVideoView.seekTo(time);
			mVideoView.start();
			// Starts the 100 ms progress loop that runnable keeps going until removeCallbacks.
			handler.postDelayed(runnable, 100);
			isStop = false;
		}
	}
	
	public void pauseVideo(){
		// Only acts while playing. The saved position and buffer let playVideo and resumeVideo
		// continue from the same spot.
		if (mVideoView.isPlaying()) {
			iv_video_preview.setVisibility(View.GONE);
			iv_video_play_center.setVisibility(View.VISIBLE);
			iv_video_pause_center.setVisibility(View.GONE);
			iv_video_play.setVisibility(View.VISIBLE);
			iv_video_pause.setVisibility(View.GONE);
			mVideoView.pause();
			handler.removeCallbacks(runnable);
			time = mVideoView.getCurrentPosition();
			buffer = mVideoView.getBufferPercentage();
		}
	}

	/**
	 * Resets the controls to the preview state and zeroes the saved position, so the next play
	 * starts from the beginning.
	 */
	public void stopVideo() {
		iv_video_preview.setVisibility(View.VISIBLE);
		iv_video_play_center.setVisibility(View.VISIBLE);
		iv_video_pause_center.setVisibility(View.GONE);
		iv_video_play.setVisibility(View.VISIBLE);
		iv_video_pause.setVisibility(View.GONE);
		time = 0;
		formatTime(time, tv_video_time1);
		mSeekBar.setProgress(time);
		buffer = 0;
		mSeekBar.setSecondaryProgress(buffer);
		handler.removeCallbacks(runnable);
		mVideoView.stopPlayback();
		isStop = true;
	}

	public void resumeVideo(){
		// Only acts when a position was saved, for example by pauseVideo. It restores the label
		// and seek bar, then plays, and playVideo seeks again to the same time.
		if (time > 0) {
			boolean b = checkNetIsConnected();
			if (!b) {
				iv_video_play_center.setVisibility(View.GONE);
			} else {
				formatTime(time, tv_video_time1);
				mSeekBar.setProgress(time);
				mSeekBar.setSecondaryProgress(buffer);
				mVideoView.seekTo(time);
				playVideo();
			}
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extar) {
		Toast.makeText(context, "视频解析出错", Toast.LENGTH_SHORT).show();
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.i(TAG, "MEDIA_INFO_UNKNOWN extar is :" + extar);
			break;
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			Log.i(TAG, "MEDIA_INFO_BAD_INTERLEAVING extar is :" + extar);
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			Log.i(TAG, "MEDIA_INFO_NOT_SEEKABLE extar is :" + extar);
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			Log.i(TAG, "MEDIA_INFO_METADATA_UPDATE extar is :" + extar);
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			Log.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING extar is :" + extar);
			break;
		default:
			break;
		}
		if (mVideoView.isPlaying()) {
			pauseVideo();
		} else {
			stopVideo();
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The duration in milliseconds becomes the seek bar's maximum, so progress values and time
		// share one unit.
		duration = mVideoView.getDuration();
		time = 0;
		buffer = 0;
		formatTime(duration, tv_video_time2);
		formatTime(time, tv_video_time1);
		// The seek bar listener is only attached once the video is prepared, so earlier drags
		// never seek.
		mSeekBar.setOnSeekBarChangeListener(this);
		mSeekBar.setMax(duration);
		mSeekBar.setProgress(time);
		mSeekBar.setSecondaryProgress(buffer);
		isPrepared = true;
		// 获取视频宽度
		int mVideoWidth = mp.getVideoWidth();
		// 获取视频高度
		int mVideoHeight = mp.getVideoHeight();
		// 获取当前Display
		currDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		L.i("mVideoWidthmVideoWidth", mVideoWidth + "././." + mVideoHeight);
	}

	private void formatTime(int time, TextView tv) {
		if (tv != null) {
			if (time == 0) {
				tv.setText("00:00");
			} else if (time > 0) {
				// Splits milliseconds into minutes and seconds without an hours field: 125000 ms
				// gives 125 s, minute 2 and second 5, so "02:05"; 45300 ms gives "00:45"; 3700000
				// ms gives "61:40". A negative time leaves the label unchanged.
				int seconds = time / 1000;
				if (seconds > 59) {
					int minute = seconds / 60;
					int second = seconds - minute * 60;
					tv.setText(String.format("%02d", minute) + ":"
							+ String.format("%02d", second));
				} else {
					tv.setText("00:" + String.format("%02d", seconds));
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopVideo();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This also runs for the loop's own setProgress calls (fromUser false), so a network video
		// is re-checked every 100 ms and pauses when Wi-Fi is lost and mobile data was not
		// accepted.
		boolean b = checkNetIsConnected();
		if (!b && !isContinue) {
			pauseVideo();
		} else {
			if (fromUser) {
				// Only user drags move playback and update the saved position.
				time = progress;
				formatTime(time, tv_video_time1);
				mVideoView.seekTo(time);
				if (isFullScreen) {
					video_bottom.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (isFullScreen) {
			video_bottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// After a drag in fullscreen, the bottom bar hides again 3 seconds later if the view is
		// still fullscreen then.
		if (isFullScreen && video_bottom.getVisibility() == View.VISIBLE) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (isFullScreen) {
						video_bottom.setVisibility(View.GONE);
					}
				}
			}, 3000);
		}
	}

	/**
	 * Built with no looper argument, so it posts to the looper of the thread that creates the
	 * view; it only serves postDelayed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

	public Runnable runnable = new Runnable() {

		@Override
		public void run() {
			time = mVideoView.getCurrentPosition();
			formatTime(time, tv_video_time1);
			mSeekBar.setProgress(time);
			buffer = mVideoView.getBufferPercentage();
			mSeekBar.setSecondaryProgress(buffer);
			handler.postDelayed(this, 100);
		}
	};

	/**
	 * Local videos always pass. A network video passes on Wi-Fi, or on mobile data once continue
	 * was tapped. On mobile data without that, the mobile overlay shows. With no connection, the
	 * no-network overlay shows. A connection that is neither Wi-Fi nor mobile matches no branch,
	 * leaves the overlays as they were and returns false.
	 */
	private boolean checkNetIsConnected() {
		boolean isConn = false;
		if (isUrlVideo) {
			if (isNetConnected(context)) {
				if (isWifi(context) || (isMobile(context) && isContinue)) {
					video_mobile.setVisibility(View.GONE);
					video_no_internet.setVisibility(View.GONE);
					isConn = true;
				} else if (isMobile(context) && !isContinue) {
					video_mobile.setVisibility(View.VISIBLE);
					video_no_internet.setVisibility(View.GONE);
					if (iv_video_play_center.getVisibility() == View.VISIBLE) {
						iv_video_play_center.setVisibility(View.GONE);
					}
					isConn = false;
				}
			} else {
				video_mobile.setVisibility(View.GONE);
				video_no_internet.setVisibility(View.VISIBLE);
				if (iv_video_play_center.getVisibility() == View.VISIBLE) {
					iv_video_play_center.setVisibility(View.GONE);
				}
				isConn = false;
			}
		} else {
			video_mobile.setVisibility(View.GONE);
			video_no_internet.setVisibility(View.GONE);
			isConn = true;
		}
		return isConn;
	}

	private boolean isNetConnected(Context context) {
		// Any exception while querying connectivity is printed and treated as no connection.
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the type of the active network is checked; no active network gives false.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	private boolean isMobile(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;
	}

	private void setNetConnected(Context context) {
		Intent intent;
		// Above SDK level 10, the standard wireless settings action is used; older systems get an
		// explicit settings component with the VIEW action.
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName component = new ComponentName(
					"com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}

	@SuppressLint("NewApi")
	private Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			// From SDK level 14, the overload with a header map is used so a network URL can be
			// given as the data source.
			if (Build.VERSION.SDK_INT >= 14) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			// Takes a frame at no given time; any failure leaves bitmap null, and the retriever is
			// released in every case.
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// leave bitmap null
		} catch (RuntimeException ex) {
			// leave bitmap null
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		if (kind == Images.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	private Bitmap createVideoThumbnail(String path) {
		MediaMetadataRetriever media = null;
		Bitmap bitmap = null;
		File file = new File(path);
		// Only an existing, non-empty regular file is read; for anything else, including a network
		// URL, the result is null.
		if (file != null && file.exists() && !file.isDirectory()
				&& file.length() != 0) {
			media = new MediaMetadataRetriever();
			try {
				media.setDataSource(path);
				bitmap = media.getFrameAtTime();
			} catch (RuntimeException ex) {
				// leave bitmap null
			} finally {
				try {
					media.release();
				} catch (Exception ex) {
					// Ignore failures while cleaning up.
				}
			}
		}
		return bitmap;
	}

	/**
	 * Turns taps on the centre area into player actions: a double tap toggles fullscreen, and a
	 * single tap shows controls for 3 seconds.
	 */
	public class PlayerGestureListener extends SimpleOnGestureListener {
		// 使用户可以判断该类型的手势是否存在，即是否发生了双击
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			toggleFullScreen();
			return true;
		}

		public boolean onDown(MotionEvent e) {
		    //当手指按下的时候触发该时间，e是down的时间
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		public boolean onSingleTapUp(MotionEvent e) {
			// 单击时触发该事件，e为down事件
			if (mVideoView.isPlaying() && iv_video_pause_center.getVisibility() == View.GONE) {
				iv_video_pause_center.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (mVideoView.isPlaying()) {
							iv_video_pause_center.setVisibility(View.GONE);
						}
					}
				}, 3000);
			}
			// In fullscreen the top and bottom bars are hidden, so a tap shows them for 3 seconds,
			// unless fullscreen was left first.
			if (isFullScreen && video_top.getVisibility() == View.GONE) {
				video_top.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (isFullScreen) {
							video_top.setVisibility(View.GONE);
						}
					}
				}, 3000);
			}
			if (isFullScreen && video_bottom.getVisibility() == View.GONE) {
				video_bottom.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (isFullScreen) {
							video_bottom.setVisibility(View.GONE);
						}
					}
				}, 3000);
			}
			return true;
		}
	}

	private void toggleFullScreen() {
		if(activity!=null){
			// Decides from the requested orientation, not the current one. initViews starts it at
			// portrait, and any other requested value leaves everything unchanged.
			if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				// 开启竖屏样式显示，关闭横屏样式显示
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isFullScreen = false;
				if (video_top.getVisibility() == View.GONE) {
					video_top.setVisibility(View.VISIBLE);
				}
				if (video_bottom.getVisibility() == View.GONE) {
					video_bottom.setVisibility(View.VISIBLE);
				}
			} else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				// 开启横屏样式显示，关闭竖屏样式显示
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				isFullScreen = true;
				if (video_top.getVisibility() == View.VISIBLE) {
					video_top.setVisibility(View.GONE);
				}
				if (video_bottom.getVisibility() == View.VISIBLE) {
					video_bottom.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without an activity there is no detector, and touches on the centre area are still
		// consumed with no effect.
		if(gestureDetector!=null){
			gestureDetector.onTouchEvent(event);
		}
		// 不断地接收触摸屏事件
		return true;
	}

	public void setOnClickBackListener(OnClickBackListener onClickBackListener){
		this.onClickBackListener = onClickBackListener;
	}
	
	/**
	 * Lets the host handle the back button instead of the default of finishing the activity.
	 */
	public interface OnClickBackListener{
		void onClickBack(View view);
	}
}
