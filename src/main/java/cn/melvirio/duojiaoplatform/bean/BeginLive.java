/*
 * Holds a status code, a message and a list of entries, each giving a room id, an encoded stream
 * string and a chat room id, all stored as strings.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class BeginLive implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String room_id;//直播房间号
		public String streamJson;//开始推流四元组(encoded)
		public String chatroomId;//聊天室id
	}
}
