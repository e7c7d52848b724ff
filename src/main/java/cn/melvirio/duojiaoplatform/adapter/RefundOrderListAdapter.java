package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.RefundOrderInfo;
import cn.melvirio.duojiaoplatform.bean.RefundOrderList;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import java.util.List;

/**
 * The same row layout serves both refund lists: type 1 for refunds the user asked for, type 2 for
 * refunds waiting on the store's review.
 */
public class RefundOrderListAdapter extends ZmAdapter<RefundOrderList.DataBean> {

    private int type = 1;

    private OnRefundOrderListListener listener;

    public RefundOrderListAdapter(Context context, List<RefundOrderList.DataBean> list, int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public void setList(List<RefundOrderList.DataBean> list) {
        super.setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.listitem_orderlist;
    }

    @Override
    public void init(ZmHolder holder, final RefundOrderList.DataBean t, int position) {
        TextView tv_shop_name = holder.getView(R.id.tv_shop_name);
        TextView tv_orderstate = holder.getView(R.id.tv_orderstate);
        ListView lv_goods_list = holder.getView(R.id.lv_goods_list);
        TextView tv_order_price = holder.getView(R.id.tv_order_price);
        TextView tv_order_left = holder.getView(R.id.tv_order_left);
        TextView tv_order_right = holder.getView(R.id.tv_order_right);

        // Resets each recycled row: the left button is hidden and drawn like the right one, and
        // the right button falls back to "delete order". A status below must overwrite the label
        // to change what a tap does.
        tv_order_left.setVisibility(View.INVISIBLE);
        tv_order_left.setTextColor(tv_order_right.getCurrentTextColor());
        tv_order_left.setBackgroundResource(R.drawable.rect_greyempty);
        tv_order_right.setVisibility(View.VISIBLE);
        tv_order_right.setText("删除订单");

        if (t != null) {
            if (t.order_info != null && t.order_info.size() > 0) {
                // Only the first entry of order_info drives the shop name, the amount, the status
                // and every click target below.
                RefundOrderInfo orderInfo = t.order_info.get(0);
                tv_shop_name.setText(orderInfo.ct_name);
                tv_order_price.setText("订单付款：¥ " + orderInfo.order_amount);
                if (type == 1) {
                    // In type 1 only a pending refund (1) can be withdrawn; succeeded (2) and
                    // failed (3) keep "delete order". Any other value leaves the status text as it
                    // was on the recycled view.
                    switch (orderInfo.refund_status) {
                        case 1:
                            tv_orderstate.setText("待审核");
                            tv_order_right.setText("撤销退款");
                            break;
                        case 2:
                            tv_orderstate.setText("退款成功");
                            break;
                        case 3:
                            tv_orderstate.setText("退款失败");
                            break;
                        default:
                            break;
                    }
                } else if (type == 2) {
                    // In type 2 a pending refund shows both refuse and approve; once reviewed,
                    // only "delete order" is left.
                    switch (orderInfo.refund_status) {
                        case 1:
                            tv_orderstate.setText("待审核");
                            tv_order_left.setVisibility(View.VISIBLE);
                            tv_order_left.setText("拒绝");
                            tv_order_right.setText("通过");
                            break;
                        case 2:
                            tv_orderstate.setText("已通过");
                            break;
                        case 3:
                            tv_orderstate.setText("已拒绝");
                            break;
                        default:
                            break;
                    }
                }
                if (t.order_goods != null && t.order_goods.size() > 0) {
                    // The quantities of all goods are added up. For example, 2 + 1 + 3 gives
                    // "共6件商品". This replaces the simpler price line set above.
                    int num = 0;
                    for (int i = 0; i < t.order_goods.size(); i++) {
                        num += t.order_goods.get(i).quantity;
                    }
                    tv_order_price.setText("共" + num + "件商品  合计 ：¥ " + MyUtils.get2Point(orderInfo.order_amount) + "元(含运费 ¥ " + MyUtils.get2Point(orderInfo.express_money) + ")");
                }
            }

            if (t.order_goods != null && t.order_goods.size() > 0) {
                lv_goods_list.setAdapter(new OrderGoodBeanAdapter(mContext, t.order_goods));
                // Tapping a goods item opens the same details screen as the row itself, with
                // request code 9.
                lv_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, RefundOrderDetailsActivity.class)
                                .putExtra("type", type).putExtra("order_id", t.order_info.get(0).id + ""), 9);
                    }
                });
            }

            // The refuse and shop listeners read order_info.get(0) when clicked, so they need a
            // non-empty order_info, which is not checked here.
            tv_order_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.refuseRefundOrder(t.order_info.get(0).id + "");
                    }
                }
            });

            tv_order_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The action is picked from the button's visible label, so the labels set
                        // above and these cases must stay word for word the same.
                        String text = AtyUtils.getText((TextView) v);
                        switch (text) {
                            case "撤销退款":
                                listener.cancelRefundOrder(t.order_info.get(0).id + "");
                                break;
                            case "删除订单":
                                listener.deleteRefundOrder(t.order_info.get(0).id + "");
                                break;
                            case "通过":
                                listener.agreeRefundOrder(t.order_info.get(0).id + "");
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

            tv_shop_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, StoreActivity.class)
                            .putExtra("id", t.order_info.get(0).ct_id + ""));
                }
            });

            // Tapping the row opens the details screen for this order through
            // startActivityForResult with request code 9. This needs mContext to be an Activity.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, RefundOrderDetailsActivity.class)
                            .putExtra("type", type).putExtra("order_id", t.order_info.get(0).id + ""), 9);
                }
            });
        }
    }

    /**
     * Until a listener is set, the refuse, approve, withdraw and delete buttons do nothing.
     */
    public void setOnRefundOrderListListener(OnRefundOrderListListener listener) {
        this.listener = listener;
    }

    public interface OnRefundOrderListListener {
        void refuseRefundOrder(String order_id);// 拒绝

        void agreeRefundOrder(String order_id);// 通过

        void deleteRefundOrder(String order_id);// 删除

        void cancelRefundOrder(String order_id);// 撤销
    }
}
