/*
 * Collects one shop's order draft, with shop id and name, a goods list, a remark, a coupon id and
 * price, and freight, stored as strings that start out empty. getGoodsPrice sums price times count
 * over the goods, and getPayPrice builds on that sum using the coupon and freight. Both treat an
 * empty or null string as 0.
 */
package cn.melvirio.duojiaoplatform.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CreatOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String shop_id = "";
	public String shop_name = "";
	public List<CreatOrderGoods> goods;
	public String remark = "";
	/**
	 * 优惠券id
	 */
	public String coupon_id = "";
	/**
	 * 优惠券价格
	 */
	public String coupon_price = "";
	/**
	 * 运费
	 */
	public String freight = "";

	public static class CreatOrderGoods implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * 购物车id
		 */
		public String car_id = "";
		/**
		 * 商品id
		 */
		public String goods_id = "";
		/**
		 * 商品图片
		 */
		public String goods_img = "";
		/**
		 * 商品名称
		 */
		public String goods_name = "";
		/**
		 * 商品类型id
		 */
		public String goods_category_id = "";
		/**
		 * 商品类型
		 */
		public String goods_category_name = "";
		/**
		 * 商品价格
		 */
		public String goods_price = "";
		/**
		 * 商品数量
		 */
		public String goods_count = "";

		public CreatOrderGoods() {}
		public CreatOrderGoods(String car_id, String goods_id,
							   String goods_img, String goods_name,
							   String goods_category_id, String goods_category_name,
							   String goods_price, String goods_count) {
			this.car_id = car_id;
			this.goods_id = goods_id;
			this.goods_img = goods_img;
			this.goods_name = goods_name;
			this.goods_category_id = goods_category_id;
			this.goods_category_name = goods_category_name;
			this.goods_price = goods_price;
			this.goods_count = goods_count;
		}
	}

	public double getGoodsPrice() {
		double goods_price = 0;
		// goods must be non-null before this is called, because the loop reads it without a check.
		for (int i = 0; i < goods.size(); i++) {
			CreatOrderGoods good = goods.get(i);
			// Price is parsed as a double but count as an int, so a count of "2.5" throws
			// NumberFormatException; for example, price "12.5" with count "2" adds 25.0.
			goods_price += (TextUtils.isEmpty(good.goods_price) ? 0 : Double.parseDouble(good.goods_price))
					* (TextUtils.isEmpty(good.goods_count) ? 0 : Integer.parseInt(good.goods_count));
		}
		return goods_price;
	}

	/**
	 * For example, a goods total of 25.0 with coupon_price "5" and freight "8" gives 28.0; no
	 * lower bound is applied, so a coupon larger than the goods total gives a negative result.
	 */
	public double getPayPrice() {
		// goods total minus coupon, plus shipping
		return getGoodsPrice()
				- (TextUtils.isEmpty(coupon_price) ? 0 : Double.parseDouble(coupon_price))
				+ (TextUtils.isEmpty(freight) ? 0 : Double.parseDouble(freight));
	}
}
