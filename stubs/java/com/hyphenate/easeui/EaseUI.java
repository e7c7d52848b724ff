// Stand-in for easeui's EaseUI (the chat UI kit, here over the Tencent IM stand-in): the registry of the app's
// providers (user profiles, settings, image loader) and the notifier. init(context) also hands every incoming
// message to the notifier when the settings allow it.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseImageLoader;
import com.hyphenate.easeui.model.EaseNotifier;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;

public class EaseUI {

	private static EaseUI instance;

	private Context context;
	private EaseUserProfileProvider userProvider;
	private EaseSettingsProvider settingsProvider;
	private EaseImageLoader imageLoader;
	private final EaseNotifier notifier = new EaseNotifier();
	private boolean listening;// 只注册一次消息监听

	public static synchronized EaseUI getInstance() {
		if (instance == null) {
			instance = new EaseUI();
		}
		return instance;
	}

	/**
	 * 初始化：保存Context，新消息交给通知栏
	 */
	public synchronized void init(Context context) {
		this.context = context.getApplicationContext();
		notifier.init(this.context);
		if (listening) {
			return;
		}
		listening = true;
		TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
			@Override
			public boolean onNewMessages(List<TIMMessage> messages) {
				for (TIMMessage message : messages) {
					if (!message.isSelf() && (settingsProvider == null || settingsProvider.isMsgNotifyAllowed(message))) {
						notifier.onNewMsg(message);
					}
				}
				return false;
			}
		});
	}

	public Context getContext() {
		return context;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}

	public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
		this.settingsProvider = settingsProvider;
	}

	public EaseSettingsProvider getSettingsProvider() {
		return settingsProvider;
	}

	public void setImageLoader(EaseImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public EaseImageLoader getImageLoader() {
		return imageLoader;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	/**
	 * 用户资料提供者
	 */
	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	/**
	 * 设置提供者
	 */
	public interface EaseSettingsProvider {
		boolean isMsgNotifyAllowed(TIMMessage message);

		boolean isMsgSoundAllowed(TIMMessage message);

		boolean isMsgVibrateAllowed(TIMMessage message);

		boolean isSpeakerOpened();

		boolean isTimFace();
	}
}
