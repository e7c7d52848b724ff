/*
 * Holds the goods of one order as a list of GoodsIn items.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.util.List;

public class Order {
	public List<GoodsIn> orderGoods;
}
