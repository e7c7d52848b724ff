/*
 * Holds a status code, a message and a list of saved goods, each with ids, group and category ids,
 * an image, a title, a double price and an add time.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class CollectGoodsList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public int goods_id;//商品ID
		public int user_id;//商品用户ID
		public int group_id;// 商品分组id
		public int category_id;// 商品分类id
		/**
		 * goods_ct is a string, while the other ids here are ints.
		 */
		public String goods_ct;// 拍卖区id
		public String goods_img;// 商品图片
		public String goods_title;// 商品标题
		public double goods_price;// 商品价格
		public String add_time;// 添加时间
	}
}
