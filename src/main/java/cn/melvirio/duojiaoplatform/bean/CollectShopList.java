/*
 * Holds a status code, a message and a list of saved shops, each with ids, a group id, a shop
 * name, a shop image and an add time.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class CollectShopList implements Serializable {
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
		public String shop_name;// 店铺名称
		public String shop_img;// 店铺图片
		public String add_time;// 添加时间
	}
}
