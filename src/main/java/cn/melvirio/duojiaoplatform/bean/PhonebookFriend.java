/*
 * Carries an int code, a message and a list of DataBean entries, each with a target user id,
 * nickname, avatar and link name.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class PhonebookFriend implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int to_user_id;
		public String nick_name;
		public String avatar;
		public String link_name;
	}
}
