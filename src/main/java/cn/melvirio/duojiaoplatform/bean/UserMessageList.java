/*
 * Holds a list of user messages with sender, receiver and group ids, read and send flags as ints,
 * body text, string timestamps, and a title, subtitle and cover.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class UserMessageList implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public int id;
		public int sender_id;
		public int receiver_id;
		public int group_id;
		public int is_read;
		
		public int is_send;
		public String contents;
		public String send_time;
		public String add_time;
		
		public String cover;
		public String subtitle;
		public String title;
	}
}
