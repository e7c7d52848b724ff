/*
 * Top level of a three-level category tree: an id, a title, a selection flag and Cate2 children.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.util.List;

public class Cate1 {
	public String id;
	public String title;
	public boolean isSelect;
	public List<Cate2> cateList;
}
