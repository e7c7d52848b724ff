package cn.melvirio.duojiaoplatform.bean;

/**
 * One order line for submission; sum is the quantity, sent as a string.
 */
public class OrderGoods {
	public String goods_id;
	public String sum;
	public String spec_type_id;
	public String remark;
}
