/*
 * Two-String holder of a goods id and a quantity; both stay null until assigned.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class SixthGoodsJson implements Serializable {

	private static final long serialVersionUID = 1L;

	public String goods_id;// 商品的id
	public String sum;// 购买商品的数量

}
