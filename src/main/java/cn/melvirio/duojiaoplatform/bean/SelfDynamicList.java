/*
 * Carries a code, a message and a list of posts. Each post has text, address, type, sex, time,
 * like and evaluation counts, author details, images, and the int fields single_oauth and
 * business_oauth.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class SelfDynamicList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int id;
		public int user_id;
		public String contents;
		public String address;
		public int type;
		public int sex;
		public String add_time;
		public int like;
		public String nick_name;
		public String avatar;
		public List<ImageListBean> imgList;
		public int single_oauth;
		public int business_oauth;
		public int eval_count;
		
		/**
		 * Defaults to false on construction.
		 */
		public boolean isSelected;// 是否选中
	}
}
