/*
 * Holds a status code, a message and a list of categories with a parent id, level, sort key, image
 * and group. An entry can also be built locally from just an id and a name.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class BBSArticleCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;//商品分类id
		public String name;//商品名称
		public int parent_id;// 上层id
		public int category_level;//商品分类等级
		public int sort;//排序
		public String img_src;//图片地址
		public int group_id;//商品分组id
		public String add_time;//添加时间

		public DataBean() {}
		/**
		 * The other fields keep Java defaults: 0 for ints and null for strings.
		 */
		public DataBean(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}
