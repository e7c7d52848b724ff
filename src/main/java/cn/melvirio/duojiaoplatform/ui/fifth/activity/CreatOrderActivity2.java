package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.bean.CreatOrderBean;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：购物车（type 1）和立即购买（type 2）带来按店铺分组的 order（List<CreatOrderBean> 的 JSON），
 * 转成 CreatOrderActivity 的商品列表后由它选地址、下单、支付；店铺的优惠券行打开 ChooseCouponActivity（44）
 */
public class CreatOrderActivity2 extends CreatOrderActivity {

	private List<CreatOrderBean> order;

	@Override
	public void initViews() {
		order = JSON.parseArray(getIntent().getStringExtra("order"), CreatOrderBean.class);
		ArrayList<GoodsIn> datas = new ArrayList<GoodsIn>();
		for (int i = 0; order != null && i < order.size(); i++) {
			CreatOrderBean bean = order.get(i);
			for (int j = 0; bean.goods != null && j < bean.goods.size(); j++) {
				CreatOrderBean.CreatOrderGoods g = bean.goods.get(j);
				GoodsIn goods = new GoodsIn();
				goods.id = g.goods_id;
				goods.shopid = bean.shop_id;
				goods.shopname = bean.shop_name;
				goods.imgUrl = g.goods_img;
				goods.title = g.goods_name;
				goods.selectedCateId = g.goods_category_id;
				goods.selectedCateString = g.goods_category_name;
				goods.price = g.goods_price;
				goods.num = TextUtils.isEmpty(g.goods_count) ? 0 : Integer.parseInt(g.goods_count);
				datas.add(goods);
			}
		}
		getIntent().putExtra("datas", datas);
		super.initViews();
	}

	/**
	 * 选该店铺可用的优惠券：选择页 type "1" 按单件商品（goods_id、num），"2" 按购物车 id（car_id）
	 */
	@Override
	public void chooseCoupon(String allPrice, TextView tv, GoodsIn goodsIn) {
		super.chooseCoupon(allPrice, tv, goodsIn);
		for (int i = 0; order != null && i < order.size(); i++) {
			if (TextUtils.equals(order.get(i).shop_id, goodsIn.shopid)) {
				String type = "1".equals(getIntent().getStringExtra("type")) ? "2" : "1";
				startActivityForResult(new Intent(mActivity, ChooseCouponActivity.class).putExtra("type", type)
						.putExtra("bean", order.get(i)), 44);
				return;
			}
		}
	}
}
