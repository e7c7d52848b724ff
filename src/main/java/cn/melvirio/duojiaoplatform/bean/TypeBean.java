/*
 * Name and type pair with no no-arg constructor; count is not set by the constructor and starts at
 * 0.
 */
package cn.melvirio.duojiaoplatform.bean;

public class TypeBean {

	public String name;
	public int type;
	public int count;

	public TypeBean(String name, int type) {
		this.name = name;
		this.type = type;
	}
}
