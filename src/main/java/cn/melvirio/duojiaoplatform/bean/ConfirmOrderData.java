/*
 * Holds one order summary: a MyAddressList address entry, coupon money and id as ints, the coupon
 * name, freight, payable and total as strings, and a list of grouped goods.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderData implements Serializable {
	private static final long serialVersionUID = 1L;
	public MyAddressList.DataBean address;// 地址
	public int order_coupon_money;// 优惠金额
	public int order_coupon_id;// 优惠券id
	public String order_coupon_name;// 优惠券名称
	public String order_express;// 运费
	public String order_payble;// 优惠后支付
	public String order_total;// 订单总计
	public List<ConfirmOrderGood> ctGoods;
}
