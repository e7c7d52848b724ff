/*
 * Wraps a status code, a message and a list of past broadcasts, each with title, cover, start and
 * end times, video path and skill.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class LiveHistoryRecord implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int id;
		public String title;// 标题
		public String cover;// 封面
		public String start_time;// 开始时间
		public String end_time;// 结束时间
		public String video_path;// 视频路径
		public String skill;// 技能
		/**
		 * Client-side selection state, false by default, that is not part of the broadcast record
		 * itself.
		 */
		public boolean isSelected;// 是否选中

	}
}
