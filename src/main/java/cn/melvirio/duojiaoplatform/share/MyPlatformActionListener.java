package cn.melvirio.duojiaoplatform.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享、授权回调
 * 
 */
public final class MyPlatformActionListener implements PlatformActionListener {
	
	public static final String TAG = "PlatformActionListener";
	
	private Activity activity;
	private OnSharedFinishListener onSharedFinishListener;
	private OnAuthFinishListener onAuthFinishListener;
	
	public MyPlatformActionListener(Activity activity) {
		this(activity, null, null);
	}
	
	public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener) {
		this(activity, onSharedFinishListener, null);
	}
	
	public MyPlatformActionListener(Activity activity, OnAuthFinishListener onAuthFinishListener) {
		this(activity, null, onAuthFinishListener);
	}
	
	public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener, OnAuthFinishListener onAuthFinishListener) {
		this.activity = activity;
		this.onSharedFinishListener = onSharedFinishListener;
		this.onAuthFinishListener = onAuthFinishListener;
	}
	
	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		Log.i(TAG, "onComplete");
		Log.i(TAG, "action：" + action);
		switch (action) {
		case Platform.ACTION_USER_INFOR:// 授权完成
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
					if (onAuthFinishListener != null) {
						onAuthFinishListener.onAuthComplete(platform);
					}
				}
			});
			break;
		case Platform.ACTION_SHARE:// 分享完成
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					if (onSharedFinishListener != null) {
						onSharedFinishListener.onSharedComplete();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Platform platform, int action, final Throwable t) {
		Log.i(TAG, "onError");
		Log.i(TAG, "action：" + action);
		Log.i(TAG, t.toString());
		switch (action) {
		case Platform.ACTION_USER_INFOR:// 授权出错
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
					if (onAuthFinishListener != null) {
						onAuthFinishListener.onAuthError();
					}
				}
			});
			break;
		case Platform.ACTION_SHARE:// 分享出错
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					if (onSharedFinishListener != null) {
						onSharedFinishListener.onSharedError();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i(TAG, "onCancel");
		Log.i(TAG, "action：" + action);
		switch (action) {
		case Platform.ACTION_USER_INFOR:// 取消授权
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
					if (onAuthFinishListener != null) {
						onAuthFinishListener.onAuthCancel();
					}
				}
			});
			break;
		case Platform.ACTION_SHARE:// 取消分享
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
					if (onSharedFinishListener != null) {
						onSharedFinishListener.onSharedCancel();
					}
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * 分享回调接口
	 */
	public interface OnSharedFinishListener {
		void onSharedComplete();
		void onSharedCancel();
		void onSharedError();
	}
	
	/**
	 * 授权回调接口
	 */
	public interface OnAuthFinishListener {
		void onAuthComplete(Platform platform);
		void onAuthCancel();
		void onAuthError();
	}

}
