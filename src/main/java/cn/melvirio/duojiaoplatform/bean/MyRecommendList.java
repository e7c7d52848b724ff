/*
 * Wraps a status code, a message and a list of review entries. Each entry pairs one Evaluate
 * record, which describes the user, shop, goods and star rating, with its Imgs list of thumbnail
 * and original image paths.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class MyRecommendList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	public List<DataBean> data;
	
	public static class DataBean implements Serializable{
		private static final long serialVersionUID = 1L;
		public Evaluate evaluate;
		public List<Imgs> imgs;
		
		public static class Evaluate  implements Serializable{
			private static final long serialVersionUID = 1L;
			public int id;
			public int user_id;// 用户主键
			public int ct_id;// 商户主键
			public String user_nickName;// 用户昵称
			public String contents;// 评论内容
			public String add_time;// 时间
			public String ct_name;// 商户 -店铺名
			public String user_phone;// 用户-电话
			public String goods_name;// 商品名
			public String goods_price;// 商品价格
			public String goods_img;// 商品图片
			public String oneType;//一级分类ID
			public String twoType;//二级分类ID
			public String oneName;
			public String twoName;
			/**
			 * A double, so ratings can be fractional, for example 4.5; any rounding for display
			 * happens outside this class.
			 */
			public double all_star;
		}
		
		public static class Imgs  implements Serializable{
			private static final long serialVersionUID = 1L;
			public int id;
			/**
			 * group_id, rc_type and rc_guid are ints, so a missing value reads as 0 rather than
			 * null.
			 */
			public int group_id;// 主键或者外键(以后可以对应多个图片组)
			public int rc_type;// 分类编号：1动态图片
			public int rc_guid;// 动态发布人id
			public String thumb_path;// 缩略图片
			public String original_path;// 原图列表
			public String add_time;// 创建时间
			public String remark;// 备注
		}
	}
}
