/*
 * Wraps a verification-code response. Each entry holds the code as a string, separate from the
 * outer int status code.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class VerifyCode implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public String code;
		
	}
}
