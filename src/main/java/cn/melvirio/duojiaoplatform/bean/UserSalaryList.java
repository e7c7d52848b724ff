/*
 * Carries a list of records, each linked to a parent by parent_id, with a level, a group, an
 * image, an add time and a sort value.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class UserSalaryList implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public int id;
		public String name;
		public int parent_id;
		public int category_level;
		public int group_id;
		public String img_src;
		public String add_time;
		public int sort;
	}
}
