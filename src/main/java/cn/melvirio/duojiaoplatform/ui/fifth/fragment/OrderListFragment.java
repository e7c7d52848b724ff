/*
 * Shows one status-filtered page list of the user's orders and runs the order actions that rows of
 * the list trigger: refund, cancel, delete, pay and confirm. getList posts the status and page
 * number to the Order_List service, appends the parsed UsrOrder items to publicOrderList and binds
 * them through a single UsrOrderAdapter. Pull-down and pull-up both go through pageIndex, which
 * the refresh listener, getList and refreshListData share. Each successful order action and each
 * successful payment calls refreshListData, which clears the list and reloads from page 1. Payment
 * first asks the server for a trade record, then hands off to WeChat Pay or Alipay, whose
 * callbacks land back here.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.UsrOrderAdapter;
import cn.melvirio.duojiaoplatform.alipay.AliPay;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.SixthOrderPay;
import cn.melvirio.duojiaoplatform.bean.UsrOrder;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;
import cn.melvirio.duojiaoplatform.wxapi.WXPay;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row-action listener and as the result listener for both payment SDK
 * wrappers, so every server request and payment outcome for the list is handled in this one class.
 */
public class OrderListFragment extends BaseFragment implements UsrOrderAdapter.OnUsrOrderListener, AliPay.OnAliPayResultListener, WXPay.OnWxPayResultListener {
	//公用的用户订单列表适配器对象
	private UsrOrderAdapter adapter;
	//WRefreshListview 公用对象
	private WRefreshListView wrlv_workorderllist;
	//当前页码
	private int pageIndex = 1;
	//拿到的数据对象集合
	private List<UsrOrder> publicOrderList = new ArrayList<UsrOrder>();
	//订单状态
	private int status;
	//创建公用对象 微信支付对象
	protected WXPay mWXPay;
	//创建公用对象，阿里支付对象
	protected AliPay mAliPay;
	/**
	 * Leaves status at 0, so the list request sends status "0".
	 */
	public OrderListFragment() {
	}
	public OrderListFragment(int status) {
		this.status = status;
	}
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// Each fragment instance inflates its own copy of the shared work-order layout.
		return View.inflate(context, R.layout.fragment_workorder, null);
	}
	@Override
	public void initViews(View view) {
		// The payment wrappers are created before any row can be tapped, so payOrder can use
		// mWXPay and mAliPay without a null check.
		mAliPay = new AliPay(getActivity());
		mAliPay.setOnAliPayResultListener(this);
		mWXPay = WXPay.getInstance(getActivity());
		mWXPay.setOnWxPayResultListener(this);
		
		wrlv_workorderllist = (WRefreshListView) view.findViewById(R.id.wrlv_workorderllist);
		// 设置支持下拉刷新和上拉加载更多
		wrlv_workorderllist.setMode(PullToRefreshBase.Mode.BOTH);
		// A single listener serves both directions, and the header state decides which one this
		// pull is.
		wrlv_workorderllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1 and empties the adapter at once, so old rows are
				// not shown under the loading dialog. A pull-up only advances the page, and the
				// new rows are appended to the existing ones.
				if (wrlv_workorderllist.isHeaderShown()) {
					pageIndex = 1;
					publicOrderList.clear();
					if (adapter != null) {
						adapter.setData(publicOrderList);
						adapter.notifyDataSetChanged();
					}
				} else {
					pageIndex++;
				}
				getList();
			}
		});
		// Setting adapter to null makes the next successful getList build a fresh adapter and
		// attach it to this view.
		publicOrderList.clear();
		pageIndex = 1;
		adapter = null;
	}
	//刷新列表
	public void refreshListData() {
		// Used after any change to order state, because the server may now place the order under a
		// different status tab.
		pageIndex = 1;
		publicOrderList.clear();
		if (adapter != null) {
			adapter.setData(publicOrderList);
			adapter.notifyDataSetChanged();
		}
		getList();
	}
	
	//用户订单列表接口获取方法
	protected void getList() {
		// Without a connection nothing is sent, and the refresh spinner is ended after a short
		// delay.
		if (ZmNetUtils.isNetworkConnect(context)) {
				ShowDialog("正在获取订单列表，请稍后...");
				Map<String, String> params = new HashMap<String, String>();
				// The token is the MD5 of the service method name, so each endpoint below sends a
				// different fixed token.
				params.put("token", MD5.GetMD5Code("Order_List"));
				params.put("user_id", API.getUserId());
				params.put("status", status + "");
				params.put("page_index", pageIndex + "");
				// Pages hold 10 orders, so page 3 asks for orders 21 to 30 in the server's order.
				params.put("page_size", "10");
				ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Order_List", params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						// The pull spinner is ended before parsing, so a JSONException still
						// leaves the list usable.
						wrlv_workorderllist.onRefreshComplete();
						AtyUtils.i("用户订单列表", response);
						try {
							JSONObject jsonObj = new JSONObject(response);
							// Items are appended only when code is 200 and data is non-empty. Any
							// other reply falls through to the toast branch, and pageIndex keeps
							// its advanced value.
							if (jsonObj.getInt("code") == 200 && jsonObj.getJSONArray("data") != null && jsonObj.getJSONArray("data").length() > 0) {
								for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {
									JSONObject obj = jsonObj.getJSONArray("data").getJSONObject(i);
									UsrOrder item = JSON.parseObject(obj.toString(), UsrOrder.class);
									publicOrderList.add(item);
								}
								// The first page with data creates and attaches the adapter. Later
								// pages reuse it with the grown list.
								if (adapter == null) {
									adapter = new UsrOrderAdapter(context, publicOrderList);
									adapter.setOnUsrOrderListener(OrderListFragment.this);
									wrlv_workorderllist.setAdapter(adapter);
								} else {
									adapter.setData(publicOrderList);
									adapter.notifyDataSetChanged();
								}
							} else {
								// An empty result on a list that is still empty means this status
								// has no orders. On a list that already has rows, it means paging
								// has reached the end.
								if (publicOrderList.size() == 0) {
									MyUtils.showToast(context, "暂无该类型订单");
								} else {
									MyUtils.showToast(context, "已加载全部该类型订单");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						wrlv_workorderllist.onRefreshComplete();
						// Moves back to the page that failed. For example, if loading page 3
						// fails, pageIndex returns to 2, and the next pull-up asks for page 3
						// again.
						if (pageIndex > 1) {
							pageIndex--;
						}
						AtyUtils.i("用户订单列表", error.toString());
						AtyUtils.showShort(context, "获取订单列表失败，请稍后再试！", false);
					}
				}));
		} else {
			// Page 1 is never decremented here, so a failed first load retries page 1.
			ZmNetUtils.setNetworkConnect(context);
			stopRefresh();
			if (pageIndex > 1) {// 没发出去的一页下次再取
				pageIndex--;
			}
		}
	}
	@Override
	public void initData() {
		getList();
	} 
	
	//延迟结束刷新状态
	private void stopRefresh() {
		// The 500 ms delay lets the pull gesture finish before the refresh state is cleared.
		BaseApplication.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				wrlv_workorderllist.onRefreshComplete();
			}
		}, 500);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 9 ties this to refundOrder. The list reloads only when RefundOrderActivity
		// returned an Intent.
		if (requestCode == 9 && data != null) {// 退款申请
			refreshListData();
		}
	}
	//退款操作
	@Override
	public void refundOrder(String order_id) {
		// The result comes back through onActivityResult under request code 9.
		startActivityForResult(new Intent(context, RefundOrderActivity.class).putExtra("order_id", order_id), 9);
	}
	//取消订单
	@Override
	public void cancelOrder(final String order_id) {
		// The request is sent only after the user taps confirm in the hint dialog.
		AtyUtils.showHintDialog(getActivity(), "取消订单", "确定取消该订单？", new HintDialogListener() {
			@Override
			public void clickConfirmButton() {
				if (ZmNetUtils.isNetworkConnect(context)) {
					ShowDialog("正在取消订单，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Order_Del"));
					params.put("user_id", API.getUserId());
					params.put("order_id", order_id);
					ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Order_Del", params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("取消订单", response);
							// The server's message is shown whether or not the call succeeded, and
							// only code 200 reloads the list.
							Bean result = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(context, result.message, false);
							if (result.code == 200) {
								refreshListData();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("取消订单", error.toString());
							AtyUtils.showShort(context, "取消订单失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(context);
				}
			}
		});
	}

	//删除订单
	@Override
	public void deleteOrder(final String order_id) {
		AtyUtils.showHintDialog(getActivity(), "删除订单", "确定删除该订单？", new HintDialogListener() {
			@Override
			public void clickConfirmButton() {
				if (ZmNetUtils.isNetworkConnect(context)) {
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
							Bean result = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(context, result.message, false);
							if (result.code == 200) {
								refreshListData(); 
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("删除订单", error.toString());
							AtyUtils.showShort(context, "删除订单失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(context);
				}
			}
		});
	}

	//pay 支付操作
	@Override 
	public void payOrder(String order_id, final int pay_type) {
		if (ZmNetUtils.isNetworkConnect(context)) { 
			ShowDialog("正在支付订单，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Order_Pay"));
			params.put("user_id", API.getUserId());
			params.put("order_id", order_id);
			params.put("pay_type", pay_type + "");
			ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Order_Pay", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("支付订单", response);
					SixthOrderPay payResult = JSON.parseObject(response, SixthOrderPay.class);
					// A reply without a trade record shows the server message. A reply with a
					// trade record whose amount is empty or zero starts no payment.
					if (payResult.code == 200 && payResult.data != null && payResult.data.size() > 0) {
						SixthOrderPay.DataBean trade = payResult.data.get(0);
						// trade.amount is a decimal string in yuan, such as "19.90".
						if (!TextUtils.isEmpty(trade.amount)) {
							double pay_amount = Double.parseDouble(trade.amount);
							if (pay_amount != 0) {
								ShowDialog("正在支付，请稍后...");
								switch (pay_type) {
								case 1:// 微信支付
									// Registering again at pay time makes this fragment the
									// listener at the moment the payment starts.
									mWXPay.setOnWxPayResultListener(OrderListFragment.this);// 结果回到付款的这一页
									// The WeChat amount is sent in fen. The + 0.5 rounds instead
									// of truncating, because 19.9 * 100 can come out just below
									// 1990 in double arithmetic, and truncation would then give
									// 1989.
									mWXPay.pay("青禾县域电商订单支付：" + MyUtils.get2Point(pay_amount) + "元", (int) (pay_amount * 100 + 0.5D) + "", trade.trade_no, trade.notify_url, "");
									break;
								case 2:// 支付宝支付
									// Alipay gets the amount in yuan, formatted by
									// AtyUtils.get2Point, rather than in fen as WeChat does.
									mAliPay.pay("青禾县域电商订单",  "青禾县域电商订单支付：" + MyUtils.get2Point(pay_amount) + "元", AtyUtils.get2Point(pay_amount), trade.trade_no, trade.notify_url);
									break;
								}
							}
						}
					} else {
						AtyUtils.showShort(context, payResult.message, false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("支付订单", error.toString());
					AtyUtils.showShort(context, "支付订单失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(context);
		}
	}
	//确认订单
	@Override
	public void confirmOrder(final String order_id) {
		AtyUtils.showHintDialog(getActivity(), "完成订单", "确定完成该订单？", new HintDialogListener() {
			@Override
			public void clickConfirmButton() {
				if (ZmNetUtils.isNetworkConnect(context)) {
					ShowDialog("正在完成订单，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Order_Success"));
					params.put("user_id", API.getUserId());
					params.put("order_id", order_id);
					ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/Order_Success", params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("完成订单", response);
							Bean result = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(context, result.message, false);
							if (result.code == 200) {
								refreshListData();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("完成订单", error.toString());
							AtyUtils.showShort(context, "完成订单失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(context);
				}
			}
		});
	}

	//微信预支付提交成功
	@Override
	public void initWxOrderSuccess() {
		// The success toast is followed by a new progress dialog, because the actual WeChat
		// payment step still has to finish.
		dismissDialog();
		AtyUtils.showShort(context, "生成预支付订单成功", false);
		ShowDialog("正在支付，请稍后...");
	}
	//微信预支付提交失败
	@Override
	public void initWxOrderFailed() {
		dismissDialog();
		AtyUtils.showShort(context, "生成预支付订单失败", false);
	}
	//微信支付成功
	@Override
	public void payWxSuccess() {
		dismissDialog();
		AtyUtils.showShort(context, "支付成功", false);
		// A successful payment reloads from page 1, so the paid order is shown with its new state.
		refreshListData();
	}
	//微信支付失败
	@Override
	public void payWxFailed() {
		dismissDialog();
		AtyUtils.showShort(context, "支付失败", false);
	}
	//微信支付取消
	@Override
	public void payWxCancel() {
		dismissDialog();
		AtyUtils.showShort(context, "支付取消", false);
	}
	//支付宝支付成功
	@Override
	public void payAliSuccess() {
		dismissDialog();
		AtyUtils.showShort(context, "支付成功", false);
		refreshListData();
	}
	//支付宝支付失败
	@Override
	public void payAliError() {
		dismissDialog();
		AtyUtils.showShort(context, "支付失败", false);
	}
	//支付宝支付确认中
	@Override
	public void payAliWaiting() {
		// A pending Alipay result only closes the dialog and does not reload the list.
		dismissDialog();
		AtyUtils.showShort(context, "支付结果确认中", false);
	}
}
