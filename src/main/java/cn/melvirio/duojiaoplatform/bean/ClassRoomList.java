/*
 * Holds an int image resource id with a name and a url; the no-argument constructor leaves these
 * fields at 0 and null.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class ClassRoomList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int imageResId;
	public String name;
	public String url;

	public ClassRoomList() {
		super();
	}

	public ClassRoomList(int imageResId, String name, String url) {
		this.imageResId = imageResId;
		this.name = name;
		this.url = url;
	}
}
