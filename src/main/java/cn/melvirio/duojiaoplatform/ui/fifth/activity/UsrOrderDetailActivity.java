/*
 * Shows one shop order, fetched by the order_id in the launching Intent, and offers the actions
 * its status allows. initData posts the Order_Info request and hands the response to setData,
 * which fills the address, amounts and times, chooses which of the two bottom buttons to show, and
 * for statuses 3 to 5 also starts a courier-tracking query. setData saves the order, and each
 * click handled in onClick reads it, so those clicks do nothing until the details have loaded.
 * Cancel, delete, confirm and pay each call the shop service. A successful action, a successful
 * payment or a refund result from RefundOrderActivity sets RESULT_OK and closes the screen.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.OrderGoodDetailsBeanAdapter;
import cn.melvirio.duojiaoplatform.alipay.AliPay;
import cn.melvirio.duojiaoplatform.alipay.AliPay.OnAliPayResultListener;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.KuaiDi100;
import cn.melvirio.duojiaoplatform.bean.ShopOrderInfo;
import cn.melvirio.duojiaoplatform.bean.ShopOrderInfo.DataBean;
import cn.melvirio.duojiaoplatform.bean.ShopOrderInfo.DataBean.OrderBean;
import cn.melvirio.duojiaoplatform.bean.SixthOrderPay;
import cn.melvirio.duojiaoplatform.dialog.CallPhoneDialog2;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar.OnClickMenuListener;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.wxapi.WXPay;
import cn.melvirio.duojiaoplatform.wxapi.WXPay.OnWxPayResultListener;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户订单详情
 */
