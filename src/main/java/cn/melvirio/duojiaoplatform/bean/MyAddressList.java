package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Address list response wrapper.
 */
public class MyAddressList implements Serializable{

	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int id;//表主键
		public int Row;//序号
		public int user_id;//用户id
		public String name;//收货人
		public String postcode;//邮编
		public String address;//具体地址
		/**
		 * Kept for later purchases: 0 means cash goods, 1 points goods, 2 coin goods.
		 */
		public int type;//0代表现金商品，1、代表积分商品；2、朵币商品; 买东西时保留字段
		public String sheng;//省
		public String shi;//市
		public String xian;//县
		public String type_name;//0代表现金商品，1、代表积分商品；2、朵币商品; 买东西时保留字段
		/**
		 * 1 marks the default address, and the code assumes only one is default.
		 */
		public int is_default;//是否默认（0否1是）
		public String add_time;//添加时间
		public String area;//地区
		public String tel;//电话
		public String mobile;//手机信息
		public String IDCard;//身份证
	}
}
