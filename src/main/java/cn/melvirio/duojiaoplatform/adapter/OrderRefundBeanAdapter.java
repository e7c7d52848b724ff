/*
 * Shows the refund history of an order as a vertical timeline of records. Each row starts grey.
 * The row at position 0 is turned teal, and the message is worded for a buyer or a merchant
 * depending on the type given at construction. setList replaces the records and redraws the list.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.OrderRefundBean;

import java.util.List;

/**
 * 售后流程
 */
public class OrderRefundBeanAdapter extends ZmAdapter<OrderRefundBean> {

	// 1:买家；2:商家
	private int type;

	/**
	 * type must be 1 (buyer) or 2 (merchant). Any other value leaves every message text unset.
	 */
	public OrderRefundBeanAdapter(Context context, List<OrderRefundBean> list, int type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public void setList(List<OrderRefundBean> list) {
		super.setList(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_kuai_di_100;
	}

	@Override
	public void init(ZmHolder holder, OrderRefundBean t, int position) {
		ImageView iv_kuaidi_oval = (ImageView) holder.getView(R.id.iv_kuaidi_oval);
		TextView tv_kuaidi_message = (TextView) holder.getView(R.id.tv_kuaidi_message);
		TextView tv_kuaidi_time = (TextView) holder.getView(R.id.tv_kuaidi_time);
		// The connecting line in the layout is hidden on every row.
		holder.getView(R.id.line_kuaidi).setVisibility(View.INVISIBLE);
		// The grey icon and colours are applied before the null and position checks, so every row
		// other than the first ends up grey.
		iv_kuaidi_oval.setImageResource(R.drawable.oval_translateinfo_grey);
		tv_kuaidi_message.setTextColor(Color.parseColor("#adadad"));
		tv_kuaidi_time.setTextColor(Color.parseColor("#adadad"));
		if (t != null) {
			if (position == 0) {// 第一条记录高亮显示
				iv_kuaidi_oval.setImageResource(R.drawable.oval_translateinfo);
				tv_kuaidi_message.setTextColor(Color.parseColor("#18b9aa"));
				tv_kuaidi_time.setTextColor(Color.parseColor("#18b9aa"));
			}

			// A status other than 1, 2 or 3 matches no case and leaves the message text as it was.
			// Statuses 1 and 3 add the record's contents after the fixed sentence.
			if (type == 1) {
				// 买家
				switch (t.status) {
				case 1:// 1:申请退款
					tv_kuaidi_message.setText("发起退款申请。\n退款原因：" + t.contents);
					break;
				case 2:// 2:商家已同意
					tv_kuaidi_message.setText("商家已同意您的退款申请。");
					break;
				case 3:// 3:商家已拒绝
					tv_kuaidi_message.setText("商家已拒绝您的退款申请。\n拒绝原因：" + t.contents);
					break;
				}
			} else if (type == 2) {
				// 商家
				switch (t.status) {
				case 1:// 1:申请退款
					tv_kuaidi_message.setText("买家发起退款申请。\n退款原因：" + t.contents);
					break;
				case 2:// 2:商家已同意
					tv_kuaidi_message.setText("已同意退款申请");
					break;
				case 3:// 3:商家已拒绝
					tv_kuaidi_message.setText("已拒绝退款申请。\n拒绝原因：" + t.contents);
					break;
				}
			}
			// add_time is shown exactly as received, with no parsing.
			tv_kuaidi_time.setText(t.add_time);
		}
	}
}
