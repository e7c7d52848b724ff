/*
 * Wraps a status code, a message and a list of posts, each with author, location, distance, like
 * and comment counts, a relation code, verification flags and images.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页打工族动态列表
 */
public class JobDynamic implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int id;
		public String contents;// 内容
		public String add_time;// 发表时间
		public String nick_name;// 昵称
		public String avatar;// 用户头像
		public String address;// 地址
		public String distance;// 距离
		/**
		 * like is the count and is_like the viewer's own flag, so toggling a like on the client
		 * means changing both together.
		 */
		public int like;// 点赞
		public int is_like;// 是否点赞，1代表自己已点赞，0代表未点赞
		public int type;// 文字，图文，小视频
		public int user_id;
		public int relation;// 关系状态
		public int sex;// 性别
		public int business_oauth; // 商学是否认证1认证0未认证
		public int single_oauth;// 单身是否认证1认证0未认证
		public int eval_count;// 评论数量
		public List<ImageListBean> imgList;// 图片列表

	}
}
