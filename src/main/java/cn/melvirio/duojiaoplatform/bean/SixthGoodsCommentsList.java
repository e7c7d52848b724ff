/*
 * Carries a code, a message and a list of entries. Each entry gives a goods title, one
 * EvaluateBean review and a list of ImgBean pictures.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class SixthGoodsCommentsList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public static class EvaluateBean implements Serializable {

			private static final long serialVersionUID = 1L;
			
			public int id;
			/**
			 * The star value is an int here, unlike the double all_star in ShopOrderInfo's
			 * Evaluate.
			 */
			public int all_star;
			public String contents;
			public String add_time;
		}
		
		/**
		 * Has the same fields as ShopOrderInfo's Img but is a distinct class, so the two cannot be
		 * mixed in one typed list.
		 */
		public static class ImgBean implements Serializable {

			private static final long serialVersionUID = 1L;
			
			public int id;
			public int rc_guid;
			public int rc_type;
			public String thumb_path;
			public int group_id;
			public String original_path;
			public String remark;
			public String add_time;
		}
		
		public String goods_title;
		public List<ImgBean> imgs;
		public EvaluateBean evaluate;
		
	}
}
