/*
 * Holds a status code, a message and a list of contacts, each with a to_user_id, a link name, a
 * nickname and an avatar.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ContactRecommend implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int to_user_id;//用户ID
		public String link_name;
		public String nick_name;
		public String avatar;
	}
}
