/*
 * Shows a paged, pull-to-refresh list of customer service records for the current user, filtered
 * by one status value. The overrides supply the request URL and form parameters, turn the JSON
 * reply into row beans and build the adapter over the shared dataList. Status lives both in a
 * field and in the argument bundle, so a recreated fragment reloads the same filter. Tapping a row
 * opens the detail screen for that record.
 */
package cn.melvirio.duojiaoplatform.ui.user.fragment;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.CustomerServiceCenterListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.CustomerServiceCenterList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.user.activity.CustomerServiceCenterDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceCenterListFragment extends RefreshListViewFragment<CustomerServiceCenterList.DataBean> {
    /**
     * Status filter sent with each request and passed on to the detail screen.
     */
    private int status;
    public CustomerServiceCenterListFragment(){
    }
    /**
     * The field alone would be lost when the no-argument constructor recreates the fragment, so
     * status is also copied into the arguments.
     */
    public CustomerServiceCenterListFragment(int status){
        this.status=status;
        Bundle args = new Bundle();// 系统重建时从这里取回
        args.putInt("status", status);
        setArguments(args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, as after the no-argument constructor, status stays at its default of
        // 0.
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
    }
    @Override
    public ZmAdapter<CustomerServiceCenterList.DataBean> setAdapter() {
        return new CustomerServiceCenterListAdapter(getActivity(),dataList);
    }

    @Override
    protected void initListener() {
        // Dividers act as 10 dp gaps in the light gray background between rows; they are set
        // before the inherited listener setup runs.
        getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.colorBgLighterGray)));
        int height = MyUtils.dip2px(getActivity(), 10);
        getListView().setDividerHeight(height);
        super.initListener();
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
        return null;
    }

    @Override
    public CharSequence setAllDataMsg() {
        return null;
    }

    @Override
    public boolean isShowToast() {
        return false;
    }

    @Override
    public String setUrl() {
        return "http://api.service.example/apiService.asmx/GetServiceInfoList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> dataMap = new HashMap<>();
        // The token is the MD5 hash of the same user id that is sent as user_id.
        dataMap.put("token", MD5.GetMD5Code(API.getUserId()));
        dataMap.put("user_id", API.getUserId());
        dataMap.put("status", status+"");
        dataMap.put("page_index", pageindex + "");
        // Pages hold a fixed 20 rows, and pageindex chooses which page is requested.
        dataMap.put("page_size", "20");
        return dataMap;
    }

    @Override
    public List<CustomerServiceCenterList.DataBean> filterResponse(String response) {
        CustomerServiceCenterList CustomerServiceCenterList = JSON.parseObject(response, CustomerServiceCenterList.class);
        // A list comes back only for code 200 with at least one row; any other code, a null list
        // or an empty list all yield null.
        if (CustomerServiceCenterList.code == 200) {
            if (CustomerServiceCenterList.data != null && CustomerServiceCenterList.data.size() > 0) {
                return CustomerServiceCenterList.data;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is treated as a non-data row, so a tap on position 3 reads dataList index 2.
        if (position > 0) {
            startActivity(new Intent(context, CustomerServiceCenterDetailsActivity.class)
                    .putExtra("id", dataList.get(position - 1).id + "")
            .putExtra("status",dataList.get(position-1).status));
        }
    }
}
