/*
 * Holds a status code, a message and a list of contact and download entries; the outer and nested
 * types are both Serializable with a fixed version id.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class AboutUsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String tel;
		public String wx;
		public String weibo;
		public String email;
		public String net;
		public String download;
		public String detail;
		public String versionCode;
	}
}
