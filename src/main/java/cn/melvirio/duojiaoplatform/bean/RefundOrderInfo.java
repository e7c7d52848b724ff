/*
 * Flat order record with identifiers, amounts, payment, delivery, contact and timing fields, plus
 * refund_status, is_refund and ct_name. It repeats the fields of ShopOrderInfo.DataBean.OrderBean
 * except the three coupon amounts, and the two classes are kept apart, so edits to one do not
 * carry over.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class RefundOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int id;
	public String order_no;
	public String order_chirld_no;
	public int ct_id;
	public String add_time;
	/**
	 * Amounts are doubles, so sums carry binary rounding; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	public double order_amount;
	public double payable_amount;
	public double payment_fee;
	public int status;
	public int payment_way;
	public String payment_name;
	public String trade_no;
	public String confim_no;
	public String payment_time;
	public int payment_status;
	public double express_money;
	public int express_type;
	public String express_name;
	public String zt_address;
	public String address;
	public String area;
	public String user_name;
	public String accept_name;
	public String post_code;
	public String remark;
	public String message;
	public String mobile;
	public String telphone;
	public String email;
	public String confirm_time;
	public String complete_time;
	public int del_status;
	public String express_mobile;
	public int u_address_id;
	public int user_id;
	public int order_type;
	public String u_a_time;
	public String u_g_time;
	public int refund_status;
	public int is_refund;
	public String ct_name;
	
}
