/*
 * Plain holder of a String id and name; not Serializable.
 */
package cn.melvirio.duojiaoplatform.bean;

public class PrivinceBean {

	public String id;
	public String name;
}
