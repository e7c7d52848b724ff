/*
 * Holds a list of user comments returned with a numeric code and message. Each entry carries the
 * comment, its author and the parent item it answers.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class UserCommentsList implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public String add_time;
		public String avatar;
		public String contents;
		public int id;
		public int is_reply;
		public String nick_name;
		public String parent_contents;
		public int parent_id;
		public String parent_img;
		public int sex;
		public int user_id;
		
		/**
		 * Starts false on each new instance.
		 */
		public boolean isSelected;
	}
}
