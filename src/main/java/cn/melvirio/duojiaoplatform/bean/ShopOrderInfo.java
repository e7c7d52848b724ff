/*
 * Describes one order as a tree. The single DataBean holds an OrderBean (amounts, payment,
 * delivery and contact fields), a list of GoodsListBean rows, an address and ct_mobile. Each
 * GoodsListBean pairs a GoodsBean line item with an EvaluateBean, which in turn holds one Evaluate
 * review and a list of Img entries. Every nested type is static and Serializable with its own
 * serialVersionUID, so any level can be held or serialized on its own.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class ShopOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public DataBean data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Order header. RefundOrderInfo repeats these fields without the three coupon amounts and
		 * adds refund fields; the classes are independent, so an edit here does not reach it.
		 */
		public static class OrderBean implements Serializable {

			private static final long serialVersionUID = 1L;

			public int id;
			public String order_no;
			public String order_chirld_no;
			public int ct_id;
			public String add_time;
			/**
			 * Money fields are doubles, and adding them can show binary rounding; for example, 0.1
			 * + 0.2 yields 0.30000000000000004.
			 */
			public double order_amount;
			public double payable_amount;
			public double payment_fee;
			public int status;
			public int payment_way;
			public String payment_name;
			public String trade_no;
			public String confim_no;
			public String payment_time;
			public int payment_status;
			public double express_money;
			public int express_type;
			public String express_name;
			public String zt_address;
			public String address;
			public String area;
			public String user_name;
			public String accept_name;
			public String post_code;
			public String remark;
			public String message;
			public String mobile;
			public String telphone;
			public String email;
			public String confirm_time;
			public String complete_time;
			public int del_status;
			public String express_mobile;
			public int u_address_id;
			public int user_id;
			public int order_type;
			public String u_a_time;
			public String u_g_time;
			public double coupon_amount;// 商家优惠券金额
			public double ct_coupon_amount;// 城投优惠券金额
			public double pla_coupon_amount;// 平台优惠券金额
			
		}

		/**
		 * One row of the order, made of the goods line and its review. RefundOrderDetails also
		 * uses this type for its goods_list, so changes here affect both.
		 */
		public static class GoodsListBean implements Serializable {

			private static final long serialVersionUID = 1L;

			public static class GoodsBean implements Serializable {

				private static final long serialVersionUID = 1L;

				public int id;
				public int order_id;
				public int goods_id;
				public String goods_name;
				public String goods_title;
				public String goods_subtitle;
				public double goods_price;
				public double goods_oprice;
				/**
				 * quantity and goods_stock are separate ints; nothing here checks one against the
				 * other.
				 */
				public int quantity;
				public int goods_stock;
				public String goods_img;
				public String goods_unit;
				public String img_url;
				public String oneName;
				public String twoName;
				public String oneType;
				public String twoType;
				public int ct_id;
				public String ct_name;
				public int Row;
			}

			public static class EvaluateBean implements Serializable {

				private static final long serialVersionUID = 1L;

				public static class Img implements Serializable {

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

				public static class Evaluate implements Serializable {

					private static final long serialVersionUID = 1L;

					public int id;
					public String user_phone;
					/**
					 * all_star is a double here but an int in SixthGoodsCommentsList's
					 * EvaluateBean.
					 */
					public double all_star;
					public String user_nickName;
					public String user_avatar;
					public String contents;
					public String add_time;
				}

				public List<Img> img;
				public Evaluate evaluate;
			}

			public GoodsBean goods;
			public EvaluateBean evaluate;
		}

		public OrderBean order;
		public List<GoodsListBean> goods_list;
		public MyAddressList address;
		public String ct_mobile;
	}
}
