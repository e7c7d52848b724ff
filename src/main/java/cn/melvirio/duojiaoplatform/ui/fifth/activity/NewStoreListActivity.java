/*
 * Shows a pull-to-refresh list of recently joined stores, loaded page by page from the Shop_ByNew
 * service. initViews turns on pulling from both ends, and onRefresh picks the page: a pull from
 * the top resets pageIndex to 1, and a pull from the bottom moves to the next page. It then calls
 * initData, which runs getStoreList. The response listener appends parsed Store objects to the
 * shared storeList, and initStoreList passes that list to the adapter. pageIndex and storeList are
 * the state that links these callbacks.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.NewStoreListAdapter;
import cn.melvirio.duojiaoplatform.bean.Store;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewStoreListActivity extends DuoJiaoActivity {

    NewStoreListAdapter adapter;
    private WRefreshListView wrgv_goodslis;
    /**
     * One-based page number sent as page_index. Pull-down resets it to 1, pull-up increments it,
     * and a failed load-more decrements it again.
     */
    private int pageIndex = 1;
    /**
     * Holds every page loaded so far. It is cleared only when page 1 is requested, and this same
     * list is handed to the adapter.
     */
    private List<Store> storeList = new ArrayList<>();
    @Override
    public void initContent() {
        setContent(R.layout.acitivity_comenlist);
    }

    @Override
    public void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("最新入驻");
        findViewById(R.id.ll_buttom).setVisibility(View.GONE);
        wrgv_goodslis = (WRefreshListView) findViewById(R.id.wrlv_goodslis);
        // BOTH allows pulls from the start and the end, so onRefresh has to tell the two apart.
        wrgv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
        // 监听下拉刷新
        wrgv_goodslis.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A visible header means the user pulled down, so the list restarts at page 1.
                // Otherwise the footer was pulled, so the next page is loaded. Example: with pages
                // 1 and 2 loaded, pageIndex is 2 and a pull-up makes it 3.
                if (NewStoreListActivity.this.wrgv_goodslis.isHeaderShown()) {
                    pageIndex = 1;
                } else {
                    pageIndex++;
                }
                initData();
            }
        });
    }

    @Override
    public void initData() {
        getStoreList();
    }
    private void getStoreList() {

        Map<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code("Shop_ByNew"));
        params.put("user_id", API.getUserId());
        // City and area ids come from shared preferences with an empty-string default, so with no
        // saved selection both are sent empty.
        params.put("city_id", (String) SpUtils.getData(mActivity, "fifth_city_id", ""));
        params.put("area_id", (String) SpUtils.getData(mActivity, "fifth_town_id", ""));
        params.put("page_index", pageIndex + "");
        // Fixed size of 30 items per page.
        params.put("page_size", "30");
        ShowDialog("获取最新入驻");
        // The list is cleared before the request goes out, so a refresh drops the old pages
        // instead of appending page 1 after them.
        if (pageIndex == 1) {
            storeList.clear();
        }
        String url = "http://api.shop-platform.example/shopService.asmx/Shop_ByNew";
        ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dismissDialog();
                // Both listeners end the refresh, otherwise the header or footer would keep
                // spinning.
                wrgv_goodslis.onRefreshComplete();

                Log.e("TAG", "店铺搜索结果：" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    // Only code 200 is success. Each element of data becomes a Store, and
                    // optString leaves missing fields as empty strings.
                    if (code == 200) {
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            Store store = new Store();
                            store.id = obj.optString("id");
                            store.title = obj.optString("name");
                            store.subhead = obj.optString("remark");
                            store.sales_num = obj.optString("goods_count");
                            store.imgUrl = obj.optString("avatar");
                            // The star rating is truncated to an int, so 4.7 becomes 4. A missing
                            // value gives NaN, which casts to 0.
                            store.score = (int)obj.optDouble("ct_star");
                            storeList.add(store);
                        }
                    } else if (pageIndex == 1) {
                        MyUtils.showToast(mActivity, json.getString("message"));
                        wrgv_goodslis.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        MyUtils.showToast(mActivity, "没有更多了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                initStoreList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                wrgv_goodslis.onRefreshComplete();
                try {
                    // networkResponse can be null, for example on a timeout. The empty catch
                    // swallows the failure to log the body.
                    Log.e("TAG", new String(volleyError.networkResponse.data));
                } catch (Exception e) {}
                // Undoes the increment from onRefresh so the next pull-up retries the same page.
                // Example: a pull-up from 2 to 3 fails and pageIndex goes back to 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(mActivity, "获取最新入驻列表失败，请检查网络");
            }
        }));
    }

    /**
     * On the first call this creates the adapter and binds it to the list view. Later calls hand
     * over the same list and notify the adapter.
     */
    protected void initStoreList() {
        if (adapter == null) {
            adapter = new NewStoreListAdapter(mActivity, storeList,  0);
            wrgv_goodslis.setAdapter(adapter);
        } else {
            adapter.setData(storeList);
            adapter.notifyDataSetChanged();
        }
    }

}
