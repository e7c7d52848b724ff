/*
 * Carries a code, a message and a list of DataBean entries, each with a record id, user id,
 * nickname, avatar and hx_username.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class RecruitMyFriend implements Serializable {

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
		public String hx_username;
	}
}
