// Stand-in for the Tencent IM SDK (com.tencent): a conversation (one peer or one group) whose messages are kept
// in memory, oldest first. Answers are posted to the main thread, as the SDK's are.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

	private final TIMConversationType type;
	private final String peer;
	private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
	private long unread;

	TIMConversation(TIMConversationType type, String peer) {
		this.type = type;
		this.peer = peer;
	}

	public String getPeer() {
		return peer;
	}

	public TIMConversationType getType() {
		return type;
	}

	/**
	 * Sends a message: it is kept in this conversation and answered onSuccess. Refused (onError) when no user is
	 * logged in. It is not handed back to this user's own message listeners: the caller shows it on success.
	 */
	public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
		final String user = TIMManager.getInstance().getLoginUser();
		if (user == null) {
			TIMManager.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "未登录");
				}
			});
			return;
		}
		msg.stamp(this, user, true);
		synchronized (messages) {
			messages.add(msg);
		}
		TIMManager.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(msg);
			}
		});
	}

	/**
	 * Answers up to count messages older than lastMsg (the newest ones when lastMsg is null), newest first; none
	 * when lastMsg is not in this conversation.
	 */
	public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
		final List<TIMMessage> result = new ArrayList<TIMMessage>();
		synchronized (messages) {
			int start = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
			for (int i = start - 1; i >= 0 && result.size() < count; i--) {
				result.add(messages.get(i));
			}
		}
		TIMManager.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	/**
	 * 设置会话中所有消息为已读
	 */
	public void setReadMessage() {
		unread = 0;
	}

	public long getUnreadMessageNum() {
		return unread;
	}

	void received(TIMMessage msg) {
		synchronized (messages) {
			messages.add(msg);
		}
		unread++;
	}

	boolean removeMessage(TIMMessage msg) {
		synchronized (messages) {
			return messages.remove(msg);
		}
	}

	TIMMessage findMessage(String msgId) {
		synchronized (messages) {
			for (TIMMessage m : messages) {
				if (msgId.equals(m.getMsgId())) {
					return m;
				}
			}
		}
		return null;
	}

	void clear() {
		synchronized (messages) {
			messages.clear();
		}
		unread = 0;
	}
}
