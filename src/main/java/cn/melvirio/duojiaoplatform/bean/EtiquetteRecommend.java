package cn.melvirio.duojiaoplatform.bean;

/**
 * Same fields as PeopleBean; values are all strings, including the like count.
 */
public class EtiquetteRecommend {
	public String id;
	public String user_id;//用户ID
	public String nick_name;//昵称
	public String avatar;//头像
	public String upvote;//点赞数
	public String city_name;//城市
	public String skill;//技能
}
