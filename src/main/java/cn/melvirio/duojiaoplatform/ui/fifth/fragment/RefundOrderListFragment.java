/*
 * Lists refund orders in a pull-to-refresh list and lets the user act on each one. The inherited
 * list logic asks this fragment for the endpoint, the form parameters and a parser. The integer
 * type chooses which of two refund lists to load and is also passed to the adapter. The adapter
 * calls back into cancel, delete, agree or refuse. Each of these first shows a confirm dialog,
 * then posts one request, and reloads the list through onRefresh only when the server returns code
 * 200.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.RefundOrderListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.RefundOrderList;
import cn.melvirio.duojiaoplatform.dialog.RefuseRefundOrderDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundOrderListFragment extends RefreshListViewFragment<RefundOrderList.DataBean>
		implements RefundOrderListAdapter.OnRefundOrderListListener {

	/**
	 * Set once at construction and read by setUrl, setParams and setAdapter; a value other than 1
	 * or 2 leaves the URL null and omits the token parameter.
	 */
	private int type;// 1：Order_RefundList，2：Shop_OrderRefundList
	private RefuseRefundOrderDialog dialogRefuse;

	/**
	 * The no-argument form falls back to type 1, so a fragment built without a type loads the
	 * Order_RefundList data.
	 */
	public RefundOrderListFragment() {
		this.type = 1;
	}

	public RefundOrderListFragment(int type) {
		this.type = type;
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		return true;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何退款订单";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部退款订单";
	}

	/**
	 * The adapter receives the same type and this fragment as its listener, which is how row
	 * actions reach the four refund methods below.
	 */
	@Override
	public ZmAdapter<RefundOrderList.DataBean> setAdapter() {
		RefundOrderListAdapter adapter = new RefundOrderListAdapter(getActivity(), dataList, type);
		adapter.setOnRefundOrderListListener(this);
		return adapter;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Types 1 and 2 each map to their own endpoint; the switch has no default, so any other type
	 * returns null.
	 */
	@Override
	public String setUrl() {
		String url = null;
		switch (type) {
		case 1:
			url = "http://api.mall-platform.example/shopService.asmx/Order_RefundList";
			break;
		case 2:
			url = "http://api.mall-platform.example/shopService.asmx/Shop_OrderRefundList";
			break;
		}
		return url;
	}

	/**
	 * The token is the MD5 of the endpoint's method name, from MD5.GetMD5Code, and it matches the
	 * URL that setUrl picks for the same type.
	 */
	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		switch (type) {
		case 1:
			params.put("token", MD5.GetMD5Code("Order_RefundList"));
			break;
		case 2:
			params.put("token", MD5.GetMD5Code("Shop_OrderRefundList"));
			break;
		}
		params.put("user_id", API.getUserId());
		// page_index follows the inherited pageindex counter, so each load asks for the current
		// page of 10 rows.
		params.put("page_index", pageindex + "");
		params.put("page_size", "10");
		return params;
	}

	/**
	 * Returns the parsed rows only when code is 200 and data holds at least one entry; a non-200
	 * code, a missing list or an empty list all give null.
	 */
	@Override
	public List<RefundOrderList.DataBean> filterResponse(String response) {
		RefundOrderList refundOrderList = JSON.parseObject(response, RefundOrderList.class);
		if (refundOrderList.code == 200 && refundOrderList.data != null && refundOrderList.data.size() > 0) {
			return refundOrderList.data;
		}
		return null;
	}

	/**
	 * The list reloads only for requestCode 9 with RESULT_OK and a non-null Intent; any other
	 * result goes to the superclass alone.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9 && resultCode == Activity.RESULT_OK && data != null) {
			onRefresh(getPullToRefreshListView());
		}
	}

	/**
	 * Confirms first, then posts Order_CancelRefund with the user and order id. The list is
	 * reloaded only on a 200 reply, so a rejected cancel keeps the old rows on screen.
	 */
	@Override
	public void cancelRefundOrder(final String order_id) {
		AtyUtils.showHintDialog(getActivity(), "撤销退款", "确定撤销退款？", new HintDialogListener() {

			@Override
			public void clickConfirmButton() {
				// With no connection no request is sent and the progress dialog is never shown, so
				// nothing needs dismissing on that path.
				if (ZmNetUtils.isNetworkConnect(context)) {
					ShowDialog("正在撤销退款，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Order_CancelRefund"));
					params.put("user_id", API.getUserId());
					params.put("order_id", order_id);
					ZmNetUtils.request(new ZmStringRequest("http://api.mall-platform.example/shopService.asmx/Order_CancelRefund", params,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									// The progress dialog is closed first in both the success and
									// error listeners, so it does not stay up after the request
									// ends.
									dismissDialog();
									AtyUtils.i("撤销退款", response);
									Bean bean = JSON.parseObject(response, Bean.class);
									// The server's message is shown whatever the code, so failures
									// reported in the reply body still reach the user.
									AtyUtils.showShort(context, bean.message, false);
									if (bean.code == 200) {
										onRefresh(getPullToRefreshListView());
									}
								}
							}, new Response.ErrorListener() {

								// A transport failure shows a fixed message and leaves the list
								// unrefreshed.
								@Override
								public void onErrorResponse(VolleyError error) {
									dismissDialog();
									AtyUtils.i("撤销退款", error.toString());
									AtyUtils.showShort(context, "撤销退款失败，请稍后再试！", false);
								}
							}));
				} else {
					ZmNetUtils.setNetworkConnect(context);
				}
			}
		});
	}

	/**
	 * Follows the same confirm, request and refresh-on-200 sequence as cancelRefundOrder, posting
	 * to Order_Del instead.
	 */
	@Override
	public void deleteRefundOrder(final String order_id) {
		AtyUtils.showHintDialog(getActivity(), "删除订单", "确定删除该订单？", new HintDialogListener() {

			@Override
			public void clickConfirmButton() {
				if (ZmNetUtils.isNetworkConnect(context)) {
					ShowDialog("正在删除订单，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Order_Del"));
					params.put("user_id", API.getUserId());
					params.put("order_id", order_id);
					ZmNetUtils.request(new ZmStringRequest("http://api.mall-platform.example/shopService.asmx/Order_Del", params,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									dismissDialog();
									AtyUtils.i("删除订单", response);
									Bean bean = JSON.parseObject(response, Bean.class);
									AtyUtils.showShort(context, bean.message, false);
									if (bean.code == 200) {
										onRefresh(getPullToRefreshListView());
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

	/**
	 * Follows the same sequence again, against Shop_ConfirmRefund.
	 */
	@Override
	public void agreeRefundOrder(final String order_id) {
		AtyUtils.showHintDialog(getActivity(), "同意退款", "确定同意退款？", new HintDialogListener() {

			@Override
			public void clickConfirmButton() {
				if (ZmNetUtils.isNetworkConnect(context)) {
					ShowDialog("正在同意退款，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Shop_ConfirmRefund"));
					params.put("user_id", API.getUserId());
					params.put("order_id", order_id);
					ZmNetUtils.request(new ZmStringRequest("http://api.mall-platform.example/shopService.asmx/Shop_ConfirmRefund", params,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									dismissDialog();
									AtyUtils.i("同意退款", response);
									Bean bean = JSON.parseObject(response, Bean.class);
									AtyUtils.showShort(context, bean.message, false);
									if (bean.code == 200) {
										onRefresh(getPullToRefreshListView());
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									dismissDialog();
									AtyUtils.i("同意退款", error.toString());
									AtyUtils.showShort(context, "同意退款失败，请稍后再试！", false);
								}
							}));
				} else {
					ZmNetUtils.setNetworkConnect(context);
				}
			}
		});
	}

	/**
	 * Refusal takes two dialogs: the hint dialog confirms, then RefuseRefundOrderDialog collects
	 * the reason, and the request is sent only when that dialog reports its text.
	 */
	@Override
	public void refuseRefundOrder(final String order_id) {
		AtyUtils.showHintDialog(getActivity(), "拒绝退款", "确定拒绝退款", new HintDialogListener() {

			@Override
			public void clickConfirmButton() {
				// 每次按本单的 order_id 新建
				dialogRefuse = new RefuseRefundOrderDialog(getActivity());
					dialogRefuse
							.setOnRefuseRefundOrderListener(new RefuseRefundOrderDialog.OnRefuseRefundOrderListener() {

								@Override
								public void getRefuseReason(String content) {
									// The network check runs after the reason is entered, so a
									// lost connection is reported at submit time rather than when
									// the dialog opens.
									if (ZmNetUtils.isNetworkConnect(context)) {
										ShowDialog("正在拒绝退款，请稍后...");
										Map<String, String> params = new HashMap<String, String>();
										params.put("token", MD5.GetMD5Code("Shop_RefuseRefund"));
										params.put("user_id", API.getUserId());
										params.put("order_id", order_id);
										// The reason text is sent as contents exactly as given,
										// with no length or empty check here.
										params.put("contents", content);
										ZmNetUtils.request(new ZmStringRequest(
												"http://api.mall-platform.example/shopService.asmx/Shop_RefuseRefund", params,
												new Response.Listener<String>() {

													@Override
													public void onResponse(String response) {
														dismissDialog();
														AtyUtils.i("拒绝退款", response);
														Bean bean = JSON.parseObject(response,
																Bean.class);
														AtyUtils.showShort(context,
																bean.message, false);
														if (bean.code == 200) {
															onRefresh(getPullToRefreshListView());
														}
													}
												}, new Response.ErrorListener() {

													@Override
													public void onErrorResponse(VolleyError error) {
														dismissDialog();
														AtyUtils.i("拒绝退款", error.toString());
														AtyUtils.showShort(context,
																"拒绝退款失败，请稍后再试！", false);
													}
												}));
									} else {
										ZmNetUtils.setNetworkConnect(context);
									}
								}
							});
				// The dialog is shown only after the listener is attached, so the callback is in
				// place before the user can submit.
				dialogRefuse.showDialog();
			}
		});
	}
}
