/*
 * Holds one group's id and name, an int coupon amount, string totals for goods, freight and
 * payable, and its list of ConfirmOrderGoodsList items.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderGood implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ct_id;// 拍卖id
	public int ct_coupon;// 拍卖优惠券金额
	public String ct_name;// 拍卖名称
	public String ct_total;// 商品总计
	public String ct_express;// 拍卖运费
	public String ct_payable;// 拍卖应付总计
	public List<ConfirmOrderGoodsList> goodsList;
}
