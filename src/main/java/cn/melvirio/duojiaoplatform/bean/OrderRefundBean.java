package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

/**
 * 退款退货申请详情
 */
public class OrderRefundBean implements Serializable {

	/**
	 * Refund request detail.
	 */
	private static final long serialVersionUID = 1L;
	public int id;
	public int order_id;// 订单主键
	public String contents;// 说明
	public String type_name;// 状态
	public int status;// 退款状态
	/**
	 * 0 means return goods and refund, 1 means refund only.
	 */
	public int type;// 0.申请退货退款 1.仅申请退款
	public int user_id;// 用户主键
	public String add_time;

}
