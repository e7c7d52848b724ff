/*
 * Models a user profile response whose entries pair a user record with a list of images. Calling
 * saveUserInfoData on a user record does three things: it copies the record's identity into local
 * storage through SpUtils, registers the id as the push alias, and hands the chat identity to the
 * app-wide user provider.
 */
package cn.melvirio.duojiaoplatform.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.jpush.JPushUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public UserBean user;
		public List<ImageListBean> imgList;
		
		public static class UserBean implements Serializable{
			
			private static final long serialVersionUID = 1L;

			public int id;
			public String avatar;
			public String info;
			
			public String user_name;
			public String user_pwd;
			public String salt;
			public String phone;
			public String platform_id;
			
			public int sex;
			public String nick_name;
			public String birthday;
			public int city_id;
			public String city_name;
			
			public String school;
			public String occupation;
			public String company;
			
			public int invisible;
			public int is_push;
			
			public String reg_ip;
			public String add_time;
			
			public int hx_background_id;
			public String hx_background;
			public String hx_username;
			public String hx_password;
			
			/**
			 * Writes six values first, then sets the alias, then registers with the provider. The
			 * id is turned into its decimal string, so id 42 is saved and aliased as "42". The
			 * provider step runs only when hx_username is neither null nor empty, so a record
			 * without it still updates storage and the alias.
			 */
			public void saveUserInfoData(Context context){
				SpUtils.putData(context, "user_id", id+"");
				SpUtils.putData(context, "user_phone", phone);
				SpUtils.putData(context, "user_avatar", avatar);
				SpUtils.putData(context, "user_name", nick_name);
				SpUtils.putData(context, "user_id_chat", hx_username);
				SpUtils.putData(context, "user_pwd_chat", hx_password);
				JPushUtils.getInstance().setAlias(id+"");
				if(!TextUtils.isEmpty(hx_username)){
					DuoJiaoApp.userProvider.setUser(hx_username,id+"",avatar,nick_name);
				}
			}
		}
		
	}
}
