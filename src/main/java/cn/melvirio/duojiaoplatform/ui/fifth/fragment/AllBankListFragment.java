/*
 * Pages through the bank list from the Bank_List service ten at a time. When a bank row is tapped,
 * it returns that bank to the hosting activity as RESULT_OK and closes it.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.AllBankListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.AllBankList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllBankListFragment extends RefreshListViewFragment<AllBankList.DataBean> {

    @Override
    public ZmAdapter<AllBankList.DataBean> setAdapter() {
        return new AllBankListAdapter(getActivity(), dataList);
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
        return "暂无任何银行";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部银行";
    }

    @Override
    public String setUrl() {
        return "http://api.shopservice.example/shopService.asmx/Bank_List";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // token is the MD5 of the operation name; pageindex is kept by the base fragment.
        params.put("token", MD5.GetMD5Code("Bank_List"));
        params.put("user_id", API.getUserId());
        params.put("page_index", pageindex + "");
        params.put("page_size", "10");
        return params;
    }

    @Override
    public List<AllBankList.DataBean> filterResponse(String response) {
        // A non-200 code, missing data or an empty page all yield null rather than an empty list.
        AllBankList allBankList = JSON.parseObject(response, AllBankList.class);
        if (allBankList.code == 200 && allBankList.data != null && allBankList.data.size() > 0) {
            return allBankList.data;
        }
        return null;
    }

    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions run one row ahead of the data, so position 0 is ignored and row n maps to
        // dataList.get(n - 1).
        if (position > 0) {
            getActivity()
                    .setResult(Activity.RESULT_OK, new Intent().putExtra("bankinfo", dataList.get(position - 1)));
            getActivity().finish();
        }
    }

}
