/*
 * Lists withdrawal records, each with a status, the amount as a double, a link to the user's bank,
 * bank details, a user name and a phone.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class WithDrawStateList implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int id;
		public int user_id;
		public int userBank_id;
		
		public int status;
		public double money;
		
		/**
		 * bankName and bank_name are two separate fields with no link between them in this class.
		 */
		public String bankName;
		
		public String bank_no;
		public String bank_name;
		
		public String bankInfo;
		public String bankImg;
		public String nick_name;
		
		public String add_time;
		public int Row;
		
		public String phone;

	}
}
