/*
 * Wraps per-user activity data. Each entry gives the user's profile fields, a count and that
 * user's posts as UserDynamicList objects.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class UserDynamic implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public String Avatar;
		public int DataCount;
		public String NickName;
		public String PlatformId;
		public int UserId;
		
		public List<UserDynamicList> DynamicList;

	}
}
