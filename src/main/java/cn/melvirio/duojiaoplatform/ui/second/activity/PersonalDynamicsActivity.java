/*
 * Shows one user's activity feed as a pull-to-refresh list that pages through results from the
 * server. The user id comes from the launching intent. Pulling down resets to page 1 and clears
 * the list. Pulling up asks for the next page. Each request appends its parsed items to one shared
 * list, and initDynamiclist binds that list to the adapter. A network error rolls the page counter
 * back so the same page is retried.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.MyDynamicAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.FollowDynamic;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.utils.L;
import cn.melvirio.duojiaoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人动态
 *
 */
public class PersonalDynamicsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Pull-to-refresh wrapper; onRefreshComplete must be called after every request outcome, or
	 * the spinner keeps showing.
	 */
	private PullToRefreshListView listview;
	private MyDynamicAdapter adapter;
	/**
	 * One-based page number sent as page_index. loadMore raises it, refresh resets it to 1, and
	 * onError lowers it again.
	 */
	private int pageindex = 1;
	private String to_user_id;
	/**
	 * Accumulates every loaded page. The adapter receives this same instance, so clearing or
	 * appending here changes what the list shows.
	 */
	private List<FollowDynamic> followDynamiclist = new ArrayList<FollowDynamic>();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_personnel_dynamics);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText("个人动态");
	}

	@Override
	public void initViews() {
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down (refresh) and pull-up (loadMore) in the listener below.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
	}

	// 刷新数据
	protected void refresh() {
		// The page is reset and the list emptied before fetching, so page 1 replaces the old items
		// instead of being appended to them.
		this.pageindex = 1;
		followDynamiclist.clear();
		getData();
	}

	// 加载更多
	protected void loadMore() {
		// The page is raised before the request is sent. For example, after the first load
		// pageindex is 1, and a pull-up asks for page 2.
		pageindex++;
		getData();
	}

	@Override
	public void initData() {
		// Filled in by PersonnelActivity under the same "to_user_id" key; refresh then loads page
		// 1.
		to_user_id = getIntent().getStringExtra("to_user_id");
		refresh();
	}

	private void getData() {
		// When offline, only setNetworkConnect runs, so no request is sent and the list stays as
		// it was.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the viewed user's id, not of the current user's id.
			params.put("token", MD5.GetMD5Code((to_user_id)));// md5验证:to_user_id
			params.put("page_index", pageindex + "");
			params.put("to_user_id", to_user_id);// 当前参与的用户ID
			ShowDialog("");
			NetUtils.request("http://api.sample-platform.example/apiService.asmx/Eti09_GetPersonDynamicList",
					params, Bean.class, new ResultFilter() {
						@Override
						public String handle(String result) {
							L.i("礼仪人才个人主页返回json", result);
							listview.onRefreshComplete();
							dismissDialog();
							JSONObject obj = JSON.parseObject(result);
							String code = obj.getString("code");
							// On "200" the page is appended. Any other code with items already
							// shown is taken to mean there are no more pages, so "all loaded" is
							// shown instead of the server message.
							if (code.equals("200")) {
								JSONArray jsonArray = obj.getJSONArray("data");
								List<FollowDynamic> temp = JSON.parseArray(
										jsonArray.toJSONString(),
										FollowDynamic.class);
								followDynamiclist.addAll(temp);
							} else {
								if (followDynamiclist.size() == 0) {
									listview.onRefreshComplete();
									ToastUtils.showToast(mActivity,
											obj.getString("message"));
								} else {
									listview.onRefreshComplete();
									ToastUtils.showToast(mActivity, "已加载全部");
								}
							}
							// Runs for both outcomes, so the list rebinds even when nothing was
							// added.
							initDynamiclist();
							return null;
						}
					}, new ResultListener<Bean>() {
						@Override
						public void onSuccess(List<Bean> data) {
							dismissDialog();
							listview.onRefreshComplete();
						}

						@Override
						public void onFilterError(String error) {
							listview.onRefreshComplete();
							dismissDialog();
						}

						@Override
						public void onError(VolleyError error) {
							dismissDialog();
							listview.onRefreshComplete();
							// Undoes the increment from loadMore so the next pull-up asks for the
							// same page again; it never goes below 1.
							if (pageindex > 1) {
								pageindex--;
							}
						}
					});
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * The first call creates the adapter over followDynamiclist and attaches it. Later calls only
	 * notify it and pass the same list again.
	 */
	protected void initDynamiclist() {
		if (adapter == null) {
			adapter = new MyDynamicAdapter(mActivity, followDynamiclist);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			adapter.setdata(followDynamiclist);
		}
	}

	@Override
	public void onClick(View v) {

	}
}
