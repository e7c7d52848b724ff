/*
 * A title and url pair that is Serializable without an explicit version id.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class ClassRoomInfoList implements Serializable {
	public String title;
	public String url;

	public ClassRoomInfoList() {
		super();
	}

	public ClassRoomInfoList(String title, String url) {
		this.title = title;
		this.url = url;
	}
}
