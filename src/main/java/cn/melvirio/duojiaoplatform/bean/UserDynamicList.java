/*
 * Describes one post with its author, text, attached images and videos, like state and location.
 * The image and video items each carry a thumbnail path beside the full path.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class UserDynamicList implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String Id;
	public String UserId;
	public String NickName;
	public String Avatar;
	
	public String Contents;
	public List<ImgListBean> ImgList;
	public List<VideoListBean> VideoList;
	
	public int IsLike;
	public int LikeCount;
	
	/**
	 * Coordinates are kept as strings, so any numeric use needs parsing first.
	 */
	public String Latitude;
	public String Longitude;
	public String Address;
	
	public String AddTime;
	
	public static class ImgListBean implements Serializable{

		private static final long serialVersionUID = 1L;
		public int Id;
		public String ThumbPath;// 缩略图
		public String ImagePath;// 图片
	}
	
	public static class VideoListBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int Id;
		public String ThumbPath;// 缩略图
		public String VideoPath;// 视频
	}
}
