/*
 * Leaf of the category tree, holding an id, an image and a title as strings.
 */
package cn.melvirio.duojiaoplatform.bean;

public class Cate3 {
	public String id;
	public String img;
	public String title;
}
