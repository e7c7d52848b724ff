package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Account binding response, one flag each for WeChat and QQ.
 */
public class Bean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Both flags are strings, so compare them with "1" and not as numbers.
		 */
		public String wx_is_bind;//是否绑定微信 1 是 0 否
		public String qq_is_bind;// 是否绑定QQ 1是 0 否
	}
}
