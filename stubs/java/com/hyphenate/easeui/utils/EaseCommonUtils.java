// Stand-in for easeui's EaseCommonUtils: reading a message's custom element by its description, and a one-line
// digest of a message.
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMVideoElem;

public class EaseCommonUtils {

	/**
	 * 取出描述为desc的自定义消息体，没有则返回null
	 */
	public static TIMCustomElem getTIMCustomElem(TIMMessage message, String desc) {
		for (int i = 0; i < message.getElementCount(); i++) {
			TIMElem elem = message.getElement(i);
			if (elem instanceof TIMCustomElem && TextUtils.equals(desc, ((TIMCustomElem) elem).getDesc())) {
				return (TIMCustomElem) elem;
			}
		}
		return null;
	}

	/**
	 * 消息摘要：文字消息为其文字，其他为类型
	 */
	public static String getMessageDigest(TIMMessage message) {
		if (message.getElementCount() == 0) {
			return "";
		}
		TIMElem elem = message.getElement(0);
		switch (elem.getType()) {
		case Text:
			return ((TIMTextElem) elem).getText();
		case Image:
			return "[图片]";
		case Video:
			return "[视频] " + ((TIMVideoElem) elem).getDuration() + "\"";
		case Location:
			return "[位置]";
		case Sound:
			return "[语音]";
		case File:
			return "[文件]";
		case Face:
			return "[表情]";
		default:
			return "[消息]";
		}
	}
}
