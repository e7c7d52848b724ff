/*
 * Models a coupon response in which a code and message wrap a list of entries. Each entry pairs a
 * list of strings with a list of coupon records.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class UserCouponList implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public List<String> totalList;
		public List<DataList> dataList;

		public static class DataList implements Serializable{

			private static final long serialVersionUID = 1L;

			public int id;

			public int coupon_ct_id;
			public int coupon_id;
			public String coupon_name;
			/**
			 * Both money amounts are whole ints, so fractional values cannot be held here.
			 */
			public int full_money;
			public int sub_money;

			public String end_date;
			public String start_date;
			public int coupon_group;

		}

	}

}
