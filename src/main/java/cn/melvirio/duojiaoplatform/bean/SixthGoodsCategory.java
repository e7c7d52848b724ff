/*
 * Carries a code, a message and a list of category rows. They have the same fields as
 * TrainingList's entries (parent_id, sort, level, group, image) plus a selection flag that starts
 * false.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class SixthGoodsCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;
		public int parent_id;
		public int sort;
		public String add_time;
		public String name;
		public int category_level;
		public int group_id;
		public String img_src;
		
		public boolean isSelected;// 选中框
	}
}
