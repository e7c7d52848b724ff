/*
 * Holds the request body for the goodsJson call: a merchant id, a coupon, a remark and the goods
 * list, where each item names a goods id, a specification type id and a quantity as a string.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * goodsJson接口参数使用
 */
public class GoodsJson implements Serializable{

	private static final long serialVersionUID = 1L;
	public String ct_id;// 商家id
	public String coupon_id;
	public String remark;// 备注
	public List<GoodsJsonBean> goodsList;

	public static class GoodsJsonBean implements Serializable{

		private static final long serialVersionUID = 1L;
		public String goods_id;// 商品id
		public String spec_type_id;// 规格类型id
		public String num;// 数量
	}
}
