/*
 * Carries a code, a message and a list of slides, each with an int data_id and type, an image URL,
 * a data URL and a title.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class RollViewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int data_id;
		public String img_url;
		public String data_url;
		public int type;
		public String title;
	}
}
