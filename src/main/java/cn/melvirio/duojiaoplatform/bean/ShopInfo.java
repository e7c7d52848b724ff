/*
 * Carries a code, a message and a single DataBean. That DataBean holds the two String values
 * sj_sum and xj_sum and a list of InfoBean shop records. Each record has profile, location,
 * contact, verification image and bank account fields.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public DataBean data;

	public static class DataBean implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public static class InfoBean implements Serializable {
			
			private static final long serialVersionUID = 1L;
			
			public int id;
			public String avatar;
			public String name;
			public String background;
			public String infor;
			public String address;
			public String mobile;
			public String linkman;
			public int area_id;
			public int city_id;
			public String area_name;
			public String town;
			public String city_name;
			public String compant_name;
			public String real_mobile;
			public String real_name;
			public String License_Img;
			public String IdCard_Hand;
			public String IdCard_First;
			public String IdCard_Second;
			public String Account_Bank;
			public String Account_No;
		}

		public String sj_sum;
		public String xj_sum;
		/**
		 * This is a list even though data itself is one object. When the list is null or empty
		 * there is no InfoBean to read, so check it before taking the first element.
		 */
		public List<InfoBean> info;

	}
}
