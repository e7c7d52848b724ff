/*
 * Carries a code, a message and a list of entries that pair a record id with a user id, nickname
 * and avatar.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class SearchContact implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;
		
		public int user_id;
		public String nick_name;
		public String avatar;
	}
}
