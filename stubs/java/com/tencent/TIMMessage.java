// Stand-in for the Tencent IM SDK (com.tencent): a message (sender, conversation, time, id, elements), kept in
// memory in its conversation once sent or received.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {

	private static final AtomicLong SEQ = new AtomicLong();

	private final List<TIMElem> elements = new ArrayList<TIMElem>();
	private TIMConversation conversation;
	private String sender;
	private boolean self;
	private long timestamp;// 秒
	private String msgId;

	public void addElement(TIMElem elem) {
		elements.add(elem);
	}

	public TIMElem getElement(int i) {
		return elements.get(i);
	}

	public int getElementCount() {
		return elements.size();
	}

	public TIMConversation getConversation() {
		return conversation;
	}

	public String getSender() {
		return sender;
	}

	public boolean isSelf() {
		return self;
	}

	public long timestamp() {
		return timestamp;
	}

	public String getMsgId() {
		return msgId;
	}

	/**
	 * 从会话中删除这条消息
	 */
	public boolean remove() {
		return conversation != null && conversation.removeMessage(this);
	}

	/** Stamps the message when it is sent or received (the SDK side of it). */
	void stamp(TIMConversation conversation, String sender, boolean self) {
		this.conversation = conversation;
		this.sender = sender;
		this.self = self;
		if (timestamp == 0) {
			timestamp = System.currentTimeMillis() / 1000;
		}
		if (msgId == null) {
			msgId = String.valueOf(SEQ.incrementAndGet());
		}
	}
}
