/*
 * Wraps a status code, a message and a list of browsing-history entries, each linking a user id to
 * a goods id with title, image, prices and view time.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class MyTrackList implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public int id;
		public int Row;
		public int user_id;// 用户主键
		public int goods_id;// 商品主键
		public String title;// 商品标题
		public String img_src;// 图片路径
		public String category_id;// 分类id
		public String price;// 商品价格
		/**
		 * Both prices are strings, so comparing price with oprice needs parsing first.
		 */
		public String oprice;// 原商品价格
		public String add_time;// 浏览时间

	}
}
