/*
 * Carries a code, a message and a list of goods rows with image, title, price, oprice, area and
 * city names, status and a selection flag.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCouponGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;
		public String img_src;
		public String title;
		/**
		 * price and oprice are doubles and read as 0.0 when never set.
		 */
		public double price;
		public double oprice;
		public String area_name;
		public String city_name;
		public int status;

		public boolean isSelected;// 选中框
	}
}
