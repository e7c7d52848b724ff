/*
 * Lists withdrawal records in rows that reuse the order search row layout. Each record's status
 * chooses the icon and the amount colour, and its bank info, amount and time fill the three text
 * views.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.WithDrawStateList;

import java.util.List;

public class WithDrawStateListAdapter extends ZmAdapter<WithDrawStateList.DataBean> {

	public WithDrawStateListAdapter(Context mContext, List<WithDrawStateList.DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<WithDrawStateList.DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, WithDrawStateList.DataBean t, int position) {
		ImageView iv_goodsimg = (ImageView) zmHolder.getView(R.id.iv_goodsimg);
		TextView tv_goodsname = (TextView) zmHolder.getView(R.id.tv_goodsname);
		TextView tv_order_price = (TextView) zmHolder.getView(R.id.tv_order_price);
		TextView tv_order_time = (TextView) zmHolder.getView(R.id.tv_order_time);

		// Defaults come before the switch because rows are recycled: without them, a row first
		// drawn for a pending record would keep its green amount when reused for another status.
		iv_goodsimg.setImageResource(R.drawable.default_img);
		tv_order_price.setTextColor(mContext.getResources().getColor(R.color.colorTextDarkerGray));

		if (t != null) {
			// Status 0 (in progress) gets its own icon and a green amount, 1 (completed) only
			// changes the icon, and any other value keeps the default image and grey text.
			switch (t.status) {
			case 0://提现中
				iv_goodsimg.setImageResource(R.drawable.withdrawing_bg);
				tv_order_price.setTextColor(Color.parseColor("#55b35a"));
				break;
			case 1://提现已完成
				iv_goodsimg.setImageResource(R.drawable.withdrawed_bg);
				break;
			}
			// For bankInfo "X" the title reads "提现-X银行卡"; the amount is passed through
			// MyUtils.get2Point and prefixed with "-".
			tv_goodsname.setText("提现-" + t.bankInfo + "银行卡");
			tv_order_price.setText("-" + MyUtils.get2Point(t.money));
			tv_order_time.setText(t.add_time);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_order_search_list;
	}
}
