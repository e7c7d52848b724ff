/*
 * Wraps a status code, a message and a list grouped by user. Each entry gives the poster's avatar,
 * follow flag and name, a count, and that user's recruitment posts with like, comment,
 * verification and image data.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class FriendDynamicList implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public String avatar;// 用户头像
		public int is_follow;
		public int user_id;// 用户id
		/**
		 * A separate field from recruitment_list, so nothing here keeps it equal to that list's
		 * size.
		 */
		public int count;// 招募内容数量
		public String nick_name;// 招募发布人
		public List<RecruitmentListBean> recruitment_list;// 招募内容列表

		public static class RecruitmentListBean implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public int id;
			public String contents;// 内容
			public String add_time;// 发表时间
			public String nick_name;// 昵称
			public String avatar;// 用户头像
			public String address;// 地址
			public String distance;// 距离
			public int like;// 点赞
			public int is_like;// 是否点赞，1代表自己已点赞，0代表未点赞
			public int type;//文字，图文，小视频
			public int user_id;
			public int relation;// 关系
			public int sex;//性别
			public int business_oauth; //商学是否认证1认证0未认证
			public int single_oauth;//单身是否认证1认证0未认证
			public int eval_count;//评论数量
			/**
			 * Uses the shared top-level ImageListBean, the same image type that JobDynamic and
			 * MessageDynamicDetails use.
			 */
			public List<ImageListBean> imgList;// 图片列表

		}
	}
}
