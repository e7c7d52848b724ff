/*
 * Holds a status code, a message and a list of regions, each with ID, ParentID, RegionName and an
 * IsOpen boolean; the field names keep their capitalised form.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class CommonCityList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ID;//id
		public int ParentID;//父类id
		public String RegionName;//城市名称
		public boolean IsOpen;//是否开通
	}
}
