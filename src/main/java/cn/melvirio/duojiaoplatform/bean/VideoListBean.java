/*
 * One media item with an id, a thumbnail path and a full path.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class VideoListBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public int id;
	public String thumb_path;// 图片缩略图
	public String img_path;// 图片地址
}
