/*
 * Shows a list of refund reasons fetched from the server for one order and returns the tapped
 * reason to OnOrderRefundTypeListener. The constructor starts the request right after the base
 * setup, and the response fills mListView through OrderRefundTypeAdapter. Each row's click hands
 * its DataBean to the listener and closes the dialog. Nothing is listed when the device is
 * offline, the request fails or the reply holds no reasons.
 */
package cn.melvirio.duojiaoplatform.dialog;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.OrderRefundType;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单退款原因类型对话框
 * 
 * 
 */
public class OrderRefundTypeDialog extends BaseDialog {

	private ListView mListView;

	public OrderRefundTypeDialog(Context context, String order_id) {
		super(context);
		// The request starts before the caller can set a listener. This still works because the
		// listener is only read when a row is tapped, but mListView must exist by the time the
		// reply arrives.
		getOrderRefundType(order_id);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_order_refund_type, null);
		mListView = (ListView) view.findViewById(R.id.mListView);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	private void getOrderRefundType(String order_id) {
		// With no connection the request is skipped entirely and the list stays empty; nothing
		// here retries it.
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the fixed method name, not of any user value.
			params.put("token", MD5.GetMD5Code("Order_RefundType"));
			params.put("user_id", API.getUserId());
			params.put("order_id", order_id);
			ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Order_RefundType", params,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("退款原因类型", response);
					OrderRefundType orderRefundType = JSON.parseObject(response, OrderRefundType.class);
					// A reply that is not code 200 or has no reasons leaves the list without an
					// adapter, so the dialog shows no rows.
					if (orderRefundType.code == 200 && orderRefundType.data != null && orderRefundType.data.size() > 0) {
						OrderRefundTypeAdapter adapter = new OrderRefundTypeAdapter(context, orderRefundType.data);
						mListView.setAdapter(adapter);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are only logged, so the user just sees an empty list.
					AtyUtils.i("退款原因类型", error.toString());
				}
			}));
		}
	}

	public class OrderRefundTypeAdapter extends ZmAdapter<OrderRefundType.DataBean> {

		public OrderRefundTypeAdapter(Context mContext, List<OrderRefundType.DataBean> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<OrderRefundType.DataBean> list) {
			super.setList(list);
			// Overridden so that replacing the list also refreshes the rows without a separate
			// notify call.
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder holder, final OrderRefundType.DataBean t, int position) {
			TextView tv_refund_type = (TextView) holder.getView(R.id.tv_refund_type);
			tv_refund_type.setText(t.contents);
			tv_refund_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a listener a tap does nothing, not even closing the dialog.
					if (listener != null) {
						listener.getOrderRefundType(t);
						dismissDialog();
					}
				}
			});
		}

		@Override
		public int setLayout() {
			return R.layout.item_order_refund_type;
		}

	}

	private OnOrderRefundTypeListener listener;

	public void setOnOrderRefundTypeListener(OnOrderRefundTypeListener listener) {
		this.listener = listener;
	}

	public interface OnOrderRefundTypeListener {
		void getOrderRefundType(OrderRefundType.DataBean orderRefundType);
	}

}
