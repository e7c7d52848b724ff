package cn.melvirio.duojiaoplatform.runtimepermissions;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限请求结果：全部允许时onGranted，任一被拒绝时onDenied（只回调一次，在主线程）
 */
public abstract class PermissionsResultAction {

	private final Set<String> mPermissions = new HashSet<String>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDone = false;

	public abstract void onGranted();

	public abstract void onDenied(String permission);

	synchronized void registerPermissions(String[] perms) {
		Collections.addAll(mPermissions, perms);
	}

	synchronized boolean isWaitingFor(String permission) {
		return mPermissions.contains(permission);
	}

	/**
	 * 一个权限的结果；返回true表示本次请求已结束
	 */
	synchronized boolean onResult(final String permission, int result) {
		return onResult(permission, result == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED
				: Permissions.DENIED);
	}

	synchronized boolean onResult(final String permission, Permissions result) {
		if (mDone) {
			return true;
		}
		mPermissions.remove(permission);
		if (result == Permissions.DENIED) {
			mDone = true;
			post(new Runnable() {
				@Override
				public void run() {
					onDenied(permission);
				}
			});
			return true;
		}
		// GRANTED，或系统没有这个权限（NOT_FOUND）都算通过
		if (mPermissions.isEmpty()) {
			mDone = true;
			post(new Runnable() {
				@Override
				public void run() {
					onGranted();
				}
			});
			return true;
		}
		return false;
	}

	private void post(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mHandler.post(r);
		}
	}
}
