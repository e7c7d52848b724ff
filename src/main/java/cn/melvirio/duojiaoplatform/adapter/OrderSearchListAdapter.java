/*
 * Shows a list of account transactions. A goods sale (type 1) shows the goods image and title with
 * a red amount prefixed "+". A withdrawal (type 2) shows a fixed image and the remark with a green
 * amount prefixed "-". The image and price colour are reset before the switch, so any other type
 * keeps the defaults.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.OrderSearchList;

import java.util.List;

/**
 * @Description:交易明细列表
 */

public class OrderSearchListAdapter extends ZmAdapter<OrderSearchList.DataBean> {

	public OrderSearchListAdapter(Context context, List<OrderSearchList.DataBean> list) {
		super(context, list);
	}

	@Override
	public void setList(List<OrderSearchList.DataBean> list) {
		super.setList(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_order_search_list;
	}

	@Override
	public void init(ZmHolder holder, OrderSearchList.DataBean t, int position) {
		ImageView iv_goodsimg = (ImageView) holder.getView(R.id.iv_goodsimg);
		TextView tv_goodsname = (TextView) holder.getView(R.id.tv_goodsname);
		TextView tv_order_price = (TextView) holder.getView(R.id.tv_order_price);
		TextView tv_order_time = (TextView) holder.getView(R.id.tv_order_time);

		// These defaults are applied before the null check. A null entry or an unknown type
		// therefore keeps the default image and the default text colour.
		iv_goodsimg.setImageResource(R.drawable.default_img);
		tv_order_price.setTextColor(mContext.getResources().getColor(R.color.colorText));
		if (t != null) {
			// For a type other than 1 or 2, the name and the amount are not set, and only the time
			// is filled.
			switch (t.type) {
			case 1:// 商品
				DuoJiaoApp.imageLoader.loadImage(t.img_url, iv_goodsimg);
				tv_goodsname.setText(t.goods_title);
				tv_order_price.setTextColor(Color.parseColor("#fd7080"));
				// For example, money 12.5 in a sale row becomes "+" followed by get2Point(12.5).
				tv_order_price.setText("+" + MyUtils.get2Point(t.money));
				break;
			case 2:// 提现
				iv_goodsimg.setImageResource(R.drawable.withdrawed_bg);
				tv_goodsname.setText(t.remark);
				tv_order_price.setTextColor(Color.parseColor("#55b35a"));
				tv_order_price.setText("-" + MyUtils.get2Point(t.money));
				break;
			}
			// add_time is shown as received, for every non-null entry.
			tv_order_time.setText(t.add_time);
		}
	}
}
