/*
 * Carries a code, a message and a list of goods rows with image, title, subtitle, category id,
 * double price, sales_num and an int num that defaults to 0.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class SixthGoodsList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;
		public String img_src;
		public String title;
		public String subtitle;
		public int category_id;
		public double price;
		public int sales_num;
		public int num;
		
	}
}
