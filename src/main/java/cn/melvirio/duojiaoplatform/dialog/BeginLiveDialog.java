/*
 * Full-screen overlay before a live broadcast: the user can switch camera, close, or start, and
 * starting runs a 3-2-1 countdown whose end calls beginLive. The Handler and the scale animation
 * drive each other: each message shows the digit image for seconds and animates it, and the
 * animation's end decrements seconds and posts the next message half a second later.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.melvirio.duojiaoplatform.R;

/**
 * 动态直播
 * 
 *
 */
public class BeginLiveDialog extends BaseDialog {

	private OnBeginLiveListener listener;

	/**
	 * Indexed by seconds; indices 1 to 3 are shown during the countdown, while a message with what
	 * 0 goes to the else branch, so index 0 is not shown by the handler.
	 */
	private int[] resId = { R.drawable.begin_live, R.drawable.begin_live_1, R.drawable.begin_live_2, R.drawable.begin_live_3 };

	private ImageView iv_num, iv_camera_change, iv_begin_live, iv_finish_live;

	private Handler handler;

	private Animation animation;

	/**
	 * Counter shared by the handler and the animation listener; starts at 3 and is only
	 * decremented.
	 */
	private int seconds = 3;

	public BeginLiveDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		handler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// what equals seconds at posting time: 3, 2 and 1 show a digit, while 0 starts the
				// broadcast and closes the dialog when a listener is set.
				if (msg.what > 0) {
					iv_num.setVisibility(View.VISIBLE);
					iv_num.setImageResource(resId[seconds]);
					iv_num.startAnimation(animation);
				} else {
					if (listener != null) {
						listener.beginLive();
						dismissDialog();
					}
				}
			}
		};
		animation = AnimationUtils.loadAnimation(context, R.anim.show_image_scale_start);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				seconds--;
				handler.sendEmptyMessageDelayed(seconds, 500);
			}
		});
		View view = View.inflate(context, R.layout.dialog_begin_live, null);
		iv_num = (ImageView) view.findViewById(R.id.iv_num);

		iv_camera_change = (ImageView) view.findViewById(R.id.iv_camera_change);
		iv_camera_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.switchCamera();
				}
			}
		});

		iv_begin_live = (ImageView) view.findViewById(R.id.iv_begin_live);
		iv_begin_live.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides both buttons before the first message is posted with what 3.
				iv_begin_live.setVisibility(View.GONE);
				iv_finish_live.setVisibility(View.GONE);
				handler.sendEmptyMessageDelayed(seconds, 500);
			}
		});

		iv_finish_live = (ImageView) view.findViewById(R.id.iv_finish_live);
		iv_finish_live.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.finishLive();
					dismissDialog();
				}
			}
		});

		Dialog dialog = new Dialog(context, R.style.FullscreenDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		window.setWindowAnimations(android.R.style.Animation_Dialog);
		// Not cancelable, so the back key can't close it; finishLive or the end of the countdown
		// dismisses it.
		dialog.setCancelable(false);
		return dialog;
	}

	public void showBeginLiveDialog(OnBeginLiveListener listener) {
		this.listener = listener;
		showDialog();
	}

	public interface OnBeginLiveListener {
		void beginLive();

		void finishLive();

		void switchCamera();
	}

}
