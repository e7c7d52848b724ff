/*
 * Holds one followed user's post, with author, text, update time and an imgList of non-static
 * inner Images entries bound to their post.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.util.List;

public class FollowDynamic {
	public String id;
	public String user_id;// 用户id
	public String nick_name;// 用户昵称
	public String avatar;// 用户头像
	public String contents;// 内容
	public String add_time;// 更新时间
	public List<Images> imgList;
	public class Images{
		public String id;
		public String thumb_path;
		public String img_path;
	}
}