public class UsrOrderDetailActivity extends DuoJiaoActivity implements
		OnClickListener, OnAliPayResultListener, OnWxPayResultListener {

	/**
	 * Read from the launching Intent in initContent and sent only with the details request. The
	 * action methods use order.id from the response instead.
	 */
	private String order_id;
	/**
	 * Payment helpers whose results arrive in the payAli*, payWx* and initWx* callbacks at the end
	 * of this class.
	 */
	protected AliPay mAliPay;
	protected WXPay mWXPay;
	private CallPhoneDialog2 dialogPhone;// 电话弹窗

	private ScrollView mScrollView;
	private LinearLayout ll_order_kuaidi;
	private TextView tv_order_kuaidi_name, tv_order_kuaidi_num;
	private LinearLayout ll_order_kuaidi_more;
	private TextView tv_order_kuaidi_message, tv_order_kuaidi_time;
	private TextView tv_order_name_phone,tv_order_area_address;// 姓名，手机，地址
	private TextView tv_order_shop_name;
	private ImageView iv_order_call_ct;
	private ListView lv_order_goodsitem;
	private TextView tv_order_goods_price, tv_order_express_price,
			tv_order_pay_price;
	private TextView tv_order_no, tv_order_time, tv_order_paytime,
			tv_order_paytype;
	private TextView tv_order_shop_coupon,tv_order_platform_coupon;

	private TextView tv_order_right,tv_order_left;
	private OrderBean order;// 记录订单信息
	/**
	 * Shop phone from the details response. The call icon does nothing while it is null or empty.
	 */
	private String ct_mobile;// 记录店主电话

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("订单详情")
				.setBackImage(R.drawable.back_white)
				.setMenuImage(R.drawable.duojiao_kefu)
				.setMenuListener(new OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// dialogPhone is assigned in initViews, so this handler relies on that
						// having run before the menu is tapped.
						dialogPhone.showDialog();
					}
				}).create();
	}

	@Override
	public void initContent() {
		order_id = getIntent().getStringExtra("order_id");
		setContent(R.layout.activity_orderdetail2);
	}

	@Override
	public void initViews() {
		dialogPhone = new CallPhoneDialog2(mActivity);

		// Both payment helpers report to this activity. WXPay comes from getInstance, while AliPay
		// is built here for this activity.
		mAliPay = new AliPay(this);
		mAliPay.setOnAliPayResultListener(this);
		mWXPay = WXPay.getInstance(this);
		mWXPay.setOnWxPayResultListener(this);

		mScrollView = (ScrollView) findViewById(R.id.mScrollView);

		ll_order_kuaidi = (LinearLayout) findViewById(R.id.ll_order_kuaidi);
		tv_order_kuaidi_name = (TextView) findViewById(R.id.tv_order_kuaidi_name);
		tv_order_kuaidi_num = (TextView) findViewById(R.id.tv_order_kuaidi_num);
		ll_order_kuaidi_more = (LinearLayout) findViewById(R.id.ll_order_kuaidi_more);
		ll_order_kuaidi_more.setOnClickListener(this);
		tv_order_kuaidi_message = (TextView) findViewById(R.id.tv_order_kuaidi_message);
		tv_order_kuaidi_time = (TextView) findViewById(R.id.tv_order_kuaidi_time);

		tv_order_name_phone = (TextView) findViewById(R.id.tv_order_name_phone);
		tv_order_area_address = (TextView) findViewById(R.id.tv_order_area_address);

		tv_order_shop_name = (TextView) findViewById(R.id.tv_order_shop_name);
		tv_order_shop_name.setOnClickListener(this);
		iv_order_call_ct = (ImageView) findViewById(R.id.iv_order_call_ct);
		iv_order_call_ct.setOnClickListener(this);
		lv_order_goodsitem = (ListView) findViewById(R.id.lv_order_goodsitem);
		tv_order_goods_price = (TextView) findViewById(R.id.tv_order_goods_price);
		tv_order_express_price = (TextView) findViewById(R.id.tv_order_express_price);
		tv_order_pay_price = (TextView) findViewById(R.id.tv_order_pay_price);

		tv_order_no = (TextView) findViewById(R.id.tv_order_no);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_paytime = (TextView) findViewById(R.id.tv_order_paytime);
		tv_order_paytype = (TextView) findViewById(R.id.tv_order_paytype);

		tv_order_left = (TextView) findViewById(R.id.tv_order_left);
		tv_order_left.setOnClickListener(this);
		tv_order_right = (TextView) findViewById(R.id.tv_order_right);
		tv_order_right.setOnClickListener(this);
		tv_order_shop_coupon = (TextView) findViewById(R.id.tv_order_shop_coupon);
		tv_order_platform_coupon = (TextView) findViewById(R.id.tv_order_platform_coupon);
	}

	@Override
	public void initData() {
		// Both action buttons start hidden so setData only has to reveal the ones the status
		// allows. A status outside 1 to 5 leaves both hidden.
		tv_order_left.setVisibility(View.GONE);
		tv_order_right.setVisibility(View.GONE);
		// Without a connection no request is sent and ZmNetUtils.setNetworkConnect is called
		// instead. Every request in this class follows the same pattern.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取订单详情，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is MD5.GetMD5Code of the service method name, here Order_Info. Each call
			// below builds its token the same way from its own method name.
			params.put("token", MD5.GetMD5Code("Order_Info"));
			params.put("user_id", API.getUserId());
			params.put("order_id", order_id);
			ZmNetUtils.request(new ZmStringRequest(
					"http://api.shop-platform.example/shopService.asmx/Order_Info", params,
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The progress dialog is dismissed on both the success and the error
							// path, so it does not outlive the request.
							dismissDialog();

							AtyUtils.i("获取订单详情", response);
							ShopOrderInfo shopOrderInfo = JSON.parseObject(
									response, ShopOrderInfo.class);
							// Only code 200 with a data body fills the screen. Otherwise the
							// server's message is shown and the views stay empty.
							if (shopOrderInfo.code == 200
									&& shopOrderInfo.data != null) {
								setData(shopOrderInfo.data);
							} else {
								AtyUtils.showShort(mActivity,
										shopOrderInfo.message, false);
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();

							AtyUtils.i("获取订单详情", error.toString());
							AtyUtils.showShort(mActivity, "获取订单详情失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * Copies the response into the views and keeps order and ct_mobile for the click handlers. The
	 * buttons shown here must agree with onClick: left means cancel for status 1 and delete for 4
	 * and 5; right means pay for 1, refund for 2 and confirm receipt for 3.
	 */
	private void setData(DataBean data) {
		if (data != null) {
			ct_mobile = data.ct_mobile;
			if (data.order != null) {
				order = data.order;
				tv_order_name_phone.setText(order.accept_name + "    "
						+ order.mobile);
				// Area and address are joined with no separator between them.
				tv_order_area_address.setText(order.area + order.address);

				tv_order_no.setText("订单号码：" + order.order_chirld_no);
				tv_order_time.setText("订单时间：" + order.add_time);
				tv_order_paytime.setText("付款时间："
						+ AtyUtils.setNullText(order.payment_time));
				tv_order_paytype.setText("支付方式：" + order.payment_name + "支付");

				// Every amount is formatted by MyUtils.get2Point. The two coupon amounts carry a
				// leading minus, and the payable amount is shown as the server sent it, not
				// computed here.
				tv_order_goods_price.setText("¥ "
						+ MyUtils.get2Point(order.order_amount));
				tv_order_express_price.setText("¥ "
						+ MyUtils.get2Point(order.express_money));
				tv_order_shop_coupon.setText("-¥ "
						+ MyUtils.get2Point(order.ct_coupon_amount));
				tv_order_platform_coupon.setText("-¥ "
						+ MyUtils.get2Point(order.pla_coupon_amount));
				tv_order_pay_price.setText("¥ "
						+ MyUtils.get2Point(order.payable_amount));

				// 1.待付款 2.待商家发货 3.待确认收货 4.退款完成 5.已完成
				switch (order.status) {
				case 1:// 待付款
					tv_order_left.setVisibility(View.VISIBLE);
					tv_order_left.setText("取消订单");
					tv_order_right.setVisibility(View.VISIBLE);
					tv_order_right.setText("立即支付");
					break;
				case 2:// 待商家发货
					tv_order_right.setVisibility(View.VISIBLE);
					tv_order_right.setText("退款");
					break;
				case 3:// 待确认收货
					ll_order_kuaidi.setVisibility(View.VISIBLE);
					tv_order_kuaidi_name.setText("物流公司：" + order.express_name);
					// The tracking number is read from express_mobile and the courier code from
					// confim_no. The same pair goes to getKuaiDi100 here and to SeeCourierActivity
					// on click.
					tv_order_kuaidi_num.setText("物流单号：" + order.express_mobile);
					getKuaiDi100(order.confim_no, order.express_mobile);

					tv_order_right.setVisibility(View.VISIBLE);
					tv_order_right.setText("确认收货");
					break;
				case 4:// 退款完成
				// Status 4 falls through to 5, so refunded and completed orders get the same
				// tracking panel and delete button.
				case 5:// 已完成
					ll_order_kuaidi.setVisibility(View.VISIBLE);
					tv_order_kuaidi_name.setText("物流公司：" + order.express_name);
					tv_order_kuaidi_num.setText("物流单号：" + order.express_mobile);
					getKuaiDi100(order.confim_no, order.express_mobile);

					tv_order_left.setVisibility(View.VISIBLE);
					tv_order_left.setText("删除订单");
					break;
				}

				// The shop name comes from the first goods entry only. The adapter is also given
				// order.status.
				if (data.goods_list != null && data.goods_list.size() > 0) {
					if(data.goods_list.get(0).goods != null){
						tv_order_shop_name.setText(data.goods_list.get(0).goods.ct_name);
					}
					lv_order_goodsitem.setAdapter(new OrderGoodDetailsBeanAdapter(
							mActivity, data.goods_list, order.status));
				}
			}
			// Runs even when data.order is null. It is posted 100 ms later so the scroll to the
			// top happens after the views just filled have had a chance to lay out.
			mScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);
				}
			}, 100);
		}
	}

	/**
	 * 查询物流信息
	 * 
	 * @param type 快递公司编码
	 * @param postid 快递单号
	 */
	private void getKuaiDi100(String type, String postid) {
		// The more row is hidden up front and shown only after a successful query. INVISIBLE,
		// unlike GONE, keeps its space in the layout.
		ll_order_kuaidi_more.setVisibility(View.INVISIBLE);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在查询物流信息，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", type);
			params.put("postid", postid);
			ZmNetUtils.request(new ZmStringRequest(
					"https://poll.kuaidi100.com/poll/query.do", params,
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();

							AtyUtils.i("查询物流信息", response);
							KuaiDi100 kuaiDi100 = JSON.parseObject(response,
									KuaiDi100.class);
							// Success needs the message "ok" and at least one entry. Only the
							// first entry's text and time are shown on this screen.
							if (TextUtils.equals("ok", kuaiDi100.message)
									&& kuaiDi100.data != null
									&& kuaiDi100.data.size() > 0) {
								ll_order_kuaidi_more.setVisibility(View.VISIBLE);
								KuaiDi100.DataBean data = kuaiDi100.data.get(0);
								tv_order_kuaidi_message.setText(data.context);
								tv_order_kuaidi_time.setText(data.time);
							} else {
								// On any other reply the service's own message is shown as a
								// toast.
								AtyUtils.showShort(mActivity,
										kuaiDi100.message, false);
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();

							AtyUtils.i("查询物流信息", error.toString());
							AtyUtils.showShort(mActivity, "查询物流信息失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_order_kuaidi_more://查看物流
			if(order != null){
				startActivity(new Intent(mActivity,SeeCourierActivity.class)
					.putExtra("type", order.confim_no)
					.putExtra("postid", order.express_mobile)
					.putExtra("name", order.express_name));
			}
			break;
		case R.id.tv_order_shop_name:// 店铺
			if (order != null) {
				startActivity(new Intent(mActivity, StoreActivity.class).putExtra(
						"id", order.ct_id + ""));
			}
			break;
		case R.id.iv_order_call_ct:// 联系商家
			// Needs both a loaded order and a non-empty shop phone. The number is dialled only
			// after the user confirms in the hint dialog.
			if (order != null && !TextUtils.isEmpty(ct_mobile)) {
				new DefaultHintDialog(mActivity).showHintDialog(ct_mobile,
						"联系商家", "取消", "拨打", new HintDialogListener() {

							@Override
							public void clickConfirmButton() {
								AtyUtils.callPhone(mActivity, ct_mobile);
							}
						});
			}
			break;
		case R.id.tv_order_left:
			if (order != null) {
				// 1.待付款 2.待商家发货 3.待确认收货 4.退款完成 5.已完成
				switch (order.status) {
				case 1:// 待付款
					cancelOrder(order.id + "");
					break;
				case 4://退款完成
					deleteOrder(order.id + "");
					break;
				case 5://已完成
					deleteOrder(order.id + "");
					break;
				}
			}
			break;
		case R.id.tv_order_right:
			if (order != null) {
				// 1.待付款 2.待商家发货 3.待确认收货 4.退款完成 5.已完成
				switch (order.status) {
				case 1:// 待付款
					// payment_way from the order decides which branch payOrder takes: 1 for
					// WeChat, 2 for Alipay.
					payOrder(order.id + "", order.payment_way);
					break;
				case 2:// 待商家发货
					// Request code 9 ties this launch to the check in onActivityResult.
					startActivityForResult(new Intent(mActivity,
							RefundOrderActivity.class).putExtra("order_id",
							order.id + ""), 9);
					break;
				case 3:// 待确认收货
					confirmOrder(order.id + "");
					break;
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a refund screen that returns without RESULT_OK, leaves this
		// screen open. On success the refund screen's Intent is passed on unchanged to this
		// screen's caller.
		if (requestCode == 9 && resultCode == RESULT_OK) {// 订单退款、评价
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(final String order_id) {
		// Asks for confirmation first, and only the confirm button sends the request. It posts to
		// Order_Del with the same token as deleteOrder and differs only in its prompts and
		// messages.
		AtyUtils.showHintDialog(mActivity, "取消订单", "确定取消该订单？",
				new HintDialogListener() {

					@Override
					public void clickConfirmButton() {
						if (ZmNetUtils.isNetworkConnect(mActivity)) {
							ShowDialog("正在取消订单，请稍后...");
							Map<String, String> params = new HashMap<String, String>();
							params.put("token", MD5.GetMD5Code("Order_Del"));
							params.put("user_id", API.getUserId());
							params.put("order_id", order_id);
							ZmNetUtils
									.request(new ZmStringRequest(
											"http://api.shop-platform.example/shopService.asmx/Order_Del",
											params,
											new Listener<String>() {

												@Override
												public void onResponse(
														String response) {
													dismissDialog();

													AtyUtils.i("取消订单",
															response);
													Bean bean = JSON
															.parseObject(
																	response,
																	Bean.class);
													// The server message is shown whatever the code, but
													// only code 200 closes the screen with RESULT_OK.
													AtyUtils.showShort(
															mActivity,
															bean.message, false);
													if (bean.code == 200) {
														setResult(
																Activity.RESULT_OK,
																new Intent());
														finish();
													}
												}
											}, new ErrorListener() {

												@Override
												public void onErrorResponse(
														VolleyError error) {
													dismissDialog();

													AtyUtils.i("取消订单",
															error.toString());
													AtyUtils.showShort(
															mActivity,
															"取消订单失败，请稍后再试！",
															false);
												}
											}));
						} else {
							ZmNetUtils.setNetworkConnect(mActivity);
						}
					}
				});
	}

	/**
	 * 删除订单
	 */
	public void deleteOrder(final String order_id) {
		// Same confirm-then-request flow as cancelOrder, against the same Order_Del call. It is
		// reached for statuses 4 and 5.
		AtyUtils.showHintDialog(mActivity, "删除订单", "确定删除该订单？",
				new HintDialogListener() {

					@Override
					public void clickConfirmButton() {
						if (ZmNetUtils.isNetworkConnect(mActivity)) {
							ShowDialog("正在删除订单，请稍后...");
							Map<String, String> params = new HashMap<String, String>();
							params.put("token", MD5.GetMD5Code("Order_Del"));
							params.put("user_id", API.getUserId());
							params.put("order_id", order_id);
							ZmNetUtils
									.request(new ZmStringRequest(
											"http://api.shop-platform.example/shopService.asmx/Order_Del",
											params,
											new Listener<String>() {

												@Override
												public void onResponse(
														String response) {
													dismissDialog();

													AtyUtils.i("删除订单",
															response);
													Bean bean = JSON
															.parseObject(
																	response,
																	Bean.class);
													AtyUtils.showShort(
															mActivity,
															bean.message, false);
													// As in cancelOrder, only code 200 closes the
													// screen, so a failed delete leaves the order
													// displayed.
													if (bean.code == 200) {
														setResult(
																Activity.RESULT_OK,
																new Intent());
														finish();
													}
												}
											}, new ErrorListener() {

												@Override
												public void onErrorResponse(
														VolleyError error) {
													dismissDialog();

													AtyUtils.i("删除订单",
															error.toString());
													AtyUtils.showShort(
															mActivity,
															"删除订单失败，请稍后再试！",
															false);
												}
											}));
						} else {
							ZmNetUtils.setNetworkConnect(mActivity);
						}
					}
				});
	}

	/**
	 * 支付订单
	 */
	public void payOrder(final String order_id, final int pay_type) {
		// Asks the server to prepare payment, then hands the returned trade number, notify URL and
		// amount to the WeChat or Alipay helper. There is no confirmation step, and the screen
		// closes only from the payment success callbacks.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在支付订单，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Order_Pay"));
			params.put("user_id", API.getUserId());
			params.put("order_id", order_id);
			params.put("pay_type", pay_type + "");
			ZmNetUtils.request(new ZmStringRequest(
					"http://api.shop-platform.example/shopService.asmx/Order_Pay", params,
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();

							AtyUtils.i("支付订单", response);
							SixthOrderPay sixthOrderPay = JSON.parseObject(
									response, SixthOrderPay.class);
							if (sixthOrderPay.code == 200
									&& sixthOrderPay.data != null
									&& sixthOrderPay.data.size() > 0) {
								SixthOrderPay.DataBean data = sixthOrderPay.data
										.get(0);
								// An empty amount or an amount of zero ends here with no message,
								// after the first dialog has already been dismissed.
								if (!TextUtils.isEmpty(data.amount)) {
									double pay_amount = Double
											.parseDouble(data.amount);
									if (pay_amount != 0) {
										// This second dialog is dismissed by the payment callbacks
										// at the end of the class.
										ShowDialog("正在支付，请稍后...");
										switch (pay_type) {
										case 1:// 微信
											// 元转分，四舍五入
											int total_fee = (int) ((pay_amount * 100) + 0.5);
											mWXPay.setOnWxPayResultListener(UsrOrderDetailActivity.this);// 结果回到付款的这一页
											mWXPay.pay("示例商城订单支付："
													+ MyUtils.get2Point(pay_amount)
													+ "元",
													total_fee + "",
													data.trade_no,
													data.notify_url, "");
											break;
										case 2:// 支付宝
											// Alipay is given the amount in yuan, formatted by
											// AtyUtils.get2Point, with the same trade number and
											// notify URL as the WeChat branch.
											mAliPay.pay(
													"示例商城订单",
													"示例商城订单支付："
															+ MyUtils.get2Point(pay_amount)
															+ "元",
													AtyUtils.get2Point(pay_amount),
													data.trade_no,
													data.notify_url);
											break;
										}
									}
								}
							} else {
								AtyUtils.showShort(mActivity,
										sixthOrderPay.message, false);
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();

							AtyUtils.i("支付订单", error.toString());
							AtyUtils.showShort(mActivity, "支付订单失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * 完成订单
	 */
	public void confirmOrder(final String order_id) {
		// Confirms receipt for a status 3 order through Order_Success after the user agrees in a
		// hint dialog. A code 200 reply closes the screen with RESULT_OK; any other reply only
		// shows the server message.
		AtyUtils.showHintDialog(mActivity, "完成订单", "确定完成该订单？",
				new HintDialogListener() {

					@Override
					public void clickConfirmButton() {
						if (ZmNetUtils.isNetworkConnect(mActivity)) {
							ShowDialog("正在完成订单，请稍后...");
							Map<String, String> params = new HashMap<String, String>();
							params.put("token", MD5.GetMD5Code("Order_Success"));
							params.put("user_id", API.getUserId());
							params.put("order_id", order_id);
							ZmNetUtils.request(new ZmStringRequest(
									"http://api.shop-platform.example/shopService.asmx/Order_Success",
									params,
									new Listener<String>() {

										@Override
										public void onResponse(String response) {
											dismissDialog();

											AtyUtils.i("完成订单", response);
											Bean bean = JSON.parseObject(response,
													Bean.class);
											AtyUtils.showShort(mActivity,
													bean.message, false);
											if (bean.code == 200) {
												setResult(Activity.RESULT_OK,
														new Intent());
												finish();
											}
										}
									}, new ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {
											dismissDialog();

											AtyUtils.i("完成订单", error.toString());
											AtyUtils.showShort(mActivity,
													"完成订单失败，请稍后再试！", false);
										}
									}));
						} else {
							ZmNetUtils.setNetworkConnect(mActivity);
						}
					}
				});
	}

	@Override
	public void initWxOrderSuccess() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "生成预支付订单成功", false);

		ShowDialog("正在支付，请稍后...");
	}

	@Override
	public void initWxOrderFailed() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
	}

	@Override
	public void payWxSuccess() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付成功", false);

		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void payWxFailed() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付失败", false);
	}

	@Override
	public void payWxCancel() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付取消", false);
	}

	@Override
	public void payAliSuccess() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付成功", false);

		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void payAliError() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付失败", false);
	}

	@Override
	public void payAliWaiting() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付结果确认中", false);
	}
}
