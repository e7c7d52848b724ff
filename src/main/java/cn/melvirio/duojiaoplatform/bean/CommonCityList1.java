/*
 * Like CommonCityList, but each entry uses lowercase id and name fields next to ParentID and
 * IsOpen, so the two types cannot stand in for each other.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class CommonCityList1 implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;//id
		public String name;//短地区名称
		public int ParentID;//父级id
		public boolean IsOpen;//是否开通
	}
}
