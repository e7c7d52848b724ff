/*
 * Keeps the set of pinned conversation peers in a private SharedPreferences file, reached through
 * one lazily created shared instance. setTopConversations toggles a conversation's peer in or out
 * of the stored string set. isTopConversation checks membership. Both read the same key through
 * getTopConversations. The constructor takes its context from EaseUI.getInstance().getContext(),
 * so that context must exist before the first getInstance call.
 */
package com.hyphenate.easeui.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.easeui.EaseUI;
import com.tencent.TIMConversation;

import java.util.HashSet;
import java.util.Set;

/**
 * 类描述：置顶会话
 */
public class EaseTopConversationHelper {

    private static final String KEY_TOP_CONVERSATIONS = "TOP_CONVERSATIONS";

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;
    private static EaseTopConversationHelper instance;

    @SuppressLint("CommitPrefEdits")
    private EaseTopConversationHelper() {
        mSharedPreferences = EaseUI.getInstance().getContext().getSharedPreferences("EM_SP_TOP_CONVERSATION", Context.MODE_PRIVATE);
        // One editor is created here and reused for every later write.
        editor = mSharedPreferences.edit();
    }

    public static synchronized EaseTopConversationHelper getInstance() {
        if (instance == null) {
            instance = new EaseTopConversationHelper();
        }
        return instance;
    }

    /**
     * 设置置顶会话
     */
    public void setTopConversations(TIMConversation conversation) {
        if (conversation != null) {
            String peer = conversation.getPeer();
            Set<String> conversations = getTopConversations();
            if (conversations == null) {
                //还未设置过置顶会话，新建一个
                conversations = new HashSet<String>();
            } else {
                // Copies the stored set before changing it, because Android forbids modifying the
                // set returned by getStringSet, and edits made to it may not be saved.
                conversations = new HashSet<String>(conversations);
            }

            // Toggles the peer: calling this twice for the same conversation leaves the stored set
            // as it was.
            if (isTopConversation(conversation)) {
                //该会话已设为置顶
                conversations.remove(peer);
            } else {
                //该会话未设为置顶
                conversations.add(peer);
            }
            //重新设置
            editor.remove(KEY_TOP_CONVERSATIONS);
            editor.putStringSet(KEY_TOP_CONVERSATIONS, conversations);
            // apply writes to disk asynchronously, but later reads through mSharedPreferences
            // already see the new set.
            editor.apply();
        }
    }

    /**
     * 取得对应置顶会话
     */
    public Set<String> getTopConversations() {
        // Returns null until a conversation has been pinned for the first time.
        return mSharedPreferences.getStringSet(KEY_TOP_CONVERSATIONS, null);
    }

    /**
     * 会话是否置顶
     *
     * @param conversation 会话
     */
    public boolean isTopConversation(TIMConversation conversation) {
        if (conversation != null) {
            String peer = conversation.getPeer();
            Set<String> conversations = getTopConversations();
            if (conversations != null) {
                return conversations.contains(peer);
            }
        }
        return false;
    }

}
