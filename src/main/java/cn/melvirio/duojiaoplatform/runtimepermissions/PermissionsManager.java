package cn.melvirio.duojiaoplatform.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 运行时权限：只请求尚未授予的权限，结果由Activity的onRequestPermissionsResult转给notifyPermissionsChange
 */
public class PermissionsManager {

	private static final int REQUEST_CODE = 1;
	private static PermissionsManager mInstance;

	private final List<PermissionsResultAction> mPendingActions = new ArrayList<PermissionsResultAction>();

	public static synchronized PermissionsManager getInstance() {
		if (mInstance == null) {
			mInstance = new PermissionsManager();
		}
		return mInstance;
	}

	/**
	 * 请求清单里声明的全部权限
	 */
	public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity,
			PermissionsResultAction action) {
		String[] perms = new String[0];
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				perms = info.requestedPermissions;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		requestPermissionsIfNecessaryForResult(activity, perms, action);
	}

	/**
	 * 请求权限；都已授予时直接onGranted。action可以为null
	 */
	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		if (activity == null) {
			return;
		}
		List<String> missing = new ArrayList<String>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
				missing.add(perm);
			}
		}
		if (missing.isEmpty()) {
			if (action != null) {
				action.onResult(null, Permissions.GRANTED);
			}
			return;
		}
		String[] request = missing.toArray(new String[missing.size()]);
		if (action != null) {
			action.registerPermissions(request);
			mPendingActions.add(action);
		}
		ActivityCompat.requestPermissions(activity, request, REQUEST_CODE);
	}

	/**
	 * 权限请求结果
	 */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		int size = Math.min(permissions.length, results.length);
		Iterator<PermissionsResultAction> it = mPendingActions.iterator();
		while (it.hasNext()) {
			PermissionsResultAction action = it.next();
			for (int i = 0; i < size; i++) {
				if (action.isWaitingFor(permissions[i]) && action.onResult(permissions[i], results[i])) {
					it.remove();
					break;
				}
			}
		}
	}
}
