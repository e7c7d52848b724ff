/*
 * Holds a status code, a message and a list of posts, each with its author, title, rich text,
 * counts, like flag and images, plus an isSelected boolean.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public int user_id;//用户ID
		public String title;//标题
		public String contents;//文章内容(富文本)
		public int evaluate;//评论数
		public int like;//点赞数
		public int is_like;//是否点赞
		public String avatar;//头像
		public String nick_name;//用户名
		public String add_time;//添加时间
		/**
		 * ImageListBean is also the element type for the forum article list and the service detail
		 * images.
		 */
		public List<ImageListBean> imgList;
		/**
		 * Stays false until a caller assigns it.
		 */
		public boolean isSelected;
	}
}
