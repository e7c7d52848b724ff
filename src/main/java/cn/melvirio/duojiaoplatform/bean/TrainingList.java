/*
 * Carries a code, a message and a list of category rows with id, parent id, sort, name, image,
 * time, level and group.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**   工作茶室一级列表  **/
public class TrainingList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	/**
	 * Entries link to their parents only through parent_id; no tree is built here.
	 */
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**	分类ID*/
		public int id;
		/**	父id*/
		public int parent_id;
		/**	排序*/
		public int sort;
		/**	分类名称*/
		public String name;
		/**	分类图片*/
		public String img_src;
		/**	添加时间*/
		public String add_time;
		/**	1：一级分类，2：二级分类，3，三级分类*/
		public int category_level;
		/**	分组*/
		public int group_id;
		
	}
}
