/*
 * Lists the user's shipping addresses page by page, built on RefreshListViewFragment, which does
 * the fetching and paging with the URL, parameters and parser given here. It has two modes. With
 * isReturn, tapping an address returns it to the calling activity as the result. Otherwise,
 * tapping a non-default address makes it the default, and after setDeleted(true) the addresses
 * selected in the adapter can be deleted together after confirmation. Both change requests reload
 * the list on code 200. The static isRefresh flag lets any code ask for a reload on the next
 * resume.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.ShippingAddressAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ShippingAddress;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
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

public class ShippingAddressFragment extends RefreshListViewFragment<ShippingAddress.DataBean> {
	/**
	 * Static, so it is shared by every instance. onResume clears it before reloading, so each
	 * request causes only one reload.
	 */
	public static boolean isRefresh = false;
	/**
	 * Created on the first delete and reused after that.
	 */
	private DefaultHintDialog dialogHint;

	/**
	 * Leaves isReturn false, so taps manage addresses rather than return one.
	 */
	public ShippingAddressFragment() {
	}

	private boolean isReturn;

	public ShippingAddressFragment(boolean isReturn) {
		this.isReturn = isReturn;
	}

	/**
	 * While true, tapping an item does not change the default address.
	 */
	private boolean isDeleted;

	/**
	 * The flag is also passed to the adapter. The cast holds because setAdapter always builds a
	 * ShippingAddressAdapter.
	 */
	public void setDeleted(boolean deleted) {
		isDeleted = deleted;
		((ShippingAddressAdapter) adapter).setDeleted(deleted);
	}

	public void deleteAddress() {
		// Shows a prompt and stops before any dialog when the selection is null or empty.
		if (((ShippingAddressAdapter) adapter).getSelectedData() == null || ((ShippingAddressAdapter) adapter).getSelectedData().size() <= 0) {
			AtyUtils.showShort(context, "请选择要删除的地址", false);
			return;
		}

		if (dialogHint == null) {
			dialogHint = new DefaultHintDialog(context);
		}
		dialogHint.showHintDialog("确定要删除所选地址吗？", new HintDialogListener() {

			@Override
			public void clickConfirmButton() {
				if (ZmNetUtils.isNetworkConnect(context)) {
					ShowDialog("正在删除收货地址，请稍后...");
					// Joins the selected ids with commas, then removes the trailing comma. For
					// example, ids 3 and 7 give "3,7," and then "3,7".
					String ids = "";
					for (int i = 0; i < ((ShippingAddressAdapter) adapter).getSelectedData().size(); i++) {
						ids += ((ShippingAddressAdapter) adapter).getSelectedData().get(i).id + ",";
					}
					if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
						ids = ids.substring(0, ids.length() - 1);
					}
					Map<String, String> params = new HashMap<String, String>();
					// The token is the MD5 of the service method name, the same scheme every
					// request in this file uses.
					params.put("token", MD5.GetMD5Code("sh_Address_Del"));
					params.put("user_id", API.getUserId());
					params.put("address_ids", ids);
					ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/sh_Address_Del", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("删除收货地址", response);
							Bean data = JSON.parseObject(response, Bean.class);
							// The server message is shown whatever the code, but only code 200
							// reloads the list.
							AtyUtils.showShort(context, data.message, false);
							if (data.code == 200) {
								onRefresh(getPullToRefreshListView());
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("删除收货地址", error.toString());
							AtyUtils.showShort(context, "删除收货地址失败，请稍后再试！", false);
						}
					}));
				} else {
					// With no network, no request is sent and ZmNetUtils.setNetworkConnect is
					// called instead.
					ZmNetUtils.setNetworkConnect(context);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag before onRefresh means a later resume does not reload again unless the
		// flag is set again.
		if (isRefresh) {
			isRefresh = false;
			onRefresh(getPullToRefreshListView());
		}
	}

	@Override
	public ZmAdapter<ShippingAddress.DataBean> setAdapter() {
		// The adapter shares dataList with this fragment, so item positions index straight into
		// it.
		return new ShippingAddressAdapter(getActivity(), dataList);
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
		return "暂无任何收货地址";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部收货地址";
	}

	@Override
	public String setUrl() {
		return "http://api.mall.example/shopService.asmx/sh_Address_List";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("sh_Address_List"));
		params.put("user_id", API.getUserId());
		// pageindex belongs to the base class, and pages hold 10 addresses.
		params.put("page_index", pageindex + "");
		params.put("page_size", "10");
		return params;
	}

	@Override
	public List<ShippingAddress.DataBean> filterResponse(String response) {
		ShippingAddress data = JSON.parseObject(response, ShippingAddress.class);
		// Returns null for a non-200 code, null data or an empty page alike.
		if (data.code == 200 && data.data != null && data.data.size() > 0) {
			return data.data;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header, so list position p maps to dataList[p-1]. For
		// example, position 1 gives the first address.
		if (position > 0) {
			final ShippingAddress.DataBean bean = dataList.get(position - 1);
			// Return mode comes before everything else, so the delete-mode flag is ignored here.
			if (isReturn) {
				Intent intent = new Intent();
				// Putting the bean into the Intent requires ShippingAddress.DataBean to be
				// Serializable or Parcelable.
				intent.putExtra("address", bean);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if (!isDeleted && bean.is_default != 1) {
				if (ZmNetUtils.isNetworkConnect(context)) {
					ShowDialog("正在设置默认收货地址，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					// The update resends every field of the tapped address unchanged, with
					// is_default set to "1".
					params.put("token", MD5.GetMD5Code("sh_Address_ByUpdate"));
					params.put("user_id", API.getUserId());
					params.put("address_id", bean.id + "");
					params.put("name", bean.name);
					params.put("mobile", bean.mobile);
					params.put("area", bean.area);
					params.put("address", bean.address);
					params.put("is_default", "1");
					ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/sh_Address_ByUpdate", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("设置默认收货地址", response);
							Bean data = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(context, data.message, false);
							if (data.code == 200) {
								onRefresh(getPullToRefreshListView());
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("设置默认收货地址", error.toString());
							AtyUtils.showShort(context, "设置默认收货地址失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(context);
				}
			}
		}
	}

}
