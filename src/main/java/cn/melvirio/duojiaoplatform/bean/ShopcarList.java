/*
 * Carries a code, a message and a list of cart rows, each with a row id, goods id, name, double
 * price, image and int num.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ShopcarList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;
		public int goods_id;
		public String goods_name;
		public double goods_price;
		public String goods_img;
		public int num;
		
	}
}
