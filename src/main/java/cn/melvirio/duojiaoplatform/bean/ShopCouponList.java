/*
 * Carries a code, a message and a list of coupon rows. Each row has ids, name, group, the int
 * fields full_money and sub_money, start and end dates, coupon_ct_id and a selection flag.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCouponList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int id;
		public int coupon_id;
		public String coupon_name;
		public int coupon_group;
		public int full_money;
		public int sub_money;
		/**
		 * Dates stay as raw Strings; no parsing or range check happens in this class.
		 */
		public String start_date;
		public String end_date;
		public int coupon_ct_id;

		public boolean isSelected;// 是否选中
	}
}
