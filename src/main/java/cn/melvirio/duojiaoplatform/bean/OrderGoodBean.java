package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

/**
 * 订单详情商品信息
 */
public class OrderGoodBean implements Serializable {

	/**
	 * Goods line on the order detail page.
	 */
	private static final long serialVersionUID = 1L;
	public int id;// 订单商品中间表主键
	public int order_id;// 订单主键
	public String goods_img;// 商品图片
	public String goods_name;// 商品标题
	/**
	 * The comments swap names and ids against the field names.
	 */
	public String oneType;// 商品一级分类名
	public String oneName;// 商品一级分类id
	public String twoType;// 商品二级分类名
	public String twoName;// 商品二级分类id
	public int quantity;// 商品数量
	/**
	 * Prices are doubles, so rounding can show up in totals.
	 */
	public double goods_price;// 商品现价
	public double goods_oprice;// 商品原价

}
