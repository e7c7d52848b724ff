/*
 * Carries a code, a message and a list of DataBean posts. Each post has title, text, time, like
 * count, author nickname and avatar, and an image list.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int id;
		public int user_id;
		public String title;
		public String contents;
		public String add_time;
		/**
		 * like holds a count, while is_like below holds the 0/1 flag; the two are independent
		 * fields.
		 */
		public int like;
		public String nick_name;
		public String avatar;
		public List<ImageListBean> imgList;
		
		/**
		 * Starts false on construction; nothing in this class sets it.
		 */
		public boolean isSelected;// 是否选中
		public int is_like;// 点赞=1，没点赞=0
		public int evaluate;// 评论数量
		
	}
}
