// Stand-in for easeui's EaseNotifier: shows one status-bar notification for new chat messages, with the texts,
// icon and launch intent the app's EaseNotificationInfoProvider gives; reset() clears it.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.tencent.TIMMessage;

import java.util.HashSet;
import java.util.Set;

public class EaseNotifier {

	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL_ID = "ease_chat_message";

	private Context context;
	private EaseNotificationInfoProvider infoProvider;
	private int messageNum;
	private final Set<String> fromUsers = new HashSet<String>();

	public void init(Context context) {
		this.context = context;
	}

	public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
		infoProvider = provider;
	}

	/**
	 * 新消息：更新通知栏
	 */
	public synchronized void onNewMsg(TIMMessage message) {
		if (context == null) {
			return;
		}
		messageNum++;
		fromUsers.add(message.getSender());
		String title = null, text = null;
		int icon = 0;
		Intent intent = null;
		if (infoProvider != null) {
			title = infoProvider.getTitle(message);
			text = infoProvider.getLatestText(message, fromUsers.size(), messageNum);
			if (text == null) {
				text = infoProvider.getDisplayedText(message);
			}
			icon = infoProvider.getSmallIcon(message);
			intent = infoProvider.getLaunchIntent(message);
		}
		if (title == null) {
			title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}
		if (text == null) {
			text = EaseCommonUtils.getMessageDigest(message);
		}
		if (icon == 0) {
			icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
		}
		if (intent == null) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setTicker(text).setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		if (intent != null) {
			int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
			builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent, flags));
		}
		manager.notify(NOTIFY_ID, builder.build());
	}

	/**
	 * 清零：计数归零并取消通知
	 */
	public synchronized void reset() {
		messageNum = 0;
		fromUsers.clear();
		if (context != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		}
	}

	/**
	 * 通知栏内容提供者
	 */
	public interface EaseNotificationInfoProvider {
		String getDisplayedText(TIMMessage message);

		String getLatestText(TIMMessage message, int fromUsersNum, int messageNum);

		String getTitle(TIMMessage message);

		int getSmallIcon(TIMMessage message);

		Intent getLaunchIntent(TIMMessage message);
	}
}
