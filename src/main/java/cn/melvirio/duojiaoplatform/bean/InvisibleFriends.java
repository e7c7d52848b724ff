/*
 * Wraps a status code, a message and a list of block records, each naming the blocking user and
 * the blocked user with their ids, names and avatars.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class InvisibleFriends implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public int Row;
		public int id;// 拉黑主键
		public int from_user_id;// 拉黑人id
		public String from_nick_name;// 拉黑人昵称
		public String from_avatar;// 拉黑人头像
		public int to_user_id;// 被拉黑人id
		public String to_nick_name;// 被拉黑人昵称
		public String to_avatar;// 被拉黑人头像
		public String add_time;// 添加时间
		/**
		 * Client-side selection state that is false by default; it is not transient, so it is kept
		 * when an entry is serialized.
		 */
		public boolean isSelected;// 是否选中

	}
}
