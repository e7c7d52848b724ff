/*
 * Models a login response whose entries are flat user records. saveUserInfoData stores a record's
 * identity and chat credentials locally and registers the chat identity with the app-wide user
 * provider.
 */
package cn.melvirio.duojiaoplatform.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import java.io.Serializable;
import java.util.List;

public class UserInfoLogin implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public int id;
		public String avatar;
		public String info;
		public String user_name;
		public String user_pwd;
		public String salt;
		public String phone;
		
		public int sex;
		public String nick_name;
		public String birthday;
		public int city_id;
		public String city_name;
		public String school;
		public String occupation;
		public String company;
		public int invisible;
		
		public String reg_ip;
		public String add_time;
		
		public String hx_username;
		public String hx_password;
		
		/**
		 * Makes the same writes as UserInfo's user record but sets no push alias. The id is saved
		 * as its decimal string, so 7 becomes "7". The provider call is skipped when hx_username
		 * is null or empty, while the six stored values are written either way.
		 */
		public void saveUserInfoData(Context context){
			SpUtils.putData(context, "user_id", id+"");
			SpUtils.putData(context, "user_phone", phone);
			SpUtils.putData(context, "user_avatar", avatar);
			SpUtils.putData(context, "user_name", nick_name);
			SpUtils.putData(context, "user_id_chat", hx_username);
			SpUtils.putData(context, "user_pwd_chat", hx_password);
			if(!TextUtils.isEmpty(hx_username)){
				DuoJiaoApp.userProvider.setUser(hx_username,id+"",avatar,nick_name);
			}
		}
		
	}
}
