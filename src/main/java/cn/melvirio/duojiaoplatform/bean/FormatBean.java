/*
 * Groups one specification name with the GoodsCategory options that can be picked under it.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class FormatBean implements Serializable {
	public String Specname;
	public List<GoodsCategory> cates;
}
