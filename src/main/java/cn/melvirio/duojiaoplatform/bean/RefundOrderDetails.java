/*
 * Wraps one DataBean that groups a RefundOrderInfo, an address, the ordered goods, a refund list
 * and ct_mobile for a single order.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class RefundOrderDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public DataBean data;
	
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public RefundOrderInfo order;
		public MyAddressList address;
		/**
		 * Reuses ShopOrderInfo's nested goods type, so any change to that class changes this shape
		 * too.
		 */
		public List<ShopOrderInfo.DataBean.GoodsListBean> goods_list;
		public List<OrderRefundBean> refund;// 退款列表
		public String ct_mobile;

	}
}
