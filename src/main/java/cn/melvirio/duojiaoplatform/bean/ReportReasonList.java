/*
 * Has the same entry fields as ReportReason, declared in another order, but is a separate type. A
 * list of one cannot be assigned to a list of the other.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ReportReasonList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;
		public int type;
		public String title;
		public String value;
		public String type_name;// 1 是普通会员 2是单方认证 3 是商家认证
		public String add_time;
		/**
		 * Starts false; nothing in this class sets it.
		 */
		public boolean isSelected;
	}
}
