/*
 * Describes one order as three lists: order details, ordered goods and the delivery address, with
 * no code or message wrapper around them. The address list reuses the DataBean type of
 * MyAddressList.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class UsrOrder implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public List<OrderInfo> order_info;
	public List<OrderGoodBean> order_goods;
	public List<MyAddressList.DataBean> order_address;
	
	public static class OrderInfo implements Serializable{

		private static final long serialVersionUID = 1L;

		public int id;
		public int user_id;
		public int ct_id;
		public int u_address_id;
		
		public String order_chirld_no;
		public String confim_no;
		public String trade_no;
		
		public int payment_way;
		public String payment_time;
		public String message;
		
		/**
		 * Money amounts here are doubles, including express_money, while WorkOrder holds
		 * express_money as an int.
		 */
		public double order_amount;
		public double payable_amount;
		public int payment_status;
		public double express_money;
		public int status;
		
		public String add_time;
		public String complete_time;
		public String confirm_time;
		public String success_time;
		
		public String express_name;
		public String express_no;
		public String deliver_time;
		public String express_name1;
		public String express_mobile;
		
		public String remark;
		public String ct_name;
	}
}
