/*
 * Holds one order line's goods id, sum, specification, remark and shop coupon id as strings.
 */
package cn.melvirio.duojiaoplatform.bean;

public class OrderGoods {
	public String goods_id;
	public String sum;
	public String spec_type_id;
	public String remark;
	public String coupon_id;// 店铺优惠券id（该店第一件商品带）
}
