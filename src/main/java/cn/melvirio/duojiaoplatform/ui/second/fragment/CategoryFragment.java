/*
 * Shows a paged list of PeopleBean entries for the province held in id, in a pull-to-refresh list
 * that loads from both ends. Despite its name it is a plain object. The host calls
 * onCreateThisView to inflate and set up the list, then calls initData, which attaches the adapter
 * and loads page 1. Pulling down reloads page 1, and pulling up moves pageindex forward by one.
 * Every request goes through resultFilter, which unwraps the reply before the listener merges it
 * into list, the adapter's backing data.
 */
package cn.melvirio.duojiaoplatform.ui.second.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.PeopleAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.PeopleBean;
import cn.melvirio.duojiaoplatform.ui.second.activity.PersonnelActivity;
import cn.melvirio.duojiaoplatform.utils.LoadingDialog;
import cn.melvirio.duojiaoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryFragment {
	private PullToRefreshListView listview;
	private LinearLayout ll_layout1;
	private int pageindex = 1;
	private ImageView iv_publish;

	private int index = 0;
	private int scrollY = 0;
	private PeopleAdapter adapter;

	private List<PeopleBean> list = new ArrayList<PeopleBean>();

	private LoadingDialog dialog;
	private Context context;
	private View contentView;
	private Button top_btn;
	/**
	 * Sent as province on every request, so a change takes effect at the next refresh or page
	 * load.
	 */
	public String id;

	public CategoryFragment(Context context) {
		this.context = context;
	}

	public View onCreateThisView() {
		dialog = new LoadingDialog(context);
		View view = View.inflate(context, R.layout.fragment_main_classfiy,
				null);
		initViews(view);
		return view;
	}

	private void initViews(View contentView2) {
		listview = (PullToRefreshListView) contentView2
				.findViewById(R.id.listview);

		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadmoredata();
			}

		});
	}

	/**
	 * The page number goes up first. If the request fails, the error callbacks step it back, so
	 * the next pull asks for the same page again.
	 */
	protected void loadmoredata() {
		pageindex++;
		getEtiquetteList();
	}

	public void refreshData() {
		pageindex = 1;
		getEtiquetteList();
	}

	public void getEtiquetteList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));
		params.put("user_id", DuoJiaoApp.mID);
		params.put("pagesize", "10");
		params.put("province", id);

		// For example, after a refresh and two pull-ups, page_index is 3 with 10 entries per page.
		params.put("page_index", pageindex + "");
		dialog.show();
		NetUtils.request("http://api.platform.example/apiService.asmx/Eti07_GetEtiquetteList", params,
				PeopleBean.class, resultFilter,
				new ResultListener<PeopleBean>() {

					@Override
					public void onSuccess(List<PeopleBean> t) {
						dialog.dismiss();
						listview.onRefreshComplete();
						// Page 1 replaces the list and later pages append to it, so a refresh
						// followed by two pull-ups holds pages 1, 2 and 3 in order.
						if (pageindex == 1) {
							list.clear();
						}
						list.addAll(t);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onError(VolleyError error) {
						dialog.dismiss();
						listview.onRefreshComplete();
						// The page number never drops below 1, so a failed refresh stays on page
						// 1.
						if (pageindex > 1) {
							pageindex--;
						}
						if (error != null && error.networkResponse != null) {
							ToastUtils.showToast(context, "服务器处理错误，提示码："
									+ error.networkResponse.statusCode);
						} else {
							ToastUtils.showToast(context, "服务器连接出错！");
						}
					}

					@Override
					public void onFilterError(String result) {
						dialog.dismiss();
						listview.onRefreshComplete();
						if (pageindex > 1) {
							pageindex--;
						}
					}
				});
	}

	public void initData() {
		adapter = new PeopleAdapter(context, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// 列表带有下拉刷新头部，位置需减一
				context.startActivity(new Intent(context,
						PersonnelActivity.class).putExtra(
						"to_user_id", list.get(position - 1).id));
			}
		});
		// Page 1 is loaded only after the adapter exists, because onSuccess notifies it.
		refreshData();
	}

	public ResultFilter resultFilter = new ResultFilter() {
		@Override
		public String handle(String result) {
			System.err.println(result);
			// A null or empty reply shows a network toast and returns null without ending the
			// refresh animation here.
			if (result != null && !result.equals("")) {
				JSONObject jsonObject1 = JSON.parseObject(result);
				if (jsonObject1.getString("code").equals("200")) {
					// On code 200 only the data array is passed on, as text to be parsed into
					// PeopleBean.
					return jsonObject1.getJSONArray("data").toJSONString();
				} else {
					if (list.size() == 0) {
						listview.onRefreshComplete();
					} else {
						listview.onRefreshComplete();
						ToastUtils.showToast(context, "已加载全部");
					}
					// Any other code ends the refresh animation and returns the text of an empty
					// array. If items are already shown, it also tells the user that everything
					// has loaded.
					return "[]";
				}
			}
			ToastUtils.showToast(context, "网络可能有问题！");
			return null;
		}
	};
}
