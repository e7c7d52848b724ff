/*
 * Binds one row of a goods order list: image, name, a spec line built from up to two type-and-name
 * pairs, the price and the quantity. setList replaces the data and redraws the list. The spec text
 * is assembled from the four raw fields before it is set.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.OrderGoodBean;

import java.util.List;

/**
 * @Description:商品订单列表适配器
 */

public class OrderGoodBeanAdapter extends ZmAdapter<OrderGoodBean> {

	public OrderGoodBeanAdapter(Context context, List<OrderGoodBean> list) {
		super(context, list);
	}

	/**
	 * Hands the list to the superclass and calls notifyDataSetChanged, so the list redraws at
	 * once.
	 */
	@Override
	public void setList(List<OrderGoodBean> list) {
		super.setList(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_order_goods_bean;
	}

	/**
	 * When t is null, nothing is set, and the row keeps whatever its views already show.
	 */
	@Override
	public void init(ZmHolder holder, OrderGoodBean t, int position) {
		ImageView iv_goodsimg = (ImageView) holder.getView(R.id.iv_goodsimg);
		TextView tv_goodsname = (TextView) holder.getView(R.id.tv_goodsname);
		TextView tv_goodscate = (TextView) holder.getView(R.id.tv_goodscate);
		TextView tv_goodsprice = (TextView) holder.getView(R.id.tv_goodsprice);
		TextView tv_goods_count = (TextView) holder.getView(R.id.tv_goods_count);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.goods_img, iv_goodsimg);
			tv_goodsname.setText(t.goods_name);
			// Each of the four spec fields counts as absent when it is empty or equals the literal
			// string "null". Such values become "".
			String oneType = "";
			if (!TextUtils.isEmpty(t.oneType) && !t.oneType.equals("null")) {
				oneType = t.oneType;
			}
			String oneName = "";
			if (!TextUtils.isEmpty(t.oneName) && !t.oneName.equals("null")) {
				oneName = t.oneName;
			}
			String twoType = "";
			if (!TextUtils.isEmpty(t.twoType) && !t.twoType.equals("null")) {
				twoType = t.twoType;
			}
			String twoName = "";
			if (!TextUtils.isEmpty(t.twoName) && !t.twoName.equals("null")) {
				twoName = t.twoName;
			}
			// A pair is built only when both its type and its name are present. For example,
			// oneType "颜色" and oneName "红" give "颜色：红". The second pair also gets four leading
			// spaces so it sits apart from the first when the two are joined.
			String one = "";
			if (!TextUtils.isEmpty(oneType) && !TextUtils.isEmpty(oneName)) {
				one = oneType + "：" + oneName;
			}
			String two = "";
			if (!TextUtils.isEmpty(twoType) && !TextUtils.isEmpty(twoName)) {
				two = "    " + twoType + "：" + twoName;
			}
			// The second pair is shown only after a first pair. If there is no first pair, the
			// text is cleared.
			if (!TextUtils.isEmpty(one)) {
				tv_goodscate.setText(one);
				if (!TextUtils.isEmpty(two)) {
					tv_goodscate.setText(one + two);
				}
			} else {
				tv_goodscate.setText("");
			}
			// The price gets "¥ " in front of the result of get2Point.
			tv_goodsprice.setText("¥ " + MyUtils.get2Point(t.goods_price));
			// For example, a quantity of 3 shows as "x3".
			tv_goods_count.setText("x" + t.quantity);
		}
	}
}
