/*
 * Holds a status code, a message and a list of forum articles. Each entry has the same fields as
 * AnswerList's entry but is a separate type, so one cannot be used in place of the other.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class BBSArticleList implements Serializable {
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
		public List<ImageListBean> imgList;
		/**
		 * Stays false until assigned.
		 */
		public boolean isSelected;
	}
}
