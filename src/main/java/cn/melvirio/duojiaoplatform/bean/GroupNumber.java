/*
 * Wraps a status code, a message and a list of entries, each holding two integer follow counts
 * that read as zero when unset.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问答关注数和粉丝数
 */
public class GroupNumber implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int follow_me;// 我关注的人
		public int my_follow;// 关注我的人

	}
}
