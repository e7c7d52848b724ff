package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

/**
 * One line item; price times num gives the line amount, so 2 at 9.5 is 19.0.
 */
public class ConfirmOrderGoodsList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;// id
	public int goods_id;// 商品id
	public String goods_name;// 商品名称
	public String goods_img;// 商品图片
	public String spec_type_id;// 商品分类id
	public String oneType;// 属性名称
	public String oneName;// 属性值
	public String twoType;// 属性名称
	public String twoName;// 属性值
	public int ct_id;// 拍卖id
	public String ct_name;// 拍卖名称
	public double price;// 商品价格
	public int num;// 购买数量
}
