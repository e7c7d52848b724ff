/*
 * Holds a status code, a message and a list of service records, each with a user id, record
 * number, title, contents, status and add time.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerServiceCenterList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public int user_id;//用户ID
		public String info_no;//服务单号
		public String title;//标题
		public String contents;//内容
		/**
		 * status is a plain int, and nothing here limits it to the listed values.
		 */
		public int status;//1：已提交2:审核中3：已完成
		public String add_time;//添加时间
	}
}
