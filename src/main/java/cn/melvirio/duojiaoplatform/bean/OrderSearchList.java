package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表
 */
public class OrderSearchList implements Serializable {

	/**
	 * Order list response.
	 */
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;
		public int id;// 订单主键
		public String img_url;// 图片链接
		public String goods_title;// 商品名称
		public String quantity;// 数量
		public double money;// 金额
		public String bankInfo;// 配送方式
		public String add_time;// 订单创建时间
		/**
		 * The field name is statue; 0 awaiting payment through 4 finished.
		 */
		public int statue;// 订单状态（0.代付款 1.待使用 2.使用中 3.待结算4.订单完成或结束）
		public String remark;// 备注
		public int order_id;// 订单主键
		public int type;
		/**
		 * id and order_id both hold the order key.
		 */
		public int ct_id;// 控制台主键
		public int orderGoods_id;// 订单和商品中间表主键
		public int Row;
		public int user_id;// 用户主键
	}

}
