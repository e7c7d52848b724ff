/*
 * Holds a comment-list response with a status code, a message and the comments, where each comment
 * carries its author fields and a nested list of replies naming both the replier and the person
 * replied to.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicComments implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		public int id;// 评论表id
		public int user_id;// 被评论人id
		public String avatar;// 头像
		public String nick_name;// 昵称
		public int sex;//性别
		public String contents;// 内容
		public String add_time;// 添加时间
		/**
		 * Has no initializer, so it stays null until assigned and must be checked before
		 * iterating.
		 */
		public List<ReplyBean> reply;// 回复评论列表

		public static class ReplyBean implements Serializable{

			private static final long serialVersionUID = 1L;
			public int reply_id;// 回复表id
			public String reply_contents;// 内容
			public int reply_user_id;// 回复人id
			public String reply_name;// 回复人昵称
			public String reply_time;// 回复时间
			public int to_user_id;// 被回复人id
			public String to_name;// 被回复人昵称

		}
	}

}
