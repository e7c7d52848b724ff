/*
 * Carries a code, a message and a list of bank entries that hold both snake_case and camelCase
 * bank fields, an int Row and bank_id.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ShopBankList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		public int id;
		public int user_id;
		public String bank_name;
		public String bank_no;
		public String add_time;
		/**
		 * bankName is its own field, so writing it leaves bank_name unchanged, and the reverse
		 * holds too.
		 */
		public String bankName;
		public String bankInfo;
		public String bankImg;
		public int Row;
		public int bank_id;
	}
}
