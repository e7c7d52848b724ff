/*
 * Wraps a status code, a message and a list of questions with category, author, text, thumbnail
 * and integer view and like counters; group_id and status are integer flags that decide how each
 * entry is shown.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class HotQuestion implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public int id;
		public int category_id;// 分类id
		public int user_id;// 发布人id
		public String title;// 问答标题
		public String subtitle;// 副标题
		public String contents;// 内容
		public String img_src;// 缩略图
		public int group_id;// 顶部是否置顶
		public int status;// 判断显示问答栏目还是临时发问栏目
		public int click;// 查看人数
		public int upvote;// 点赞数
		public String add_time;

	}

}
