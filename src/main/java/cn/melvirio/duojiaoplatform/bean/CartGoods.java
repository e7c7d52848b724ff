/*
 * Groups a shop's id, name and selection flag with its list of goods.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.util.List;

public class CartGoods {
	public String shopid;
	public String shopname;
	public boolean isselect;
	public List<GoodsIn> goodsList;
}
