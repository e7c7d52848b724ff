/*
 * Shows the details of one refund order and lets the user act on it. initTitlebar reads the order
 * id and a type flag from the launching Intent. initData posts to a personal or a shop endpoint
 * chosen by that flag, and setData fills the views and stores the order and merchant phone that
 * onClick relies on. Every request sends a token made by MD5-hashing the endpoint's method name,
 * plus the user id and order id. The delete, cancel, agree and refuse actions each ask for
 * confirmation first, and on a 200 code they return RESULT_OK and close the screen.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.OrderGoodDetailsBeanAdapter;
import cn.melvirio.duojiaoplatform.adapter.OrderRefundBeanAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.RefundOrderDetails;
import cn.melvirio.duojiaoplatform.bean.RefundOrderInfo;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.dialog.RefuseRefundOrderDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class RefundOrderDetailsActivity extends DuoJiaoActivity implements View.OnClickListener {

	private ScrollView mScrollView;
	private TextView tv_order_name_phone;
	private TextView tv_order_area_address;
	private TextView tv_order_shop_name;
	private NoScrollListView lv_order_goodsitem;
	private TextView tv_order_goods_price;
	private TextView tv_order_express_price;
	private TextView tv_order_pay_price;
	private TextView tv_order_no;
	private TextView tv_order_time;
	private TextView tv_order_paytype;
	private TextView tv_order_paytime;
	private NoScrollListView lv_order_refunditem;
	private LinearLayout ll_order_user;
	private TextView tv_order_complain_ct;
	private TextView tv_order_call_ct;
	private TextView tv_order_delete;
	
	private int type; // 1：个人的， 2：店铺的
	/**
	 * Order id from the launching Intent, sent unchanged as order_id to the details request; it is
	 * null if the launcher did not supply it.
	 */
	private String order_id;

	@Override
	public BaseTitlebar initTitlebar() {
		// A missing "type" extra defaults to 1, so the personal endpoint and the personal button
		// row are used.
		type = getIntent().getIntExtra("type", 1);
		order_id = getIntent().getStringExtra("order_id");
		return new DefaultTitlebar.Builder(this)
		.setTitle("订单详情")
		.setBackImage(R.drawable.back_white)
		.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_refund_order_details);
	}

	@Override
	public void initViews() {
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		tv_order_name_phone = (TextView) findViewById(R.id.tv_order_name_phone);
		tv_order_area_address = (TextView) findViewById(R.id.tv_order_area_address);
		tv_order_shop_name = (TextView) findViewById(R.id.tv_order_shop_name);
		lv_order_goodsitem = (NoScrollListView) findViewById(R.id.lv_order_goodsitem);
		tv_order_goods_price = (TextView) findViewById(R.id.tv_order_goods_price);
		tv_order_express_price = (TextView) findViewById(R.id.tv_order_express_price);
		tv_order_pay_price = (TextView) findViewById(R.id.tv_order_pay_price);
		tv_order_no = (TextView) findViewById(R.id.tv_order_no);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_paytype = (TextView) findViewById(R.id.tv_order_paytype);
		tv_order_paytime = (TextView) findViewById(R.id.tv_order_paytime);
		lv_order_refunditem = (NoScrollListView) findViewById(R.id.lv_order_refunditem);
		ll_order_user = (LinearLayout) findViewById(R.id.ll_order_user);
		tv_order_complain_ct = (TextView) findViewById(R.id.tv_order_complain_ct);
		tv_order_call_ct = (TextView) findViewById(R.id.tv_order_call_ct);
		tv_order_delete = (TextView) findViewById(R.id.tv_order_delete);

		// Only these four views react to taps, and all of them are routed through onClick.
		tv_order_shop_name.setOnClickListener(this);
		tv_order_delete.setOnClickListener(this);
		tv_order_call_ct.setOnClickListener(this);
		tv_order_complain_ct.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// order stays null until setData has applied a details response, so taps made before
		// loading finishes, or after a failed load, do nothing.
		if (order == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_order_shop_name:// 查看商家
			// The id is turned into a string by concatenating it with an empty string, as the
			// other Intent extras here are.
			startActivity(new Intent(mActivity, StoreActivity.class).putExtra("id", order.ct_id + ""));
			break;
		case R.id.tv_order_complain_ct:// 投诉商家
			// Started for a result with request code 9; the shop name comes from the view that
			// setData filled, not from the order bean.
			startActivityForResult(new Intent(mActivity, OrderComplainActivity.class)
					.putExtra("order_id", order.id + "")
					.putExtra("order_no", order.order_no)
					.putExtra("ct_name", AtyUtils.getText(tv_order_shop_name)), 9);
			break;
		case R.id.tv_order_call_ct:// 联系商家
			// A null or empty merchant number makes the tap do nothing; otherwise the number is
			// shown in a dialog and dialed only after the confirm button.
			if (!TextUtils.isEmpty(ct_mobile)) {
				new DefaultHintDialog(mActivity).showHintDialog(ct_mobile, "联系商家", "取消", "拨打", new HintDialogListener() {
					
					@Override
					public void clickConfirmButton() {
						AtyUtils.callPhone(mActivity, ct_mobile);
					}
				});
			}
			break;
		case R.id.tv_order_delete:// 删除
			// The delete button is made visible only in the shop view, and only when refund_status
			// is above 1, as setData decides.
			deleteRefundOrder(order.id + "");
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		// Both action areas start hidden and only setData reveals one of them according to type,
		// so a failed load leaves neither visible.
		ll_order_user.setVisibility(View.GONE);
		tv_order_delete.setVisibility(View.GONE);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取订单详情，请稍后...");
			String url = null;
			Map<String, String> params = new HashMap<String, String>();
			// Type 1 uses the personal refund endpoint and type 2 the shop endpoint, each with a
			// token that is the MD5 of its own method name.
			switch (type) {
			case 1:
				url = "http://api.shop.example/shopService.asmx/Order_RefundInfo";
				params.put("token", MD5.GetMD5Code("Order_RefundInfo"));
				break;
			case 2:
				url = "http://api.shop.example/shopService.asmx/Shop_OrderRefundInfo";
				params.put("token", MD5.GetMD5Code("Shop_OrderRefundInfo"));
				break;
			}
			params.put("user_id", API.getUserId());
			params.put("order_id", order_id);
			// The progress dialog opened above is dismissed in both the success and the error
			// listener, so it closes whichever way the request ends.
			ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取订单详情", response);
					RefundOrderDetails orderDetails = JSON.parseObject(response, RefundOrderDetails.class);
					// Success needs both code 200 and a non-null data block; in any other case the
					// server's message is shown as a toast and the views stay empty.
					if (orderDetails.code == 200 && orderDetails.data != null) {
						setData(orderDetails.data);
					} else {
						AtyUtils.showShort(mActivity, orderDetails.message, false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("获取订单详情", error.toString());
					// Network or server errors only log and show a generic failure toast; order
					// stays null, so the buttons remain inert.
					AtyUtils.showShort(mActivity, "获取订单详情失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
	/**
	 * Both fields are filled by setData and read by onClick and its phone dialog.
	 */
	private String ct_mobile;
	private RefundOrderInfo order;

	@SuppressWarnings("deprecation")
	protected void setData(RefundOrderDetails.DataBean data) {
		if (data != null) {
			// ct_mobile is stored even when data.order is null, but in that case order stays null
			// and onClick ignores every tap.
			ct_mobile = data.ct_mobile;
			if (data.order != null) {
				order = data.order;
				tv_order_name_phone.setText(order.accept_name + "    "  + order.mobile);
				tv_order_area_address.setText(order.area + order.address);
				tv_order_no.setText("订单号码：" + order.order_chirld_no);
				tv_order_time.setText("订单时间：" + order.add_time);
				tv_order_paytype.setText("支付方式：" + order.payment_name + "支付");
				tv_order_paytime.setText("付款时间：" + AtyUtils.setNullText(order.payment_time));

				// Each amount is passed through MyUtils.get2Point and prefixed with the yen sign
				// and a space.
				tv_order_goods_price.setText("\u00A5 " + MyUtils.get2Point(order.order_amount));
				tv_order_express_price.setText("\u00A5 " + MyUtils.get2Point(order.express_money));
				tv_order_pay_price.setText("\u00A5 " + MyUtils.get2Point(order.payable_amount));

				// A list gets an adapter only when its data is non-empty; the shop name is taken
				// from the first goods entry alone, and the goods adapter also receives the order
				// status.
				if (data.goods_list != null && data.goods_list.size() > 0) {
					if (data.goods_list.get(0).goods != null) {
						tv_order_shop_name.setText(data.goods_list.get(0).goods.ct_name);
					}
					lv_order_goodsitem.setAdapter(new OrderGoodDetailsBeanAdapter(mActivity, data.goods_list, order.status));
				}
				if (data.refund != null && data.refund.size() > 0) {
					// The refund adapter is given type as well as the refund entries.
					lv_order_refunditem.setAdapter(new OrderRefundBeanAdapter(mActivity, data.refund, type));
				}
				switch (type) {
				case 1:
					ll_order_user.setVisibility(View.VISIBLE);
					break;
				case 2:
					// In the shop view the delete button appears only when refund_status is above
					// 1: a status of 1 keeps it hidden and a status of 2 shows it.
					if (order.refund_status > 1) {
						tv_order_delete.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}
		// The scroll reset is posted with a 100 ms delay so that it runs after the view changes
		// made above, and it runs even when data is null.
		mScrollView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
			}
		}, 100);
	}
	
	/**
	 * Asks for confirmation and then posts Order_CancelRefund. The server message is always shown,
	 * and only code 200 sets RESULT_OK and finishes the screen.
	 */
	public void cancelRefundOrder(final String order_id) {// 撤销退款申请
		AtyUtils.showHintDialog(mActivity, "撤销退款", "确定撤销退款？", new HintDialogListener() {
			
			@Override
			public void clickConfirmButton() {
				if (ZmNetUtils.isNetworkConnect(mActivity)) {
					ShowDialog("正在撤销退款，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Order_CancelRefund"));
					params.put("user_id", API.getUserId());
					params.put("order_id", order_id);
					ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Order_CancelRefund", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("撤销退款", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {
								// The result Intent carries no extras; the caller can only read
								// RESULT_OK.
								setResult(Activity.RESULT_OK, new Intent());
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("撤销退款", error.toString());
							AtyUtils.showShort(mActivity, "撤销退款失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(mActivity);
				}
			}
		});
	}
	
	/**
	 * Follows the same confirm-then-post flow as cancelRefundOrder, against Order_Del.
	 */
	public void deleteRefundOrder(final String order_id) {// 删除订单
		AtyUtils.showHintDialog(mActivity, "删除订单", "确定删除该订单？", new HintDialogListener() {
			
			@Override
			public void clickConfirmButton() {
				if (ZmNetUtils.isNetworkConnect(mActivity)) {
					ShowDialog("正在删除订单，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Order_Del"));
					params.put("user_id", API.getUserId());
					params.put("order_id", order_id);
					ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Order_Del", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("删除订单", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {
								setResult(Activity.RESULT_OK, new Intent());
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("删除订单", error.toString());
							AtyUtils.showShort(mActivity, "删除订单失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(mActivity);
				}
			}
		});
	}
	
	/**
	 * Follows the same confirm-then-post flow against Shop_ConfirmRefund, with the same RESULT_OK
	 * and finish on code 200.
	 */
	public void agreeRefundOrder(final String order_id) {// 同意退款
		AtyUtils.showHintDialog(mActivity, "同意退款", "确定同意退款？", new HintDialogListener() {
			
			@Override
			public void clickConfirmButton() {
				if (ZmNetUtils.isNetworkConnect(mActivity)) {
					ShowDialog("正在同意退款，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Shop_ConfirmRefund"));
					params.put("user_id", API.getUserId());
					params.put("order_id", order_id);
					ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Shop_ConfirmRefund", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("同意退款", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {
								setResult(Activity.RESULT_OK, new Intent());
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("同意退款", error.toString());
							AtyUtils.showShort(mActivity, "同意退款失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(mActivity);
				}
			}
		});
	}
	
	/**
	 * Built on the first confirmed refusal and reused after that.
	 */
	private RefuseRefundOrderDialog dialogRefuse;
	public void refuseRefundOrder(final String order_id) {// 拒绝退款
		// A first confirmation opens the reason dialog; the network request is sent only when that
		// dialog hands back a reason.
		AtyUtils.showHintDialog(mActivity, "拒绝退款", "确定拒绝退款", new HintDialogListener() {
			
			@Override
			public void clickConfirmButton() {
				// The listener is attached only when the dialog is first built, so it keeps the
				// order_id captured by the call that created it.
				if (dialogRefuse == null) {
					dialogRefuse = new RefuseRefundOrderDialog(mActivity);
					dialogRefuse.setOnRefuseRefundOrderListener(new RefuseRefundOrderDialog.OnRefuseRefundOrderListener() {
						
						@Override
						public void getRefuseReason(String content) {
							if (ZmNetUtils.isNetworkConnect(mActivity)) {
								ShowDialog("正在拒绝退款，请稍后...");
								Map<String, String> params = new HashMap<String, String>();
								params.put("token", MD5.GetMD5Code("Shop_RefuseRefund"));
								params.put("user_id", API.getUserId());
								params.put("order_id", order_id);
								// The reason entered in the refuse dialog is sent as contents,
								// next to the usual token, user id and order id.
								params.put("contents", content);
								ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Shop_RefuseRefund", params, new Response.Listener<String>() {

									@Override
									public void onResponse(String response) {
										dismissDialog();
										AtyUtils.i("拒绝退款", response);
										Bean bean = JSON.parseObject(response, Bean.class);
										AtyUtils.showShort(mActivity, bean.message, false);
										if (bean.code == 200) {
											setResult(Activity.RESULT_OK, new Intent());
											finish();
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										dismissDialog();
										AtyUtils.i("拒绝退款", error.toString());
										AtyUtils.showShort(mActivity, "拒绝退款失败，请稍后再试！", false);
									}
								}));
							} else {
								ZmNetUtils.setNetworkConnect(mActivity);
							}
						}
					});
				}
				// Shown after every confirmation, whether the dialog was just created or is being
				// reused.
				dialogRefuse.showDialog();
			}
		});
	}
	
}
