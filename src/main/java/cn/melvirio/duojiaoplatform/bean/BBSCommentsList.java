/*
 * Holds a status code, a message and a list of comments. Each comment carries its author, text,
 * time, like count and like flag, plus a nested list of replies that names both the replier and
 * the user being replied to.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class BBSCommentsList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public int user_id;//评论用户ID
		public String contents;//评论内容
		public String add_time;//添加时间
		public String nick_name;//评论用户名
		public String avatar;//评论用户头像
		public int is_like;//是否点赞
		public int like;//点赞数
		public List<ReplyBean> reply;//回复列表

		/**
		 * Each reply stores the user ids of both sides next to their names.
		 */
		public static class ReplyBean implements Serializable {
			private static final long serialVersionUID = 1L;
			public int reply_user_id;// 回复人id
			public String reply_name;// 回复人名字
			public String reply_time;// 回复时间
			public String reply_contents;// 回复内容
			public int reply_id;// 回复id
			public int to_user_id;// 被回复人id
			public String to_name;// 被回复人名字
		}
	}
}
