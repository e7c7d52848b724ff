/*
 * Holds a profile header with id, avatar, name, status and lick_count, plus the user's
 * FollowDynamic posts.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.util.List;

public class PeopleCenterBean {
	public String user_id;
	public String avatar;//头像
	public String nick_name;//昵称
	public String status;//0默认1女神2金牌女神
	public String lick_count;//点赞数
	public List<FollowDynamic> dynamicList;
}
