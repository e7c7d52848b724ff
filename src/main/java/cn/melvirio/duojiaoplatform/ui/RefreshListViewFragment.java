/*
 * Fills a pull-to-refresh list from paged POST requests, while subclasses supply the URL,
 * parameters, response parsing and adapter. onCreateThisFragment creates the
 * PullToRefreshListView, initViews makes a fresh dataList and wires the adapter and refresh mode,
 * and initData posts the request whose callbacks fill dataList. Pull-down resets pageindex to 1
 * and reloads; pull-up moves to the next page only while isMore is true. pageindex and isMore are
 * shared between the gesture handlers and the response callbacks, and isInit keeps gestures from
 * acting before initViews.
 */
package cn.melvirio.duojiaoplatform.ui;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RefreshListViewFragment<T> extends BaseFragment
		implements OnItemClickListener, OnRefreshListener<ListView>,
		OnRefreshListener2<ListView> {

	/**
	 * Created in onCreateThisFragment; initViews, initData and the refresh handlers all
	 * dereference it.
	 */
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Null until initViews creates it, so initData and onRefresh must not run before initViews.
	 */
	protected List<T> dataList;
	private boolean isInit = false; // 判断是否初始化完成
	private boolean isBoth = false; // 是否同时支持下拉刷新和上拉加载
	/**
	 * Starts at 1; not sent by this class, but setParams runs on each initData and can read it.
	 */
	protected int pageindex = 1;
	/**
	 * Becomes true only when a response delivers items, and gates onLoadMore.
	 */
	private boolean isMore = false;
	/**
	 * Read from the subclass at construction; a null value is replaced by a default text when a
	 * toast needs it.
	 */
	private CharSequence noDataMsg = setNoDataMsg(); // 没有数据提示信息
	private CharSequence allDataMsg = setAllDataMsg(); // 加载全部数据提示信息

	protected ZmAdapter<T> adapter;
	protected View emptyView;

	public PullToRefreshListView getPullToRefreshListView() {
		return mPullToRefreshListView;
	}

	/**
	 * Null until onCreateThisFragment has run.
	 */
	public ListView getListView() {
		return mPullToRefreshListView != null ? mPullToRefreshListView
				.getRefreshableView() : null;
	}

	/**
	 * 初始化PullToRefreshListView
	 */
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		mPullToRefreshListView = new PullToRefreshListView(getActivity());
		return mPullToRefreshListView;
	}

	/**
	 * 初始化ListView的数据适配器
	 */
	@Override
	public void initViews(View view) {
		emptyView = setEmptyView();
		if (emptyView != null) {
			getListView().setEmptyView(emptyView);
		}
		// Header and footer dividers are turned off and the selector is made transparent, so
		// pressed rows show no highlight.
		getListView().setHeaderDividersEnabled(false);
		getListView().setFooterDividersEnabled(false);
		getListView().setSelector(android.R.color.transparent);
		getListView().setVerticalScrollBarEnabled(false);
		// A new list on each initViews call, so re-initialising drops any items loaded before.
		dataList = new ArrayList<T>();
		adapter = setAdapter();
		pageindex = 1;
		isMore = false;
		if (adapter != null) {
			adapter.setList(dataList);
			adapter.notifyDataSetChanged();
			mPullToRefreshListView.setAdapter(adapter);
		}
		// Read before initListener, which uses it to choose the mode.
		isBoth = setRefreshMode();
		initListener();
		isInit = true;
	}

	/**
	 * 初始化监听
	 */
	protected void initListener() {
		mPullToRefreshListView.setOnItemClickListener(this);
		// Both listener interfaces are implemented, so the casts pick the intended
		// setOnRefreshListener overload: OnRefreshListener2 for BOTH mode, OnRefreshListener for
		// pull-from-start only.
		if (isBoth) {
			mPullToRefreshListView.setMode(Mode.BOTH);
			mPullToRefreshListView.setOnRefreshListener((OnRefreshListener2<ListView>) this);
		} else {
			mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
			mPullToRefreshListView.setOnRefreshListener((OnRefreshListener<ListView>) this);
		}
	}

	/**
	 * 判断是否需要显示toast
	 * 
	 * @return
	 */
	public boolean isShowToast() {
		return true;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// A null URL or null params ends any running indicator without a request.
		final String url = setUrl();
		if (url == null) {
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
		final Map<String, String> params = setParams();
		if (params == null) {
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
		// Offline, the settings dialog replaces the request and the indicator is closed.
		if (isNetworkConnect(context)) {
			// 正在加载提示
			ShowDialog("正在加载，请稍后");
			StringRequest request = new StringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							// Closing the indicator first means it ends on every response path.
							mPullToRefreshListView.onRefreshComplete();
							Log.i("onResponse-->", response);
							List<T> data = filterResponse(response);
							// The first load from initData arrives with pageindex 1, so this clear
							// also runs when onRefresh did not clear the list.
							if (pageindex == 1) {
								dataList.clear();
							}
							// Example: page 3 returns 5 items after 20 are held, so the list grows
							// to 25 and isMore stays true; an empty page 4 leaves 25 items and
							// shows the all-loaded toast.
							if (data != null && data.size() > 0) {
								isMore = true;
								dataList.addAll(data);
								if (adapter != null) {
									adapter.setList(dataList);
									adapter.notifyDataSetChanged();
								}
								return;
							}
							isMore = false;
							if (isShowToast()) {
								// No items held means nothing was ever loaded, so the no-data text
								// is chosen.
								if (dataList.size() == 0) {
									if (noDataMsg == null) {
										noDataMsg = "暂无任何信息！";
									}
									Toast.makeText(context, noDataMsg,
											Toast.LENGTH_SHORT).show();
								} else {
									if (allDataMsg == null) {
										allDataMsg = "已加载全部信息！";
									}
									Toast.makeText(context, allDataMsg,
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							mPullToRefreshListView.onRefreshComplete();
							Log.i("onErrorResponse-->", error.toString());
							Toast.makeText(context, "访问失败，请稍后再试！",
									Toast.LENGTH_SHORT).show();
							// Blocks further pull-up paging until a pull-down refresh resets the
							// state.
							isMore = false;
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// Sends the map captured when initData ran as form fields.
					return params;
				}
			};
			ZmNetUtils.request(request);
		} else {
			setNetworkConnect(context);
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 设置没有数据提示信息
	 * 
	 * @return
	 */
	public abstract CharSequence setNoDataMsg();

	/**
	 * 设置已加载全部数据提示信息
	 * 
	 * @return
	 */
	public abstract CharSequence setAllDataMsg();

	/**
	 * 初始化刷新模式
	 * 
	 * @return false 下拉刷新，true 下拉刷新和上拉加载
	 */
	public abstract boolean setRefreshMode();

	/**
	 * 初始化适配器
	 * 
	 * @return
	 */
	public abstract ZmAdapter<T> setAdapter();

	/**
	 * 显示视图，为空则不显示
	 * 
	 * @return
	 */
	public abstract View setEmptyView();

	/**
	 * 初始化URL
	 * 
	 * @return 为null，则不进行网络请求
	 */
	public abstract String setUrl();

	/**
	 * 初始化请求参数
	 * 
	 * @return 为null，则不进行网络请求
	 */
	public abstract Map<String, String> setParams();

	/**
	 * 对相应结果，进行过滤
	 * 
	 * @param response
	 * @return
	 */
	public abstract List<T> filterResponse(String response);

	/**
	 * ListView 的item点击事件，封装一层，使用者不需要重复定义
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public abstract void onItemClick(PullToRefreshListView refreshListView,
			AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the click on to the subclass hook together with the refresh widget.
		onItemClick(mPullToRefreshListView, parent, view, position, id);
	}

	/**
	 * 展示刷新时间
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Single-listener callback used in PULL_FROM_START mode.
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"上次刷新时间:" + label);
		// The static type PullToRefreshListView selects the public overload, so this is not a
		// recursive call.
		onRefresh(mPullToRefreshListView);
	}

	/**
	 * 下拉刷新监听
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Only the header layout gets the refresh time.
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("上次刷新时间:" + label);
		onRefresh(mPullToRefreshListView);
	}

	/**
	 * 上拉加载监听
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Only the footer layout gets the load time.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上次加载时间:" + label);
		onLoadMore(mPullToRefreshListView);
	}

	/**
	 * 下拉刷新操作
	 */
	public void onRefresh(PullToRefreshListView refreshListView) {
		// Ignored until initViews sets isInit, when dataList is still null.
		if (isInit) {
			pageindex = 1;
			isMore = false;
			if (adapter != null) {
				dataList.clear();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
			}
			initData();
		}
	}

	/**
	 * 上拉加载操作
	 */
	public void onLoadMore(final PullToRefreshListView refreshListView) {
		if (isMore) {
			// Reset before sending so that repeated pull-ups during one request cannot skip pages.
			isMore = false;
			pageindex++;
			initData();
		} else {
			// No request is sent; the footer indicator closes after 500 ms.
			refreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @param mContext
	 * @return
	 */
	private boolean isNetworkConnect(Context mContext) {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection.
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}

	/**
	 * 去系統設置當中的网络页面
	 */
	private void setNetworkConnect(Context mContext) {
		// Offers to open wireless settings or just close the dialog.
		new AlertDialog.Builder(mContext)
				.setTitle("网络设置")
				.setMessage("网络连接不可用，是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						// 可以方便地修改打开WLAN界面的Intent
						if (Build.VERSION.SDK_INT > 10) {
							intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							ComponentName component = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction(Intent.ACTION_VIEW);
						}
						mContext.startActivity(intent);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

}
