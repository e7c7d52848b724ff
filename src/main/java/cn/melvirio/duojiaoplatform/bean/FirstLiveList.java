/*
 * Wraps a status code, a message and a list of live rooms, each carrying title, image, chat room
 * and room ids, a play URL, distance and viewer count.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class FirstLiveList implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int id;
		public String title;// 标题
		public String subtitle;// 活动描述，广告
		public String img_src;// 活动图片
		public int user_id;// 只申请和录播时填写
		public String add_time;
		/**
		 * Kept as a String although the codes are numeric, so a check for "in progress" is
		 * equals("2") rather than an integer test.
		 */
		public String status;// 1待审批2进行中3结束,其他表示申请中或审批失败(只申请时)
		public String chatroom_id;// 聊天室id
		public int room_id;
		public String cover;
		public String playUrl;
		public String skill;// 主播
		public String distance;// 直播间距离
		public String size;// 直播间人数
		public String vr_path;// 主播视频
	}
}
