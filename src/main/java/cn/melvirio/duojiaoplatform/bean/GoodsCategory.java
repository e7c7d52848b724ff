/*
 * Holds one selectable option with an id, title, price range and checked state; canChecked starts
 * true, so a new option is selectable until it is cleared.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class GoodsCategory implements Serializable {
	public String id;
	public String title;
	public boolean isChecked;
	public int startPrice;
	public int endPrice;
	public boolean canChecked = true;
	public String[] idArr;
	public String mobcate_id;
	public String mobcate_price;
	public String mobcate_num;
}
