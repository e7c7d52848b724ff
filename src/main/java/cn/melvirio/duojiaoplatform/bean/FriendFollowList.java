/*
 * Wraps a status code, a message and a list of users, each with an avatar, name, intro and an
 * is_mutual flag where 1 means both follow each other.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class FriendFollowList implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int id;
		public String avatar;// 头像
		public int user_id;
		public int is_mutual;//0是否相互关注：1是 0不是
		public String nick_name;// 昵称
		public String info;// 个人介绍

	}
}
