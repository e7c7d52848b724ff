/*
 * Holds a status code, a message and a list of bank entries, each with an id, name, site, logo, a
 * sort key and an add time.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class AllBankList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;//银行卡ID
		public String bank_name;//银行名称
		public String bank_url;//银行网址
		public String bank_img;//银行Logo图片
		/**
		 * The sort value is only carried here; this class does not order the list itself.
		 */
		public int sort;
		public String add_time;
	}
}
