/*
 * Wraps a status code, a message and a list of posts whose fields are all strings, including the
 * counts, the distance and the is_friend flag, with images in image_list.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class MessageDynamic implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		public String id;
		public String name;// 用户名
		public String user_id;// 用户id
		public String avatar;// 头像
		public String content;// 动态内容
		public String address;// 地址
		public String time;// 时间
		public String distance;// 距离
		public String count_comments;// 评论量
		public String count_likes;// 点赞量
		public String job;// 行业分类
		public String job_type;// 会
		public String wanted_type;// 缺
		public String provided_type;// 有
		/**
		 * Compared as text, with 1 for a friend and 0 for not, so the check is equals("1").
		 */
		public String is_friend;// 是否好友(0-非好友，1-好友)
		public List<ImageListBean> image_list;
	}
}
