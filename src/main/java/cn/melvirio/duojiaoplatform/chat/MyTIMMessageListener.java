/*
 * Handles each batch of incoming TIM messages in three steps per message. It decodes the
 * "message_attr" JSON element that ChatActivity adds and caches the sender's and group's profiles.
 * When the user is logged in, it asks the server for the latest profile. It then sends a local
 * broadcast so unread counts refresh. Profiles land in DuoJiaoApp.userProvider, which the chat
 * screen, notifications and avatar clicks read later. The listener always returns false.
 */
package cn.melvirio.duojiaoplatform.chat;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.UserInfo;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据IMMessage获取自定义属性
 */
public class MyTIMMessageListener implements TIMMessageListener {

    private Context context;

    public MyTIMMessageListener(Context mContext) {
        this.context = mContext;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        // notify new message
        for (TIMMessage message : messages) {
            // 设置用户资料
            TIMConversation conversation = message.getConversation();
            String toChatUsername = conversation.getPeer();// 用户ID
            // Messages sent by the current user are not decoded, but the server lookup and the
            // broadcast still run for them.
            if (!message.isSelf()) {
                TIMCustomElem elem = EaseCommonUtils.getTIMCustomElem(message, "message_attr");
                if (elem != null) {
                    // Decoded with the platform default charset, matching how ChatActivity encodes
                    // the bytes.
                    String strAttr = new String(elem.getData());
                    if (!TextUtils.isEmpty(strAttr)) {
                        MessageAttr info = JSON.parseObject(strAttr, MessageAttr.class);
                        // 缓存聊天用户
                        TIMConversationType conversationType = conversation.getType();
                        // In a single chat the peer id is the other user, so that profile is
                        // stored under it. In a group the peer id is the group: the sender is
                        // stored under the sender's id, and the group's profile is stored under
                        // the peer id only when group_id is non-empty.
                        if (conversationType == TIMConversationType.C2C) {
                            DuoJiaoApp.userProvider.setUser(toChatUsername, info.user_id, info.user_avatar, info.user_nick);
                        } else if (conversationType == TIMConversationType.Group) {
                            DuoJiaoApp.userProvider.setUser(message.getSender(), info.user_id, info.user_avatar, info.user_nick);// 发送者信息
                            try {
                                Integer.parseInt(info.group_type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(info.group_id)) {
                                DuoJiaoApp.userProvider.setUser(toChatUsername, info.group_id, info.group_avatar, info.group_nick);// 群组信息
                            }
                        }
                    }
                }
            }

            // 缓存最近联系人
            if (API.isLogin()) {
                // 群聊的会话ID是群组，查的是发送者
                final String user_id = (conversation.getType() == TIMConversationType.Group ? message.getSender() : toChatUsername).replace("DJ_", "");
                // The user looked up is the sender in a group and the peer otherwise, with the
                // "DJ_" prefix removed; e.g. peer DJ_123 becomes 123. The token is the MD5 of that
                // id.
                Map<String, String> params = new HashMap<>();
                params.put("token", MD5.GetMD5Code(user_id));
                params.put("user_id", user_id);
                ZmStringRequest request = new ZmStringRequest("http://api.service.example/apiService.asmx/Common06_GetUserInfo", params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 获取用户资料
                        AtyUtils.i("获取用户资料", response);
                        UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                        // Stored only when code is 200 and the first data entry has a user. The
                        // profile is then cached under its hx_username, which replaces the id,
                        // avatar and nick written from the message attributes once the response
                        // arrives.
                        if (userInfo.code == 200 && userInfo.data != null && userInfo.data.size() > 0
                                && userInfo.data.get(0).user != null) {
                            UserInfo.DataBean.UserBean user = userInfo.data.get(0).user;
                            DuoJiaoApp.userProvider.setUser(user.hx_username, user.id + "", user.avatar, user.nick_name);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; the cache keeps whatever the message
                        // attributes supplied.
                        AtyUtils.i("获取用户资料", error.toString());
                    }
                });
                ZmNetUtils.request(request);
            }
            // 发送广播，刷新未读消息数
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.melvirio.duojiaoplatform.get.un.read.count"));
        }
        return false;
    }

}
