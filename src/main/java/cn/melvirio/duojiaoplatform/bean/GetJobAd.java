/*
 * Wraps a status code, a message and a list of banner items, where type picks activity (1) or ad
 * (2) and img_url, data_url and data_id point to it.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class GetJobAd implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int type;//类型1为活动,2为广告
		public String img_url; //广告图片或者活动图片
		public String data_url;//广告或者活动的链接
		public int data_id;//数据id
		public String title;


	}
}
