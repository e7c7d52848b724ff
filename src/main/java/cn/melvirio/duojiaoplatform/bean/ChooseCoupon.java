/*
 * Holds a status code, a message and a list of coupons, each with an id, a name, validity dates
 * stored as strings and two money fields.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseCoupon implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int coupon_id;//优惠券ID
		public String coupon_name;//优惠券名称
		/**
		 * Both money fields are ints, so fractional amounts cannot be held.
		 */
		public int sub_money;//满减金额
		public int full_money;//满减条件
		public String start_date;//有效期开始
		public String end_date;//有效期结束
	}
}
