/*
 * Wraps a status code, a message and a list of pinned posts, each holding only a title, text, a
 * thumbnail path and a time string.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专区置顶帖
 */
public class EtiTopSummary implements Serializable{


	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String title;// 标题
		public String contents;// 内容
		public String img_src;// 缩略图
		public String add_time;// 时间

	}

}
