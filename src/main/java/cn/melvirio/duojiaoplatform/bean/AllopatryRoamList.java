/*
 * Holds a status code, a message and a list of user posts, each with the poster's id, sex and
 * gender codes, nickname, avatar, content, time, a distance string and two auth level ints.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class AllopatryRoamList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;//id
		public int user_id;
		public int type;
		public int sex;
		public int gender;
		public String contents;//内容
		public String nick_name;//昵称
		public String avatar;//头像
		public String add_time;//添加时间
		public String distance;//距离
        public int single_oauth;
		public int business_oauth;
	}
}
