/*
 * Carries a code, a message and a list of payment entries, each with trade_no, amount and
 * notify_url.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class SixthOrderPay implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		/** 支付宝 用到 **/
		public String trade_no;
		/**
		 * The amount is kept as a String, not a number.
		 */
		public String amount;
		public String notify_url;
	}
}
