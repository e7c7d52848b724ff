/*
 * Shows a pull-to-refresh, paged list of recruitment dynamics and opens the detail screen for a
 * tapped row. The base-class hooks pick the Eti or Job endpoint from isEti, send paging and
 * location parameters, and parse the JSON reply into rows. A static isRefresh flag makes the next
 * resume of any instance reload the list.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.JobDynamicAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.JobDynamic;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 招工应聘动态 */
public class JobDynamicFragment extends RefreshListViewFragment<JobDynamic.DataBean> {

    /**
     * Shared across instances and cleared in onResume before the reload, so each request reloads
     * the list once.
     */
    public static boolean isRefresh;
    private boolean isEti;// true Eti api false Job api

    /**
     * Instances that the framework builds through this constructor use the Job endpoint, because
     * isEti stays false.
     */
    public JobDynamicFragment() {
    }

    public JobDynamicFragment(boolean isEti) {
        this.isEti = isEti;
    }

    @Override
    public ZmAdapter<JobDynamic.DataBean> setAdapter() {
        return new JobDynamicAdapter(getActivity(), dataList, isEti);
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
        return "暂无任何动态";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部动态";
    }

    @Override
    public String setUrl() {
        return isEti ? "http://api.jobhub.example/etiService.asmx/Eti09_GetRecruitmentDynamic"
                : "http://api.jobhub.example/apiService.asmx/Job09_GetRecruitmentDynamic";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        params.put("page_index", pageindex + "");
        // Coordinates are read from the app-wide DuoJiaoApp fields each time parameters are built,
        // so every page request sends the values current at that moment.
        params.put("longitude", DuoJiaoApp.longitude + "");
        params.put("latitude", DuoJiaoApp.latitude + "");
        return params;
    }

    @Override
    public List<JobDynamic.DataBean> filterResponse(String response) {
        JobDynamic jobDynamic = JSON.parseObject(response, JobDynamic.class);
        // A non-200 code, null data and an empty list all yield null.
        if (jobDynamic.code == 200) {
            if (jobDynamic.data != null && jobDynamic.data.size() > 0) {
                return jobDynamic.data;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and indexes shift down by one. Position 2 opens the item at
        // dataList index 1, passing its id as a string together with isEti.
        if (position > 0) {
            startActivity(new Intent(getActivity(),
                    MessageDynamicDetailsActivity.class)
                    .putExtra("id", dataList.get(position - 1).id + "")
                    .putExtra("isEti", isEti));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            isRefresh = false;
            onRefresh(getPullToRefreshListView());
        }
    }
}
