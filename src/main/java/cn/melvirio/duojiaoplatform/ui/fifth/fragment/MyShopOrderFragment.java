/*
 * Loads a paged list of the current user's shop orders, filtered by the status given at
 * construction, and shows them in a pull-to-refresh list. Every page is appended to one shared
 * list, and the adapter is built lazily from that list. A pull-down resets to page 1 and clears
 * the list, while a pull-up moves to the next page; both then call getList. getList posts a Volley
 * request and parses each JSON element of the response into a WorkOrder. initViews resets the
 * state before initData fetches the first page, and a result with request code 9 reloads from page
 * 1.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.WorkOrderAdapter;
import cn.melvirio.duojiaoplatform.bean.WorkOrder;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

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

@SuppressLint("ValidFragment")
public class MyShopOrderFragment extends BaseFragment {
	/**
	 * Current 1-based page sent as page_index; a pull-up advances it, a pull-down or
	 * refreshListData resets it to 1, and a failed request steps it back.
	 */
	private int pageIndex = 1;
	/**
	 * Holds every page loaded so far; this same instance is handed to the adapter, so it is
	 * cleared and appended in place, never replaced.
	 */
	private List<WorkOrder> publicOrderList = new ArrayList<WorkOrder>();
	private WRefreshListView wrlv_workorderllist;
	/**
	 * Stays null until the first non-empty response creates it, which is why the reset paths check
	 * it before use.
	 */
	private WorkOrderAdapter adapter;
	
	/**
	 * Sent as the status parameter; it stays 0 when the no-arg constructor is used.
	 */
	private int status;
	
	 
	public MyShopOrderFragment(){
		
	}

	public MyShopOrderFragment(int status) {
		super();
		this.status = status;
	}
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_workorder, null);
	}

	@Override
	public void initViews(View view) {
		wrlv_workorderllist = (WRefreshListView) view.findViewById(R.id.wrlv_workorderllist);
		wrlv_workorderllist.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_workorderllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With mode BOTH, both gestures arrive here; a visible header means a pull-down,
				// otherwise it is a pull-up at the footer.
				if (wrlv_workorderllist.isHeaderShown()) {
					pageIndex = 1;
					publicOrderList.clear();
					if (adapter != null) {
						adapter.setData(publicOrderList);
						adapter.notifyDataSetChanged();
					}
				} else {
					// For example, after pages 1 and 2 have loaded, pageIndex becomes 3 and the
					// new rows are appended below the existing ones.
					pageIndex++;
				}
				getList();
			}
		});
		publicOrderList.clear();
		pageIndex = 1;
		// Nulling the adapter makes the first response build a new adapter bound to this freshly
		// inflated list view.
		adapter = null;
	
	}
	/**
	 * Clears the rows on screen before requesting page 1, so stale orders do not stay visible
	 * while the request runs.
	 */
	public void refreshListData(){
		pageIndex = 1;
		publicOrderList.clear();
		if (adapter != null) {
			adapter.setData(publicOrderList);
			adapter.notifyDataSetChanged();
		}
		getList();
	}

	protected void getList() {
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在获取订单列表，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the service method name, computed fresh for each request.
			params.put("token", MD5.GetMD5Code("Shop_OrderList"));
			params.put("user_id",API.getUserId());
			params.put("status",status+"");
			params.put("page_index", pageIndex + "");
			params.put("page_size", 10 + "");
			ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/Shop_OrderList", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					wrlv_workorderllist.onRefreshComplete();
					AtyUtils.i("商家订单列表", response);
					try {
						JSONObject jsonObj = new JSONObject(response);
						
						if (jsonObj.getInt("code") == 200 && jsonObj.getJSONArray("data")!=null
								&&jsonObj.getJSONArray("data").length()>0) {
							for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {
								JSONObject obj = jsonObj.getJSONArray("data").getJSONObject(i);
								publicOrderList.add(JSON.parseObject(obj.toString(), WorkOrder.class));
							}
							if (adapter == null) {
								adapter = new WorkOrderAdapter(context, publicOrderList);
								wrlv_workorderllist.setAdapter(adapter);
							} else {
								adapter.setData(publicOrderList);
								adapter.notifyDataSetChanged();
							}
						} else {
							// An empty list here means page 1 returned nothing, so "no orders" is
							// shown; otherwise earlier pages exist and this page ran past the end.
							if (publicOrderList.size() == 0) {
								MyUtils.showToast(context, "暂无该类型订单");
							} else {
								MyUtils.showToast(context, "已加载全部该类型订单");
							}
						}
					} catch (JSONException e) {
						// A parse failure is only logged; the dialog and the refresh indicator
						// were already closed above.
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							wrlv_workorderllist.onRefreshComplete();
							// Undoes the pull-up increment so the next pull-up asks for the same
							// page again; page 1 is never lowered.
							if (pageIndex > 1) {
								pageIndex--;
							}
							AtyUtils.i("商家订单列表", error.toString());
							AtyUtils.showShort(context, "获取订单列表失败，请稍后再试！", false);
						}
					}));
		} else {
			// Without a connection no request is sent, so the pull indicator must be ended here.
			ZmNetUtils.setNetworkConnect(context);
			stopRefresh();
		}
	}
	
	@Override
	public void initData() {
		getList();
	}
	/**
	 * 延迟结束下拉刷新状态
	 */
	private void stopRefresh() {
		// Ends the pull indicator 500 ms later on BaseApplication's shared handler rather than
		// immediately.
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
		// Only request code 9 with returned data triggers a reload; other results are ignored.
		if (requestCode==9&&data!=null) {
			refreshListData();
		}
	 
	}
 

}
