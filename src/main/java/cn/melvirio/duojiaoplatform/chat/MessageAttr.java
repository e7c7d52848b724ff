/*
 * Holds the sender and group profile that chat messages carry as JSON in their "message_attr"
 * element; the sending side leaves the group fields blank for single chats.
 */
package cn.melvirio.duojiaoplatform.chat;

import java.io.Serializable;

public class MessageAttr implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 聊天用户信息
     */
    public String user_id;// 用户id
    public String user_avatar;// 头像
    public String user_nick;// 昵称

    /**
     * 聊天的群组信息
     */
    public String group_id;// 群组id
    public String group_avatar;// 头像
    public String group_nick;// 昵称
    public String group_type;// 群组类型
}
