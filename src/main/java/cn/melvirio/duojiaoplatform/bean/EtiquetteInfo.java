/*
 * Wraps a status code, a message and a list of entries, each pairing one user profile with that
 * user's image and video lists; the profile keeps its measurements, location and codes as strings.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class EtiquetteInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * Holds the profile. Its sex and status codes are strings, so they must be checked with
		 * string equality, such as equals("1"), not integer comparison.
		 */
		public UserBean model;
		public List<ImageListBean> imgList;
		public List<VideoListBean> videoList;

		public static class UserBean implements Serializable{

			private static final long serialVersionUID = 1L;
			public int id;
			public String user_id;
			public String sex;// 性别（0男 1女）
			public String status;// 0默认1女神2金牌女神
			public String weight;// 体重
			public String height;// 身高
			public String skill_name;// 技能
			public String platform_id;// 平台id
			public String bust;// 胸围
			public String waist;// 腰围
			public String hipline;// 臀围
			public String province_id;// 省id
			public String city_id;// 市id
			public String city_name;// 市名称
			public String add_time;// 更新时间
			public String nick_name;// 昵称
			public String avatar;// 头像

		}
	}
}
