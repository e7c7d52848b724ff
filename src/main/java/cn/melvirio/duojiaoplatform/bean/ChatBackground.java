/*
 * Holds a status code, a message and a list of background images, each with an id, an is_use int
 * flag and an image path.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ChatBackground implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public int is_use;
		public String img_path;// 图片地址
	}
}
