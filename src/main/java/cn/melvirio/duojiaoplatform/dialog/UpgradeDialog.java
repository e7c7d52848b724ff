/*
 * Shows an upgrade prompt with release notes and, on confirm, opens the stored download address in
 * the browser. Unlike the other dialogs, it builds its own Dialog in the constructor instead of
 * extending BaseDialog. showDialog decodes the base64 text and records the URL that onClick later
 * uses. The class also holds DownloadManager code: download enqueues the APK into the public
 * Downloads folder and polls its status every second on a Timer. On success it calls install,
 * which notifies the listener and runs InstallUtil.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.listener.UpgradeDialogListener;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.InstallUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用升级dialog
 */

public class UpgradeDialog implements OnClickListener {

	/**
	 * Public and created once in the constructor, so it is non-null for the object's whole life.
	 */
	public Dialog dialog;

	/**
	 * Later cast to Activity for the browser and the installer, so it must be an Activity.
	 */
	private Context context;
	private TextView tv_upgrade_content;

	/**
	 * Written by showDialog and read by onClick; null until showDialog has run.
	 */
	private String downloadUrl;
	/**
	 * 下载管理器
	 */
	private DownloadManager downloadManager;

	/**
	 * 发起下载的第一步
	 */
	private DownloadManager.Request request;

	/**
	 * 设置storage目录下的下载应用名称
	 */
	public static final String APP_NAME = "duojiaoplatform-app.apk";

	// 一个回调函数，用于在下载完毕之后，将信息发回activity
	private UpgradeDialogListener upgradeDialogListener;

	/**
	 * 下载事件的ID
	 */
	private long id;

	/**
	 * 轮询下载状态
	 */
	private Timer timer;
	/**
	 * The task cancels itself from inside run once the download reports success.
	 */
	private TimerTask task;

	public UpgradeDialog(Context context) {
		this.context = context;
		initDialog(context);
	}

	private void initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_upgrade, null);
		tv_upgrade_content = (TextView) view
				.findViewById(R.id.tv_upgrade_content);
		view.findViewById(R.id.tv_upgrade_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_upgrade_ok).setOnClickListener(this);
		dialog = initMatchDialog(view, context, Gravity.CENTER,
				android.R.style.Animation_Toast);
	}

	/**
	 * The int parameter named Gravity hides the android Gravity class inside this method, so the
	 * name here means the passed value.
	 */
	public Dialog initMatchDialog(View view, Context context, int Gravity,
			int animId) {
		Dialog dialog = new Dialog(context,
				R.style.SimpleDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setWindowAnimations(animId);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_upgrade_ok:
			// Falls through to dismiss after handing the URL to the browser.
			AtyUtils.openBrowser((Activity) context, downloadUrl);
		case R.id.tv_upgrade_cancel:
			dismissDialog();
			break;
		}
	}

	public void showDialog(String content, String downloadUrl) {
		// The content arrives base64-encoded and is decoded before display.
		tv_upgrade_content.setText(AtyUtils.base64ToText(content, false));
		this.downloadUrl = downloadUrl;
		// Calling again while the dialog is visible only replaces the text and the URL.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 下载apk程序文件
	 * 
	 * @param downloadUrl
	 *            下载地址
	 */
	private void download(String downloadUrl) {

		// 进行下载
		if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.startsWith("http")
				&& ZmNetUtils.isNetworkConnect(context)) {
			downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			request = new DownloadManager.Request(Uri.parse(downloadUrl));
			// 下载显示的标题
			request.setTitle("正在升级多娇");
			// The network type decides both the allowed network and whether the dialog can be
			// cancelled: Wi-Fi makes it non-cancelable, mobile makes it cancelable. On any other
			// connection neither setting is changed.
			if (ZmNetUtils.isWifi(context)) {
				// 使用Wifi下载
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				dialog.setCancelable(false);
			} else if (ZmNetUtils.isMobile(context)) {
				// 使用移动网络
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE);
				dialog.setCancelable(true);
			}

			request.setAllowedOverRoaming(false);

			request.setMimeType("application/vnd.android.package-archive");

			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// Creates the Downloads folder before setDestinationInExternalPublicDir points the
			// request at it. The mkdir result is not checked.
			Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).mkdir();

			// 设置下载到storage(外部存储)目录下
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, APP_NAME);

			// The query is captured by the task and re-filtered by id on each tick.
			DownloadManager.Query query = new DownloadManager.Query();

			// 定时查询下载状态，下载成功后安装
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					// Each tick looks up this download's row and installs once its status column
					// reads successful.
					Cursor cursor = downloadManager.query(query
							.setFilterById(id));
					if (cursor != null && cursor.moveToFirst()) {
						if (cursor.getInt(cursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
							// The path is the public Downloads folder plus "/" plus APP_NAME, the
							// same destination set on the request above.
							install(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ "/" + APP_NAME);
							// Cancelling stops further ticks, so install runs once per successful
							// download.
							task.cancel();
						}
					}
					// The cursor is closed on every tick, whether or not a row matched.
					if (cursor != null) {
						cursor.close();
					}
				}
			};
			timer.schedule(task, 0, 1000);
			// enqueue returns the id that the task filters on.
			id = downloadManager.enqueue(request);
			// Runs one status check right away on the calling thread, in addition to the timer
			// ticks.
			task.run();
		}
	}

	/**
	 * The listener receives the path first, then InstallUtil runs. When called from a timer tick,
	 * this runs on the Timer's thread.
	 */
	private void install(String path) {
		if (upgradeDialogListener != null) {
			upgradeDialogListener.installApp(path);
		}
		InstallUtil mInstallUtil = new InstallUtil((Activity) context, path);
		mInstallUtil.install();
	}
}
