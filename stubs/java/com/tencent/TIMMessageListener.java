// Stand-in for the Tencent IM SDK (com.tencent): the listener that new (received) messages are handed to.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {

	boolean onNewMessages(List<TIMMessage> messages);
}
