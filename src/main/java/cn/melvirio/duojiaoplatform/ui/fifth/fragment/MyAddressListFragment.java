/*
 * Shows the user's delivery addresses as a paged pull-to-refresh list by giving
 * RefreshListViewFragment its adapter, URL, paging params and response parser. When the fragment
 * is built with isReturn true, tapping a row sends that address back to the calling activity and
 * closes it. The adapter calls back into editMyAddress, setDefaultMyAddress and deleteMyAddress.
 * Edit opens the edit screen for a result; set-default and delete ask for confirmation through one
 * shared hint dialog, post a request, and reload the list when the server answers 200.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.MyAddressListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.MyAddressList;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog2;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.AddMyAddressActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressListFragment extends RefreshListViewFragment<MyAddressList.DataBean> implements MyAddressListAdapter.OnMyAddressEditListener
{
	/**
	 * Picks between the choose-an-address mode and plain management; it is passed to the adapter
	 * and gates onItemClick.
	 */
	private boolean isReturn;
	
	/**
	 * Created on first use and then shared by the set-default and delete prompts.
	 */
	private DefaultHintDialog2 dialogHint;
	
	/**
	 * Android re-creates fragments through this constructor, so a re-created instance has isReturn
	 * false.
	 */
	public MyAddressListFragment()
	{
	}
	
	public MyAddressListFragment(boolean isReturn)
	{
		this.isReturn = isReturn;
	}
	
	@Override
	public ZmAdapter<MyAddressList.DataBean> setAdapter()
	{
		// The adapter gets the base class's dataList, so it shows whatever pages the base loads.
		MyAddressListAdapter adapter = new MyAddressListAdapter(getActivity(), dataList, isReturn);
		adapter.setOnMyAddressEditListener(this);
		return adapter;
	}
	
	@Override
	public View setEmptyView()
	{
		return View.inflate(getActivity(), R.layout.my_address_empty, null);
	}
	
	@Override
	public boolean setRefreshMode()
	{
		return true;
	}
	
	@Override
	public CharSequence setNoDataMsg()
	{
		return "暂无任何收货地址";
	}

	@Override
	public CharSequence setAllDataMsg()
	{
		return "已加载全部收货地址";
	}
	
	@Override
	public String setUrl()
	{
		return "http://api.shopmall.example/shopService.asmx/Address_List";
	}
	
	@Override
	public Map<String, String> setParams()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Address_List"));
		params.put("user_id", API.getUserId());
		// pageindex comes from the base class; the page size is fixed at 10.
		params.put("page_index", pageindex + "");
    	params.put("page_size", "10");
    	return params;
	}
	
	@Override
	public List<MyAddressList.DataBean> filterResponse(String response)
	{
		MyAddressList addressList = JSON.parseObject(response, MyAddressList.class);
		// Returns null on a non-200 code, missing data or an empty page, so to the caller an error
		// looks the same as no more items.
		if (addressList.code == 200 && addressList.data != null && addressList.data.size() > 0)
		{
			return addressList.data;
		}
		return null;
	}
	
	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id)
	{
		// 列表位置含头部，需减一对应数据
		if (isReturn && position > 0)
		{
			// The selected bean goes back under the address extra, the same key used to send it to
			// the edit screen.
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("address", dataList.get(position - 1)));
			getActivity().finish();
		}
	}

	@Override
	public void editMyAddress(MyAddressList.DataBean t)
	{
		// Request code 12 is checked in onActivityResult to reload after an edit.
		startActivityForResult(new Intent(context, AddMyAddressActivity.class)
				.putExtra("address", t), 12);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit, or a result with no data, leaves the list as it is.
		if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null)
		{
			onRefresh(getPullToRefreshListView());
		}
	}
	
	@Override
	public void setDefaultMyAddress(MyAddressList.DataBean t)
	{
		// Created lazily because getActivity is only usable once the fragment is attached.
		if (dialogHint == null)
		{
			dialogHint = new DefaultHintDialog2(getActivity());
		}
		dialogHint.showHintDialog("确定设置该地址为默认地址吗？", new HintDialogListener() {
			
			@Override
			public void clickConfirmButton()
			{
				if (ZmNetUtils.isNetworkConnect(context))
				{
					// The progress dialog is dismissed in both the success listener and the error
					// listener.
					ShowDialog("正在设置默认地址，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Address_SetDefault"));
					params.put("user_id", API.getUserId());
					params.put("address_id", t.id + "");
					ZmStringRequest request = new ZmStringRequest("http://api.shopmall.example/shopService.asmx/Address_SetDefault", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response)
						{
							dismissDialog();
							AtyUtils.i("设置默认地址", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							// The server message is shown whatever the code; only code 200
							// triggers a reload.
							AtyUtils.showShort(context, bean.message, false);
							if (bean.code == 200)
							{
								onRefresh(getPullToRefreshListView());
							}
							
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error)
						{
							dismissDialog();
							AtyUtils.i("设置默认地址", error.toString());
							AtyUtils.showShort(context, "设置默认地址失败，请稍后再试！", false);
						}
					});
					ZmNetUtils.request(request);
				}
				else
				{
					// When offline, no request is sent and setNetworkConnect is called instead.
					ZmNetUtils.setNetworkConnect(context);
				}
			}
		});
	}
	
	@Override
	public void deleteMyAddress(MyAddressList.DataBean t)
	{
		if (dialogHint == null)
		{
			dialogHint = new DefaultHintDialog2(getActivity());
		}
		dialogHint.showHintDialog("确定删除该地址吗？", new HintDialogListener() {
			
			@Override
			public void clickConfirmButton()
			{
				if (ZmNetUtils.isNetworkConnect(context))
				{
					ShowDialog("正在删除地址，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code("Address_Del"));
					params.put("user_id", API.getUserId());
					// The key is plural, but only this single address id is sent.
					params.put("address_ids", t.id + "");
					ZmStringRequest request = new ZmStringRequest("http://api.shopmall.example/shopService.asmx/Address_Del", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response)
						{
							dismissDialog();
							AtyUtils.i("删除地址", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(context, bean.message, false);
							if (bean.code == 200)
							{
								onRefresh(getPullToRefreshListView());
							}
							
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error)
						{
							dismissDialog();
							AtyUtils.i("删除地址", error.toString());
							// Request failures show a fixed message, and the list is not reloaded.
							AtyUtils.showShort(context, "删除地址失败，请稍后再试！", false);
						}
					});
					ZmNetUtils.request(request);
				}
				else
				{
					ZmNetUtils.setNetworkConnect(context);
				}
			}
		});
	}
}
