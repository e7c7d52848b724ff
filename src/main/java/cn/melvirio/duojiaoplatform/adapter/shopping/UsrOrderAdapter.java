/*
 * Binds a list of user orders into rows. Each row shows the shop name, order state, a nested goods
 * list, the total and up to two action buttons. MyBaseAdapter drives it: createViewHolder and
 * getItemView build a row, initItemView looks up its views once, and initItemData fills them for
 * each position. The first entry of order_info supplies the shop, amount and status, and that
 * status picks both the button labels and what each button does. Actions that change an order go
 * to the OnUsrOrderListener given to setOnUsrOrderListener, while viewing actions start activities
 * directly.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.OrderGoodBeanAdapter;
import cn.melvirio.duojiaoplatform.bean.UsrOrder;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SeeCourierActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.UsrOrderDetailActivity;

import java.util.List;

public class UsrOrderAdapter extends MyBaseAdapter<UsrOrder> {

	/**
	 * Receives pay, confirm, refund, delete and cancel taps; while it is null those taps do
	 * nothing.
	 */
	private OnUsrOrderListener listener;
	
	public UsrOrderAdapter(Context ctx, List<UsrOrder> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new WorkOrderViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		WorkOrderViewHolder wovh = (WorkOrderViewHolder) vh;
		wovh.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
		wovh.tv_orderstate = (TextView) convertView.findViewById(R.id.tv_orderstate);
		wovh.lv_goods_list = (ListView) convertView.findViewById(R.id.lv_goods_list);
		wovh.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
		wovh.tv_order_left = (TextView) convertView.findViewById(R.id.tv_order_left);
		wovh.tv_order_right = (TextView) convertView.findViewById(R.id.tv_order_right);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		WorkOrderViewHolder wovh = (WorkOrderViewHolder) vh;
		final UsrOrder order = datas.get(position);
		// Rows are recycled, so both buttons are reset before the status switch shows the ones
		// this order needs; INVISIBLE keeps the left button's space in the layout, GONE removes
		// the right one.
		wovh.tv_order_left.setVisibility(View.INVISIBLE);
		wovh.tv_order_right.setVisibility(View.GONE);
		if (order.order_info != null && order.order_info.size() > 0) {
			UsrOrder.OrderInfo orderInfo = order.order_info.get(0);
			wovh.tv_shop_name.setText(orderInfo.ct_name);
			// Interim price text, overwritten below when the order also has goods.
			wovh.tv_order_price.setText("订单付款：¥ " + orderInfo.order_amount);
			// Status 1 to 5 mean awaiting payment, awaiting shipment, awaiting receipt, awaiting
			// review and completed; any other status keeps both buttons hidden and sets no state
			// text.
			switch (orderInfo.status) {
			case 1:
				wovh.tv_orderstate.setText("待付款");
				wovh.tv_order_left.setVisibility(View.VISIBLE);
				wovh.tv_order_left.setText("取消订单");
				wovh.tv_order_right.setVisibility(View.VISIBLE);
				wovh.tv_order_right.setText("立即支付");
				break;
			case 2:
				wovh.tv_orderstate.setText("待发货");
				wovh.tv_order_right.setVisibility(View.VISIBLE);
				wovh.tv_order_right.setText("退款");
				break;
			case 3:
				wovh.tv_orderstate.setText("待收货");
				wovh.tv_order_left.setVisibility(View.VISIBLE);
				wovh.tv_order_left.setText("查看物流");
				wovh.tv_order_right.setVisibility(View.VISIBLE);
				wovh.tv_order_right.setText("确认收货");
				break;
			case 4:
				wovh.tv_orderstate.setText("待评价");
				wovh.tv_order_left.setVisibility(View.VISIBLE);
				wovh.tv_order_left.setText("删除订单");
				wovh.tv_order_right.setVisibility(View.VISIBLE);
				wovh.tv_order_right.setText("去评价");
				break;
			case 5:
				wovh.tv_orderstate.setText("已完成");
				wovh.tv_order_left.setVisibility(View.VISIBLE);
				wovh.tv_order_left.setText("删除订单");
				break;
			}
			if (order.order_goods != null && order.order_goods.size() > 0) {
				// Counts items by summing quantity rather than rows: goods with quantities 2 and 3
				// show 5 items, next to the amount and shipping fee formatted by
				// MyUtils.get2Point.
				int num = 0;
				for (int i = 0; i < order.order_goods.size(); i++) {
					num += order.order_goods.get(i).quantity;
				}
				wovh.tv_order_price.setText("共" + num + "件商品  合计 ：¥ " + MyUtils.get2Point(orderInfo.order_amount)
						+ "元(含运费 ¥ " + MyUtils.get2Point(orderInfo.express_money) + ")");
			}
		}
		// The nested list gets a new OrderGoodBeanAdapter on each bind. Tapping any goods row
		// opens the order detail with request code 9 so the host can react in onActivityResult,
		// which needs ctx to be an Activity for the cast.
		if (order.order_goods != null && order.order_goods.size() > 0) {
			wovh.lv_goods_list.setAdapter(new OrderGoodBeanAdapter(ctx, order.order_goods));
			wovh.lv_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((Activity) ctx).startActivityForResult(new Intent(ctx, UsrOrderDetailActivity.class).putExtra("order_id", "" + order.order_info.get(0).id), 9);
				}
			});
		}
		wovh.tv_order_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action follows the status at tap time, matching the label set above: 1
				// cancels, 3 opens courier tracking with confim_no, express_no and express_name,
				// and 4 and 5 both delete.
				switch (order.order_info.get(0).status) {
				case 1:
					if (listener != null) {
						listener.cancelOrder("" + order.order_info.get(0).id);
					}
					break;
				case 3:
					ctx.startActivity(new Intent(ctx, SeeCourierActivity.class).putExtra("type", order.order_info.get(0).confim_no).putExtra("postid", order.order_info.get(0).express_no).putExtra("name", order.order_info.get(0).express_name));
					break;
				case 4:
					if (listener != null) {
						listener.deleteOrder("" + order.order_info.get(0).id);
					}
					break;
				case 5:
					if (listener != null) {
						listener.deleteOrder("" + order.order_info.get(0).id);
					}
					break;
				}
			}
		});
		wovh.tv_order_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 pays using the order's payment_way, 2 asks for a refund, 3 confirms receipt,
				// and 4 opens the detail screen for review; status 5 never shows this button.
				switch (order.order_info.get(0).status) {
				case 1:
					if (listener != null) {
						listener.payOrder("" + order.order_info.get(0).id, order.order_info.get(0).payment_way);
					}
					break;
				case 2:
					if (listener != null) {
						listener.refundOrder("" + order.order_info.get(0).id);
					}
					break;
				case 3:
					if (listener != null) {
						listener.confirmOrder("" + order.order_info.get(0).id);
					}
					break;
				case 4:
					((Activity) ctx).startActivityForResult(new Intent(ctx, UsrOrderDetailActivity.class).putExtra("order_id", "" + order.order_info.get(0).id), 9);
					break;
				}
			}
		});
		// Opens the shop's store page, passing ct_id as a decimal string.
		wovh.tv_shop_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx, StoreActivity.class).putExtra("id", "" + order.order_info.get(0).ct_id));
			}
		});
		// Tapping anywhere else on the row opens the same detail screen as the goods list, also
		// with request code 9.
		wovh.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) ctx).startActivityForResult(new Intent(ctx, UsrOrderDetailActivity.class).putExtra("order_id", "" + order.order_info.get(0).id), 9);
			}
		});
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_orderlist, null);
	}

	class WorkOrderViewHolder extends BaseViewHolder {
		TextView tv_shop_name;// 店铺名字
		TextView tv_orderstate;// 订单状态
		ListView lv_goods_list;// 订单商品列表

		TextView tv_order_price;// 订单金额
		TextView tv_order_left;// 左边按钮
		TextView tv_order_right;// 右边按钮
	}

	/**
	 * Callbacks for actions that change an order; each gets the order id as a decimal string taken
	 * from the first order_info entry.
	 */
	public interface OnUsrOrderListener {
		void payOrder(String orderId, int paymentWay);// 付款

		void confirmOrder(String orderId);// 确认收货

		void refundOrder(String orderId);// 退款

		void deleteOrder(String orderId);// 删除订单

		void cancelOrder(String orderId);// 取消订单
	}

	public void setOnUsrOrderListener(OnUsrOrderListener listener) {
		this.listener = listener;
	}

}
