/*
 * Wraps a status code, a message and a list of entries that each hold only the ad's contents text.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 打工广告内容
 */
public class JobAdDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		public String contents;
	}
}
