/*
 * Supplies notification content for incoming messages. Only the summary text and the launch intent
 * are customized; the other methods return null or 0.
 */
package cn.melvirio.duojiaoplatform.chat;

import android.content.Context;
import android.content.Intent;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;

import com.hyphenate.easeui.model.EaseNotifier;
import com.tencent.TIMMessage;

/**
 * 设置通知栏：提示文字和点击通知后打开的聊天界面
 */
public class MyEaseNotificationInfoProvider implements EaseNotifier.EaseNotificationInfoProvider {

    private Context context;

    public MyEaseNotificationInfoProvider(Context mContext) {
        this.context = mContext;
    }

    @Override
    public String getDisplayedText(TIMMessage message) {
        return null;
    }

    @Override
    public String getLatestText(TIMMessage message, int fromUsersNum, int messageNum) {
        if (DuoJiaoApp.userProvider.getUser(message.getSender()) != null) {
            // The summary gives the sender's cached nickname and the message count, e.g. a nick
            // followed by 发来3条消息 for three messages. Senders who are not cached yield null.
            return DuoJiaoApp.userProvider.getUser(message.getSender()).getNick() + "发来" + messageNum + "条消息";
        }
        return null;
    }

    @Override
    public String getTitle(TIMMessage message) {
        return null;
    }

    @Override
    public int getSmallIcon(TIMMessage message) {
        return 0;
    }

    @Override
    public Intent getLaunchIntent(TIMMessage message) {
        // 点击通知打开与发送者的聊天界面
        Intent it = new Intent(context, ChatActivity.class);
        // The intent carries only userId, so ChatActivity opens with its defaults of isEti false
        // and chatType 1.
        it.putExtra("userId", message.getSender());
        return it;
    }
}
