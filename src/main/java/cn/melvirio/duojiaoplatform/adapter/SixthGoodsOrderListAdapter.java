/*
 * Binds a list of orders, each row holding a nested list of its goods and a status-dependent bar
 * of action buttons. The status and total price come from the first order_info entry, and its
 * status code picks which one of five button bars becomes visible. Every click, on the row, a
 * goods line or a button, is forwarded with the order bean to one optional OnOrderListListener set
 * through setOnOrderListListener. No action is carried out here; the listener decides what each
 * click does.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsOrderList;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;

import java.util.List;

public class SixthGoodsOrderListAdapter extends ZmAdapter<SixthGoodsOrderList.DataBean> {

	/**
	 * Optional listener. While it is null every click in the list is ignored, and it may be set or
	 * replaced at any time because it is read on each click.
	 */
	private OnOrderListListener listener;

	public SixthGoodsOrderListAdapter(Context mContext, List<SixthGoodsOrderList.DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<SixthGoodsOrderList.DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}
	
	@Override
	public void init(ZmHolder zmHolder, final SixthGoodsOrderList.DataBean t, int position) {
		LinearLayout ll_order_item = (LinearLayout) zmHolder.getView(R.id.ll_order_item);
		NoScrollListView lv_order_goods = (NoScrollListView) zmHolder.getView(R.id.lv_order_goods);
		TextView tv_order_status = (TextView) zmHolder.getView(R.id.tv_order_status);
		TextView tv_order_price = (TextView) zmHolder.getView(R.id.tv_order_price);
		LinearLayout ll_order_button1 = (LinearLayout) zmHolder.getView(R.id.ll_order_button1);
		TextView tv_order_cancel = (TextView) zmHolder.getView(R.id.tv_order_cancel);
		TextView tv_order_pay = (TextView) zmHolder.getView(R.id.tv_order_pay);
		LinearLayout ll_order_button2 = (LinearLayout) zmHolder.getView(R.id.ll_order_button2);
		TextView tv_order_call = (TextView) zmHolder.getView(R.id.tv_order_call);
		LinearLayout ll_order_button3 = (LinearLayout) zmHolder.getView(R.id.ll_order_button3);
		TextView tv_order_see = (TextView) zmHolder.getView(R.id.tv_order_see);
		TextView tv_order_confirm = (TextView) zmHolder.getView(R.id.tv_order_confirm);
		LinearLayout ll_order_button4 = (LinearLayout) zmHolder.getView(R.id.ll_order_button4);
		TextView tv_order_del = (TextView) zmHolder.getView(R.id.tv_order_del);
		TextView tv_order_comments = (TextView) zmHolder.getView(R.id.tv_order_comments);
		LinearLayout ll_order_button5 = (LinearLayout) zmHolder.getView(R.id.ll_order_button5);
		TextView tv_order_delete = (TextView) zmHolder.getView(R.id.tv_order_delete);
		// Rows are recycled, so everything status-driven is reset first; otherwise a bar shown for
		// an earlier order would stay visible. INVISIBLE keeps each bar's space, so row height
		// does not depend on status.
		lv_order_goods.setVisibility(View.GONE);
		ll_order_button1.setVisibility(View.INVISIBLE);
		ll_order_button2.setVisibility(View.INVISIBLE);
		ll_order_button3.setVisibility(View.INVISIBLE);
		ll_order_button4.setVisibility(View.INVISIBLE);
		ll_order_button5.setVisibility(View.INVISIBLE);
		if (t != null) {
			if (t.order_goods != null && t.order_goods.size() > 0) {
				lv_order_goods.setVisibility(View.VISIBLE);
				// A new inner adapter is built on every bind for this order's goods. An order with
				// no goods leaves the nested list hidden.
				lv_order_goods.setAdapter(new SixthGoodsOrderListItemAdapter(mContext, t.order_goods));
			}
			if (t.order_info != null && t.order_info.size() > 0) {
				// Only the first order_info entry is read. If the list is null or empty, the price
				// and status texts are not set on this bind and all bars stay hidden.
				SixthGoodsOrderList.DataBean.OrderInfo order = t.order_info.get(0);
				tv_order_price.setText("总价：¥ " + MyUtils.get2Point(order.order_amount));
				// Each status maps to one bar, e.g. status 3 sets "待收货" and shows bar 3 with the
				// see and confirm buttons, while status 1 shows bar 1 with cancel and pay. Any
				// other code shows no bar and leaves the status text as it was.
				switch (order.status) {
				case 1:
					tv_order_status.setText("待付款");
					ll_order_button1.setVisibility(View.VISIBLE);
					break;
				case 2:
					tv_order_status.setText("待配送");
					ll_order_button2.setVisibility(View.VISIBLE);
					break;
				case 3:
					tv_order_status.setText("待收货");
					ll_order_button3.setVisibility(View.VISIBLE);
					break;
				case 4:
					tv_order_status.setText("待评价");
					ll_order_button4.setVisibility(View.VISIBLE);
					break;
				case 5:
					tv_order_status.setText("已完成");
					ll_order_button5.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
			
			ll_order_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.toOrderDetails(t);
					}
				}
			});
			// Tapping any goods line opens the same order details as tapping the row; the tapped
			// position is not used.
			lv_order_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (listener != null) {
						listener.toOrderDetails(t);
					}
				}
			});
			tv_order_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.cancelOrder(t);
					}
				}
			});
			tv_order_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.payOrder(t);
					}
				}
			});
			tv_order_call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.callOrder(t);
					}
				}
			});
			tv_order_see.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.seeOrder(t);
					}
				}
			});
			tv_order_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.confirmOrder(t);
					}
				}
			});
			tv_order_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.deleteOrder(t);
					}
				}
			});
			tv_order_comments.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.commentsOrder(t);
					}
				}
			});
			// Both the delete button in bar 4 and the one in bar 5 end in deleteOrder, so the
			// listener cannot tell them apart.
			tv_order_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.deleteOrder(t);
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_sixth_goods_order_list;
	}

	/**
	 * Binds one goods line inside an order, showing image, name, price and quantity. It is an
	 * inner class, so each instance holds a reference to its enclosing order adapter.
	 */
	public class SixthGoodsOrderListItemAdapter extends ZmAdapter<SixthGoodsOrderList.DataBean.OrderGood> {

		public SixthGoodsOrderListItemAdapter(Context mContext, List<SixthGoodsOrderList.DataBean.OrderGood> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<SixthGoodsOrderList.DataBean.OrderGood> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, SixthGoodsOrderList.DataBean.OrderGood t, int position) {
			ImageView iv_order_goods_img = (ImageView) zmHolder.getView(R.id.iv_order_goods_img);
			TextView tv_order_goods_name = (TextView) zmHolder.getView(R.id.tv_order_goods_name);
			TextView tv_order_goods_price = (TextView) zmHolder.getView(R.id.tv_order_goods_price);
			TextView tv_order_goods_count = (TextView) zmHolder.getView(R.id.tv_order_goods_count);
			if (t != null) {
				// Unlike the goods list, there is no tag check, so the image is requested again on
				// every bind.
				DuoJiaoApp.imageLoader.loadImage(t.goods_img, iv_order_goods_img);
				tv_order_goods_name.setText(t.goods_name);
				// Price and quantity are set as hints, e.g. quantity 2 shows "x2".
				tv_order_goods_price.setHint("¥ " + MyUtils.get2Point(t.goods_price));
				tv_order_goods_count.setHint("x" + t.quantity);
			}
		}

		@Override
		public int setLayout() {
			return R.layout.item_sixth_goods_order_list_item;
		}
	}

	public void setOnOrderListListener(OnOrderListListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks for every clickable part of an order row. Each one receives the whole order bean,
	 * and which buttons can fire depends on the status bar shown.
	 */
	public interface OnOrderListListener {
		void toOrderDetails(SixthGoodsOrderList.DataBean t);
		void cancelOrder(SixthGoodsOrderList.DataBean t);
		void payOrder(SixthGoodsOrderList.DataBean t);
		void callOrder(SixthGoodsOrderList.DataBean t);
		void seeOrder(SixthGoodsOrderList.DataBean t);
		void confirmOrder(SixthGoodsOrderList.DataBean t);
		void deleteOrder(SixthGoodsOrderList.DataBean t);
		void commentsOrder(SixthGoodsOrderList.DataBean t);
	}
}
