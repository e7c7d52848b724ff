/*
 * Pairs a title with a list of ClassRoomInfoList title and url entries; it is Serializable but
 * declares no explicit version id.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ClassRoomInfo implements Serializable {
	public String title;// 除农精微信息
	public List<ClassRoomInfoList> list;

	public ClassRoomInfo() {
		super();
	}

	public ClassRoomInfo(String title, List<ClassRoomInfoList> list) {
		this.title = title;
		this.list = list;
	}
}
