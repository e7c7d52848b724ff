/*
 * Carries a code, a message and a list of entries. Each entry bundles three lists of this class's
 * own nested types: OrderInfo rows, OrderAddress rows and OrderGood rows. The lists are
 * independent fields, so nothing here ties an order row to the address or goods at the same index.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class SixthGoodsOrderList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public static class OrderInfo implements Serializable {

			private static final long serialVersionUID = 1L;

			public int id;
			public String order_chirld_no;
			/**
			 * Amounts are doubles and read as 0.0 when never set.
			 */
			public double order_amount;
			public String add_time;
			public double payable_amount;
			public int status;
			public int payment_way;
			public int payment_status;
			public String payment_time;
			public double express_money;
			public String express_no;
			public String express_name;
			public String accept_name;
			public String address;
			public String message;
			public String remark;
			public String mobile;
			public String confirm_time;
			public String complete_time;
			public String express_mobile;
			public int u_address_id;
			public int user_id;
			public int ct_id;
			public String ct_name;
			public String trade_no;
			public String area;
			public String success_time;
			public String deliver_time;
			/**
			 * express_name1 is a distinct field from express_name; setting one leaves the other
			 * unchanged.
			 */
			public String express_name1;
		}

		/**
		 * Mirrors the fields of ShippingAddress.DataBean without Row and isSelected, but is a
		 * separate type and cannot stand in for it.
		 */
		public static class OrderAddress implements Serializable {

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
			public String type_name;
			public String tel;
			public String mobile;
			public String IDCard;
			public int type;
			public String add_time;
			public int is_default;
		}

		/**
		 * Minimal goods line: goods_price and goods_oprice as doubles, plus an int quantity.
		 */
		public static class OrderGood implements Serializable {

			private static final long serialVersionUID = 1L;

			public int id;
			public double goods_oprice;
			public String goods_img;
			public String goods_name;
			public int quantity;
			public double goods_price;
		}

		public List<OrderInfo> order_info;
		public List<OrderAddress> order_address;
		public List<OrderGood> order_goods;

	}
}
