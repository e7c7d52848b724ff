/*
 * Wraps a status code, a message and a list of live info entries, each holding the user's name and
 * avatar, a goods id and a like count, all as strings.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class GetLiveInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public String nick_name;//用户昵称
		public String avatar;
		public String goods_id; //商品id
		public String like_count; //点赞数量
		
	}
}
