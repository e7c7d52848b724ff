/*
 * Holds one person's profile with measurements, an intro, a like count, like and follow flags, and
 * a list of images.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.util.List;

public class EtiquettePersonalBean {

	public String user_id;
	public String nick_name;
	public String sex;
	public String age;
	public String weight;
	public String height;
	public String skill_name;
	public String platform_id;
	public String bust;
	public String waist;
	public String hipline;
	public String add_time;
	public List<Images> personImgList;
	public String info;// 简介
	public String click;// 点赞数
	public String is_like;// 是否点赞 0否1是
	public String is_follow;// 是否关注 0否1是
	
	/**
	 * A non-static inner class, so each Images instance needs an enclosing EtiquettePersonalBean
	 * to be created.
	 */
	public class Images {
		public String id;
		public String thumb_path;
		public String mg_path;
	}
}
