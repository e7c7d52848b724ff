/*
 * Lists the shop's finance records from the Shop_FinanceList service by filling in the hooks that
 * RefreshListViewFragment calls. That base class supplies dataList and pageindex, and this
 * subclass provides the adapter, URL, parameters, empty and end-of-list messages, and the parsing
 * of each response.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.OrderSearchListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.OrderSearchList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSearchListFragment extends RefreshListViewFragment<OrderSearchList.DataBean> {

    @Override
    public ZmAdapter<OrderSearchList.DataBean> setAdapter() {

        // The adapter is built over the base class's dataList, so rows the base class adds to it
        // show up through this adapter.
        return new OrderSearchListAdapter(getActivity(), dataList);
    }

    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position,
                            long id) {
       //空方法
    }

    @Override
    public View setEmptyView() {

        // Returns no custom empty view.
        return null;
    }

    @Override
    public boolean setRefreshMode() {

        return true;
    }

    @Override
    public CharSequence setNoDataMsg() {

        return "暂无任何账单";
    }

    @Override
    public CharSequence setAllDataMsg() {

        return "已加载全部账单";
    }

    @Override
    public String setUrl() {

        return "http://api.shop.example/shopService.asmx/Shop_FinanceList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MD5.GetMD5Code("Shop_FinanceList"));
        params.put("user_id", API.getUserId());
        // pageindex is read at the moment the parameters are built, so each call carries the page
        // the base class currently wants, 10 rows at a time.
        params.put("page_index", pageindex + "");
        params.put("page_size", "10");
        return params;
    }

    @Override
    public List<OrderSearchList.DataBean> filterResponse(String response) {
        OrderSearchList result = JSON.parseObject(response, OrderSearchList.class);
        if (result.code == 200 && result.data != null && result.data.size() > 0) {
            return result.data;
        }
        return null;
    }

}
