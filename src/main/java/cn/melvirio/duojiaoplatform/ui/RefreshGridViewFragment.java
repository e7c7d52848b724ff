/*
 * Fills a pull-to-refresh grid from paged POST requests, while subclasses supply the URL,
 * parameters, response parsing, adapter and grid layout. onCreateThisFragment builds the
 * PullToRefreshGridView, initViews applies grid settings, adapter and refresh mode, and initData
 * sends the request whose callbacks add parsed items to the shared dataList. Pull-down gestures go
 * through onRefresh, which resets pageindex to 1 and empties the list before reloading. Pull-up
 * gestures go through onLoadMore, which advances pageindex only while isMore is true, and isMore
 * is set only by the response callbacks.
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
import android.widget.GridView;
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RefreshGridViewFragment<T> extends BaseFragment implements
		OnItemClickListener, OnRefreshListener<GridView>,
		OnRefreshListener2<GridView> {

	/**
	 * Created in onCreateThisFragment; initViews, initData and the refresh handlers dereference
	 * it, so that method must run first.
	 */
	private PullToRefreshGridView mPullToRefreshGridView;

	/**
	 * One list instance is handed to the adapter through setList; a page-1 response clears it and
	 * later pages append to it.
	 */
	protected List<T> dataList = new ArrayList<T>();
	/**
	 * Set only at the end of initViews; onRefresh ignores gestures until then.
	 */
	private boolean isInit = false; // 判断是否初始化完成
	private boolean isBoth = false; // 是否同时支持下拉刷新和上拉加载
	/**
	 * Page counter that starts at 1. It is not added to the request here, but setParams is called
	 * on every initData, so a subclass can read the current value there.
	 */
	protected int pageindex = 1;
	/**
	 * True only after a response returned at least one item; onLoadMore requests the next page
	 * only while it is true.
	 */
	private boolean isMore = false;
	/**
	 * Taken from the subclass when the object is constructed; if it is null, the response handler
	 * puts in a default text the first time one is needed.
	 */
	private CharSequence noDataMsg = setNoDataMsg(); // 没有数据提示信息
	private CharSequence allDataMsg = setAllDataMsg(); // 加载全部数据提示信息

	protected ZmAdapter<T> adapter;
	protected View emptyView;

	public PullToRefreshGridView getPullToRefreshGridView() {
		return mPullToRefreshGridView;
	}

	/**
	 * Returns null before onCreateThisFragment has run.
	 */
	public GridView getGridView() {
		return mPullToRefreshGridView != null ? mPullToRefreshGridView
				.getRefreshableView() : null;
	}

	/**
	 * 初始化PullToRefreshGridView
	 */
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		mPullToRefreshGridView = new PullToRefreshGridView(getActivity());
		return mPullToRefreshGridView;
	}

	/**
	 * 初始化GridView的数据适配器
	 */
	@Override
	public void initViews(View view) {
		emptyView = setEmptyView();
		if (emptyView != null) {
			getGridView().setEmptyView(emptyView);
		}
		// Spacing comes from subclass hooks; every getGridView() call here needs the widget from
		// onCreateThisFragment.
		getGridView().setHorizontalSpacing(initHorizontalSpacing());
		getGridView().setVerticalSpacing(initVerticalSpacing());
		getGridView().setSelector(android.R.color.transparent);
		getGridView().setVerticalScrollBarEnabled(false);
		// A column count of zero or less leaves the GridView's own column setting in place.
		if (initNumColumns() > 0) {
			getGridView().setNumColumns(initNumColumns());
		}
		// pageindex and isMore are reset here, but dataList is not cleared, so items loaded
		// earlier stay attached to the new adapter.
		adapter = setAdapter();
		pageindex = 1;
		isMore = false;
		if (adapter != null) {
			adapter.setList(dataList);
			adapter.notifyDataSetChanged();
			mPullToRefreshGridView.setAdapter(adapter);
		}
		// Must be read before initListener, which picks the mode and listener type from it.
		isBoth = setRefreshMode();
		initListener();
		isInit = true;
	}

	/**
	 * 初始化监听
	 */
	protected void initListener() {
		mPullToRefreshGridView.setOnItemClickListener(this);
		// The class implements both listener interfaces, so the casts choose the matching
		// setOnRefreshListener overload; Mode.BOTH gets separate pull-down and pull-up callbacks,
		// while PULL_FROM_START gets the single onRefresh callback.
		if (isBoth) {
			mPullToRefreshGridView.setMode(Mode.BOTH);
			mPullToRefreshGridView.setOnRefreshListener((OnRefreshListener2<GridView>) this);
		} else {
			mPullToRefreshGridView.setMode(Mode.PULL_FROM_START);
			mPullToRefreshGridView.setOnRefreshListener((OnRefreshListener<GridView>) this);
		}
	}

	/**
	 * 判断是否需要显示toast
	 * 
	 * @return
	 */
	public boolean isShowToast() {
		// A subclass can override this to return false and suppress the no-data and all-loaded
		// toasts; the failure toast is shown regardless.
		return true;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// A null URL or null params closes any running refresh indicator and sends nothing.
		final String url = setUrl();
		if (url == null) {
			mPullToRefreshGridView.onRefreshComplete();
			return;
		}
		final Map<String, String> params = setParams();
		if (params == null) {
			mPullToRefreshGridView.onRefreshComplete();
			return;
		}
		// Without an active network, the settings dialog is shown and the indicator is closed
		// instead of sending.
		if (isNetworkConnect(context)) {
			// 正在加载提示
			ShowDialog("正在加载，请稍后");
			StringRequest request = new StringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							// Closing the indicator first means it ends on every response path,
							// including empty results.
							mPullToRefreshGridView.onRefreshComplete();
							Log.i("onResponse-->", response);
							List<T> data = filterResponse(response);
							// A page-1 response replaces the list and later pages append.
							// onRefresh already clears it, but the first load from initData comes
							// straight here.
							if (pageindex == 1) {
								dataList.clear();
							}
							// Example: page 1 returns 10 items, so isMore becomes true and the
							// grid shows 10. A pull-up asks for page 2; if that yields null or an
							// empty list, isMore turns false, and because 10 items are held the
							// all-loaded toast appears.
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
								// An empty list means nothing has been loaded, so the no-data text
								// is used; otherwise earlier pages exist and the all-loaded text
								// is used.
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
							mPullToRefreshGridView.onRefreshComplete();
							Log.i("onErrorResponse-->", error.toString());
							Toast.makeText(context, "访问失败，请稍后再试！",
									Toast.LENGTH_SHORT).show();
							// After a failure, pull-ups stop requesting pages until a pull-down
							// refresh resets pageindex and isMore.
							isMore = false;
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// Returns the map captured when initData ran, so the request sends those
					// values.
					return params;
				}
			};
			ZmNetUtils.request(request);
		} else {
			setNetworkConnect(context);
			mPullToRefreshGridView.onRefreshComplete();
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
	 * 初始化横向间距
	 * 
	 * @return
	 */
	public abstract int initHorizontalSpacing();

	/**
	 * 初始化纵向间距
	 * 
	 * @return
	 */
	public abstract int initVerticalSpacing();

	/**
	 * 初始化列数，大于0时生效
	 * 
	 * @return
	 */
	public abstract int initNumColumns();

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
	 * GridView 的item点击事件，封装一层，使用者不需要重复定义
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public abstract void onItemClick(PullToRefreshGridView mPullToRefreshGridView,
			AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Forwards the framework callback to the subclass hook, adding the refresh widget.
		onItemClick(mPullToRefreshGridView, parent, view, position, id);
	}

	/**
	 * 展示刷新时间
	 */
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// Called in PULL_FROM_START mode; stamps the current date and time on the loading layouts,
		// then reloads.
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"上次刷新时间:" + label);
		// The argument's static type is PullToRefreshGridView, so this calls the public
		// onRefresh(PullToRefreshGridView) overload rather than recursing.
		onRefresh(mPullToRefreshGridView);
	}

	/**
	 * 下拉刷新监听
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The arguments (true, false) select only the header layout, so the pull-down label leaves
		// the footer's label untouched.
		mPullToRefreshGridView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("上次刷新时间:" + label);
		onRefresh(mPullToRefreshGridView);
	}

	/**
	 * 上拉加载监听
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The arguments (false, true) update only the footer layout.
		mPullToRefreshGridView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上次加载时间:" + label);
		onLoadMore(mPullToRefreshGridView);
	}

	/**
	 * 下拉刷新操作
	 */
	public void onRefresh(PullToRefreshGridView refreshView) {
		// Before initViews finishes, the gesture is ignored and this method does not close the
		// indicator.
		if (isInit) {
			pageindex = 1;
			isMore = false;
			if (adapter != null) {
				// The list is cleared here only when an adapter exists; without one, the page-1
				// response still clears dataList.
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
	public void onLoadMore(final PullToRefreshGridView refreshView) {
		if (isMore) {
			// Cleared before sending, so a second pull-up before the response cannot advance
			// pageindex again; the response sets it back to true only if the page had items.
			isMore = false;
			pageindex++;
			initData();
		} else {
			// With no more pages, no request is sent and the footer indicator is closed after 500
			// ms.
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshView.onRefreshComplete();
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
		// False when there is no active network; otherwise it reports whether that network is
		// available.
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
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
		// Shown when initData finds no network; the positive button opens system wireless settings
		// and the negative button just closes the dialog.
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
