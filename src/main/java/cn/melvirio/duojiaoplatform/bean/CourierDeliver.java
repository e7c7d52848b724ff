/*
 * Holds a status code, a message and a list of couriers; each entry's code field is a string,
 * unlike the outer int code.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class CourierDeliver implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String code;// 字母编码
		public String name;// 快递名称
	}
}
