/*
 * Carries a code, a message and a list of identity records. Each record has user id, truth_name,
 * sex, IDCard, three ID image Strings, an int status and add_time.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class SingleOauth implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int id;
		public int user_id;
		public String truth_name;
		public int sex;
		public String IDCard;
		public String ID_img_positive;
		public String ID_img_negative;
		public String hand_ID_img;
		public int status;
		public String add_time;
	}
}
