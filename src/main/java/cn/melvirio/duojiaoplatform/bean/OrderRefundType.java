/*
 * Wraps a status code, a message and a list of refund reason options, each with ids, names, a
 * type_name reason text, contents and time stamps.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 申请退款退货题目类型
 */
public class OrderRefundType implements Serializable {

	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		public int id;
		public int type_id;
		public String modify_time;
		public String name;
		public String subname;
		public String type_name;// 退款理由
		public String add_time;
		public String contents;
	}
}
