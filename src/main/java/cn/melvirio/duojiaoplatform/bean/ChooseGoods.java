package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods list for choosing; sj_time and xj_time bound the listing period.
 */
public class ChooseGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public String add_time;// 添加时间
		public String sj_time;// 上架时间
		public String xj_time;// 下架时间
		public String subtitle;// 副标题
		/**
		 * Prices are doubles, so sums can carry floating-point rounding.
		 */
		public double oprice;// 原价
		public double price;// 现价
		public String title;// 标题
		public String details;// 商品详情
		public String parameters;// 商品参数
		public int status;// 拍卖状态
		public String img_src;// 图片地址
		public int ct_id;// 拍卖区域
		public int category_id;// 商品分类id
		public int group_id;// 商品分组id
		public int sales_num;// 销售量
	}
}
