/*
 * Holds per-user settings and shop-application states; saveUserInfoOauth copies five of them into
 * local storage through SpUtils.
 */
package cn.melvirio.duojiaoplatform.bean;

import android.content.Context;

import cn.melvirio.duojiaoplatform.utils.SpUtils;

import java.io.Serializable;
import java.util.List;

public class UserInfo4 implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public String avatar;
		public String nick_name;
		public int user_id;
		
		public int business_oauth;
		public int single_oauth;
		
		public int invisible;
		public String back_ground;// chat_bj
		public int is_receive;
		
		/**
		 * The int fields are passed to SpUtils as ints rather than turned into strings, unlike the
		 * user id in the other beans. user_id, avatar and nick_name are not written here.
		 */
		public void saveUserInfoOauth(Context context){
			// 申请开店信息
			SpUtils.putData(context, "user_single_oauth", single_oauth);// 个人申请果园状态
			SpUtils.putData(context, "user_business_oauth", business_oauth);// 商家申请果园状态
			// 设置信息
			SpUtils.putData(context, "user_invisible", invisible);// 在线状态
			SpUtils.putData(context, "user_chat_bg", back_ground);// 聊天背景
			// 接收信息
			SpUtils.putData(context, "user_receiver", is_receive);
		}

	}
}
