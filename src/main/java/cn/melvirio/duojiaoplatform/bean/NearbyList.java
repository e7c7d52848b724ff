/*
 * Wraps a status code, a message and a list of nearby posts with author, text, time, distance,
 * verification flags and a type code.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class NearbyList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int id;// 动态发表者id
		public int user_id;// 用户id
		public String nick_name;// 动态发表者昵称
		public String avatar;// 动态发表者头像
		/**
		 * gender and sex are two separate fields with no link between them here.
		 */
		public int gender;// 动态发表者性别（0女 1男）
		public String contents;// 发表动态内容
		public String add_time;// 发表动态时间
		public String distance;// 发表动态距离
		public int sex;//性别
		public int business_oauth; //商学是否认证1认证0未认证
		public int single_oauth;//单身是否认证1认证0未认证
		public int type;//文字，图文，小视频

	}
}
