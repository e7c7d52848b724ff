// Stand-in for easeui's EaseCustomChatRowProvider: a source of custom chat rows. The app returns none
// (ChatActivity.onSetCustomChatRowProvider gives null), so the stand-in's rows are its own and this carries
// no members.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
