/*
 * Holds a status code, a message and a list of messages, each with its author, sex, text and time;
 * parent_id, parent_contents and parent_img describe the message it answers.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ChatCommentsList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public int user_id;// #用户id
		public int parent_id;// 父级留言id->0是待回复
		public int sex;// 性别#@
		public String contents;// 留言描述
		public String avatar;// 用户头像
		public String add_time;// 留言时间
		public String nick_name;// 用户昵称
		public String parent_contents;// 留言描述
		public String parent_img;// 父留言图片
	}
}
