/*
 * Holds a status code, a message and a list of entries that each carry one image id string.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class AddPicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String imgid;
	}
}
