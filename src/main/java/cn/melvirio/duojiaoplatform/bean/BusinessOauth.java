package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Business verification response holding the legal person's identity data and document photos.
 */
public class BusinessOauth implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public int user_id;//用户ID
		public String legal;//法人姓名
		public String IDCard;//法人身份证号
		public String ID_img_positive;//法人身份证正面照
		public String ID_img_negative;//法人身份证反面照
		public String hand_ID_img;//手持身份证照
		public String license;//营业执照
		public String Unit_author;//单位授权书
		/**
		 * Each image field holds one uploaded document.
		 */
		public String TDUP;//乡镇资源
		//1-区分 公民：1 商家：2 景区：3
		public int status;
		public String name;//单位名称
		public String add_time;
		/**
		 * abbreviation is the short form of the unit category.
		 */
		public String abbreviation;//单位类别简写
		public String city;//当前所在城市
	}
}
