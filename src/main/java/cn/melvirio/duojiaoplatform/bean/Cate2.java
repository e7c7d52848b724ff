/*
 * Middle level of the category tree: an id, a title and a list of Cate3 children.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.util.List;

public class Cate2 {
	public String id;
	public String title;
	public List<Cate3> cateList;
}
