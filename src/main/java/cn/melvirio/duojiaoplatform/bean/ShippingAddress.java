/*
 * Carries a code, a message and a list of saved addresses. Each entry keeps area, sheng, shi, xian
 * and address as separate Strings, alongside contact fields, an int type, an is_default int and
 * Row.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ShippingAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int id;
		public int user_id;
		public String name;
		public String area;
		public String sheng;
		public String shi;
		public String xian;
		public String address;
		public String postcode;
		public String type_name;// 类型名（家/公司/其它
		public String tel;
		public String mobile;
		public String IDCard;
		public String add_time;
		public int is_default;
		public int type;
		public int Row;

		/**
		 * Starts false and is a separate field from is_default; nothing here links the two.
		 */
		public boolean isSelected;
	}
}
