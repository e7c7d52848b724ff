/*
 * Describes one order as lists of order details, goods and address, with no code or message
 * wrapper. Its order record also carries the recipient's name, phone, area, address and post code
 * inline.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class WorkOrder implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public List<OrderInfo> order_info;
	public List<OrderGoodBean> order_goods;
	public List<MyAddressList.DataBean> order_address;
	
	public static class OrderInfo implements Serializable{

		private static final long serialVersionUID = 1L;

		public int id;
		public int user_id;
		public int ct_id;
		public String ct_name;
		public int u_address_id;
		
		public double order_amount;
		public double payable_amount;
		public int payment_way;
		
		public String order_chirld_no;
		public String trade_no;
		public String message;
		
		public String accept_name;
		public String mobile;
		public String area;
		public String address;
		public String express_name;
		public String express_no;
		public int status;
		public String post_code;
		
		public int payment_status;
		public String payment_time;
		/**
		 * express_money is an int here, while the money totals above are doubles, so a fractional
		 * fee cannot be held.
		 */
		public int express_money;
		public String add_time;
		public String complete_time;
		public String confirm_time;
		public String express_name1;
		public String express_mobile;
		public String success_time;
		public String deliver_time;
		
		public String remark;

	}
}
