package cn.melvirio.duojiaoplatform.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装下载好的APK
 */
public class InstallUtil {

	private final Activity activity;
	private final String apkPath;

	public InstallUtil(Activity activity, String apkPath) {
		this.activity = activity;
		this.apkPath = apkPath;
	}

	public void install() {
		File apk = new File(apkPath);
		if (!apk.exists()) {
			AtyUtils.showShort(activity, "安装包不存在", false);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
