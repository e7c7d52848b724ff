/*
 * Holds a tracking reply with message, nu, ischeck, condition, com, status and state strings, plus
 * a data list whose entries each carry time, ftime and context.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class KuaiDi100 implements Serializable{

	private static final long serialVersionUID = 1L;
	public String message;
	public String nu;
	public String ischeck;
	public String condition;
	public String com;
	public String status;
	public String state;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		public String time;
		public String ftime;
		public String context;
		
	}
}
