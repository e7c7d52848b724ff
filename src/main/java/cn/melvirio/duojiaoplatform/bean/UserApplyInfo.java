/*
 * Carries a code, a message and a list of applicant entries. Each entry has user, nickname,
 * avatar, sex, skill, info, status and city fields, plus separate video and image lists.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class UserApplyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * ImgListBean and VideoListBean share the same three fields but are distinct types, so a
		 * list of one cannot hold the other.
		 */
		public static class ImgListBean implements Serializable {

			private static final long serialVersionUID = 1L;
			
			public int id;
			public String img_path;
			public String thumb_path;
		}
		
		public static class VideoListBean implements Serializable {

			private static final long serialVersionUID = 1L;
			
			public int id;
			public String img_path;
			public String thumb_path;
		}

		public int id;
		public int user_id;
		public String nick_name;
		public String avatar;
		public int sex;
		public String skill;
		public String info;
		public int status;
		public int city_id;
		public String city_name;
		public List<VideoListBean> videoList;
		public List<ImgListBean> imgList;

	}
}
