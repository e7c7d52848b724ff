/*
 * Wraps a status code, a message and a list of user detail entries. Each entry holds profile
 * fields, integer flags for follow, block and the two verifications, one recruitment post with its
 * own images, and a separate list of profile images.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class FriendDetails implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int user_id;
		public String nick_name;
		public String avatar;
		public int sex;//性别
		public String hx_username;// 环信id
		/**
		 * A single nested object, not a list, and it stays null until assigned.
		 */
		public NewRecruitmentBean newRecruitment;
		public String add_time;
		public int is_follow;//是否关注1是0否
		public int is_black;//是否拉黑1是0否
		public int business_oauth; //商学是否认证1认证0未认证
		public int single_oauth;//单身是否认证1认证0未认证
		public String info;// 简介
		/**
		 * A comma-separated id string such as 12,13, so getting single ids means splitting it on
		 * commas.
		 */
		public String platform_id;// 12,13
		public List<PersonImgList> personImgList;// 朋友圈列表

		public static class NewRecruitmentBean implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public int id;
			public String contents;// 内容
			public String add_time;// 发表时间
			public String nick_name;// 昵称
			public List<ImgListBean> imgList;// 图片列表

			public static class ImgListBean implements Serializable{

				private static final long serialVersionUID = 1L;
				
				public int id;
				public String img_path;
				public String thumb_path;

			}
		}

		public static class PersonImgList implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public int id;
			public String img_path;
			public String thumb_path;

		}
	}
}
