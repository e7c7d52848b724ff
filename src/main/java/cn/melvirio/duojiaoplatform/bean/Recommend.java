package cn.melvirio.duojiaoplatform.bean;

/**
 * Recommend is not Serializable, and its is_like is a boolean, unlike the int flags in other
 * beans.
 */
public class Recommend {

	public String id;
	// 用户的头像
	public String user_avatar;
	// 用户的用户名
	public String user_nickName;
	// 最新发布的商品属于什么类
	public String goodsCateString;
	// 评论条数
	public int zan;
	// 推荐
	public int recom;
	// 推荐星数
	public int all_star;
	// 发布时间
	public String add_time;
	// 发布内容
	public String contents;
	// E点赞
	public boolean is_like;

}
