/*
 * Holds a status code, a message and a list of entries linking a from user to a to user. Each
 * entry has nicknames, avatars and info strings for both sides, plus a group id, a Row int and a
 * status.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ChatBlackList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public int from_user_id;
		public int to_user_id;
		public String add_time;
		public int group_id;
		public String from_nick_name;
		public String from_avatar;
		public String to_nick_name;
		public String to_avatar;
		public String from_info;
		public String to_info;
		public int Row;
		public int status;
	}
}
