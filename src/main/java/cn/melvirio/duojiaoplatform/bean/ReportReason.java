/*
 * Carries a code, a message and a list of reasons. Each reason has id, title, value, int type,
 * type_name and add_time, plus an isSelected flag that starts false.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ReportReason implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;
		public String title;
		public String value;
		public int type;
		public String type_name;
		public String add_time;
		
		public boolean isSelected;
	}
}
