// Stand-in for the Tencent IM SDK (com.tencent): the IM service, working in memory in this process.
// - login accepts any non-empty identifier and password (no server to check them); an empty one is refused
//   through onError, as the IM server refuses it. Logout forgets the user and the conversations.
// - conversations and their messages are kept in memory; a sent message is answered onSuccess.
// - receive(..) is the one test hook: it delivers an incoming message as the server would.
// Every answer is posted to the main thread's Looper, as the SDK delivers its callbacks.
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

	static final int ERR_INVALID_PARAM = 1;
	static final int ERR_NOT_LOGGED_IN = 2;

	private static TIMManager instance;

	private String loginUser = "";
	private final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
	private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<TIMMessageListener>();
	private TIMConnListener connListener;
	private TIMGroupAssistantListener groupAssistantListener;

	public static synchronized TIMManager getInstance() {
		if (instance == null) {
			instance = new TIMManager();
		}
		return instance;
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void login(final String identifier, String userSig, final TIMCallBack callback) {
		if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onError(ERR_INVALID_PARAM, "账号或密码为空");
				}
			});
			return;
		}
		synchronized (this) {
			if (!identifier.equals(loginUser)) {
				conversations.clear();
			}
			loginUser = identifier;
		}
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
				if (connListener != null) {
					connListener.onConnected();
				}
			}
		});
	}

	public void logout(final TIMCallBack callback) {
		synchronized (this) {
			loginUser = "";
			conversations.clear();
		}
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	/** The logged-in identifier, "" when nobody is logged in. */
	public synchronized String getLoginUser() {
		return loginUser;
	}

	public void setConnectionListener(TIMConnListener listener) {
		connListener = listener;
	}

	public void addMessageListener(TIMMessageListener listener) {
		if (!messageListeners.contains(listener)) {
			messageListeners.add(listener);
		}
	}

	public void removeMessageListener(TIMMessageListener listener) {
		messageListeners.remove(listener);
	}

	public void setGroupAssistantListener(TIMGroupAssistantListener listener) {
		groupAssistantListener = listener;
	}

	/** The conversation with a peer or group, made (empty) on first use. */
	public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
		String key = type + "/" + peer;
		TIMConversation conversation = conversations.get(key);
		if (conversation == null) {
			conversation = new TIMConversation(type, peer);
			conversations.put(key, conversation);
		}
		return conversation;
	}

	/** Drops the conversation; in memory its messages go with it. */
	public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
		return conversations.remove(type + "/" + peer) != null;
	}

	public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
		TIMConversation conversation = conversations.remove(type + "/" + peer);
		if (conversation != null) {
			conversation.clear();
		}
		return conversation != null;
	}

	/** A kept message by its id, in any conversation, or null (the easeui stand-in forwards with it). */
	public synchronized TIMMessage findMessage(String msgId) {
		for (TIMConversation conversation : conversations.values()) {
			TIMMessage msg = conversation.findMessage(msgId);
			if (msg != null) {
				return msg;
			}
		}
		return null;
	}

	/**
	 * Test hook (the app never calls it): delivers an incoming message from sender in the conversation of the
	 * given type and peer (for C2C the peer is the sender), as the IM server would. The message is kept there
	 * (counted unread) and handed to every registered message listener on the main thread.
	 */
	public void receive(TIMConversationType type, String peer, String sender, TIMMessage msg) {
		TIMConversation conversation = getConversation(type, peer);
		msg.stamp(conversation, sender, sender.equals(getLoginUser()));
		conversation.received(msg);
		final List<TIMMessage> list = new ArrayList<TIMMessage>();
		list.add(msg);
		post(new Runnable() {
			@Override
			public void run() {
				for (TIMMessageListener listener : messageListeners) {
					listener.onNewMessages(list);
				}
			}
		});
	}
}
