/*
 * Carries a code, a message and a list of entries. Each entry bundles three independent lists:
 * order rows as RefundOrderInfo, goods rows and address rows.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class RefundOrderList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public List<RefundOrderInfo> order_info;
		public List<OrderGoodBean> order_goods;
		public List<MyAddressList> order_address;
		
	}
}
