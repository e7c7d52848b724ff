/*
 * Carries a code, a message and a single goods DataBean rather than a list. It holds ids, titles,
 * sales count, image, details, parameters, status, the two time Strings xj_time and sj_time,
 * double price and oprice, count, ct_id and group.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class SixthGoodsDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public DataBean data;
	
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int id;
		public int category_id;
		public String title;
		public String subtitle;
		public int sales_num;
		public String img_src;
		public String details;
		public String parameters;
		public int status;
		public String xj_time;
		public String sj_time;
		public double price;
		public double oprice;
		public int count;
		public int ct_id;
		public int group_id;

	}
}
