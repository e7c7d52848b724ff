/*
 * Binds WorkOrder entries into rows with the order number, add time, a nested goods list, the
 * payable amount and a status label. The data comes from the first order_info entry, whose status
 * 1 to 5 sets the left label; only status 2 makes that label act, opening SendCourierActivity with
 * the delivery details. Tapping the row or any goods row opens OrderDetailActivity with the order
 * id and request code 9, so results come back to the host. The context must be an Activity because
 * it is cast for startActivityForResult.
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
import cn.melvirio.duojiaoplatform.bean.WorkOrder;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.OrderDetailActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.SendCourierActivity;

import java.util.List;

public class WorkOrderAdapter extends MyBaseAdapter<WorkOrder> {

	public WorkOrderAdapter(Context ctx, List<WorkOrder> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new WorkWorkOrderViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		WorkWorkOrderViewHolder wovh = (WorkWorkOrderViewHolder) vh;
		wovh.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno);
		wovh.tv_orderstate = (TextView) convertView.findViewById(R.id.tv_orderstate);
		wovh.lv_goods_list = (ListView) convertView.findViewById(R.id.lv_goods_list);
		wovh.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
		wovh.tv_order_left = (TextView) convertView.findViewById(R.id.tv_order_left);
		wovh.tv_order_right = (TextView) convertView.findViewById(R.id.tv_order_right);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		WorkWorkOrderViewHolder wovh = (WorkWorkOrderViewHolder) vh;
		final WorkOrder order = datas.get(position);
		// Both buttons are hidden on each bind because rows are recycled; the code here never
		// makes tv_order_right visible.
		wovh.tv_order_left.setVisibility(View.GONE);
		wovh.tv_order_right.setVisibility(View.GONE);
		if (order.order_info != null && order.order_info.size() > 0) {
			WorkOrder.OrderInfo orderInfo = order.order_info.get(0);
			wovh.tv_orderno.setText("订单号：" + orderInfo.order_chirld_no);
			// Shows payable_amount to two decimals via MyUtils.get2Point.
			wovh.tv_order_price.setText("订单付款：¥ " + MyUtils.get2Point(orderInfo.payable_amount));
			// tv_orderstate shows add_time, while the status text goes on the left button instead.
			wovh.tv_orderstate.setText(orderInfo.add_time);
			// Status 1 to 5 label the left button as unpaid, confirm shipment, in delivery, not
			// reviewed and completed; any other status keeps it hidden.
			switch (orderInfo.status) {
			case 1:
				wovh.tv_order_left.setVisibility(View.VISIBLE);
				wovh.tv_order_left.setText("未支付");
				break;
			case 2:
				wovh.tv_order_left.setVisibility(View.VISIBLE);
				wovh.tv_order_left.setText("确认发货");
				break;
			case 3:
				wovh.tv_order_left.setVisibility(View.VISIBLE);
				wovh.tv_order_left.setText("配送中");
				break;
			case 4:
				wovh.tv_order_left.setVisibility(View.VISIBLE);
				wovh.tv_order_left.setText("未评价");
				break;
			case 5:
				wovh.tv_order_left.setVisibility(View.VISIBLE);
				wovh.tv_order_left.setText("已完成");
				break;
			}
		}
		if (order.order_goods != null && order.order_goods.size() > 0) {
			// A new OrderGoodBeanAdapter is built on each bind. The goods-row tap returns early
			// when order_info is null or empty, so an order without info ignores it.
			wovh.lv_goods_list.setAdapter(new OrderGoodBeanAdapter(ctx, order.order_goods));
			wovh.lv_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (order.order_info == null || order.order_info.isEmpty()) {
						return;
					}
					((Activity) ctx).startActivityForResult(new Intent(ctx, OrderDetailActivity.class).putExtra("order_id", "" + order.order_info.get(0).id), 9);
				}
			});
		}
		wovh.tv_order_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read at tap time and only 2 acts. The delivery Intent carries the
				// recipient name, mobile, post_code and an address made by joining area and
				// address, so area "A" and address "B" give "AB".
				switch (order.order_info.get(0).status) {
				case 2:
					((Activity) ctx).startActivityForResult(new Intent(ctx, SendCourierActivity.class).putExtra("order_id", "" + order.order_info.get(0).id)
							.putExtra("name", order.order_info.get(0).accept_name)
							.putExtra("phone", order.order_info.get(0).mobile)
							.putExtra("postcode", order.order_info.get(0).post_code)
							.putExtra("address", String.valueOf(order.order_info.get(0).area) + order.order_info.get(0).address), 9);
					break;
				}
			}
		});
		wovh.tv_order_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (order.order_info.get(0).status) {
				case 1:
					break;
				case 2:
					break;
				}
			}
		});
		// Same guard as the goods-row tap, so rows without order_info open nothing.
		wovh.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (order.order_info == null || order.order_info.isEmpty()) {
					return;
				}
				((Activity) ctx).startActivityForResult(new Intent(ctx, OrderDetailActivity.class).putExtra("order_id", "" + order.order_info.get(0).id), 9);
			}
		});
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_workorder, null);
	}

	class WorkWorkOrderViewHolder extends BaseViewHolder {
		TextView tv_orderno;
		TextView tv_orderstate;
		ListView lv_goods_list;

		TextView tv_order_price;
		TextView tv_order_left;
		TextView tv_order_right;
	}
}
