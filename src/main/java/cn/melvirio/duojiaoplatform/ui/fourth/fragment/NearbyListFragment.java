/*
 * Pages a recruitment list near the user's current coordinates, with filters that differ by
 * backend. Callers set filters through one of the confirmNearbyFilter overloads, which store them
 * and refresh. setParams then sends type for the Eti backend, or where, time, job and salary for
 * the Job backend. The base RefreshListViewFragment uses setUrl, setParams and filterResponse to
 * fill dataList for the adapter. Tapping a row opens the poster's details, and the static
 * isRefresh flag requests one reload on resume.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.NearbyListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.NearbyList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyListFragment extends RefreshListViewFragment<NearbyList.DataBean> {

    public static boolean isRefresh;
    /**
     * Job-backend filter defaults, sent until confirmNearbyFilter changes them: where "all", time
     * 4, job 0, salary 0.
     */
    private String where = "all";
    private int time = 4;
    private int job = 0;
    private int salary = 0;
    /**
     * Eti-backend filter; it stays 0 until confirmNearbyFilter(int) sets it.
     */
    private int type;
    private boolean isEti;// true Eti api false Job api

    public NearbyListFragment(boolean isEti) {
        this.isEti = isEti;
    }

    /**
     * Stores the Job-backend filters and reloads the list so they take effect; setParams ignores
     * these values when isEti is true.
     */
    public void confirmNearbyFilter(String where, int time, int job,
                                    int salary) {
        this.where = where;
        this.time = time;
        this.job = job;
        this.salary = salary;
        onRefresh(getPullToRefreshListView());
    }

    /**
     * Sets the Eti-backend filter and reloads; setParams does not send this value when isEti is
     * false.
     */
    public void confirmNearbyFilter(int type) {
        this.type = type;
        onRefresh(getPullToRefreshListView());
    }

    @Override
    public ZmAdapter<NearbyList.DataBean> setAdapter() {
        return new NearbyListAdapter(getActivity(), dataList, isEti);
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
        return "附近暂无动态";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载附近全部动态";
    }

    @Override
    public String setUrl() {
        return isEti ? "http://api.jobhub.example/etiService.asmx/Eti01_GetRecruitmentList"
                : "http://api.jobhub.example/apiService.asmx/Job01_GetRecruitmentList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        params.put("longitude", DuoJiaoApp.longitude + "");
        params.put("latitude", DuoJiaoApp.latitude + "");
        // Only one filter set is sent: with isEti true the four Job filters are left out, and with
        // it false type is left out.
        if (isEti) {
            params.put("type", type + "");
        } else {
            params.put("where", where);
            params.put("time", time + "");
            params.put("job", job + "");
            params.put("salary", salary + "");
        }
        params.put("page_index", pageindex + "");
        return params;
    }

    @Override
    public List<NearbyList.DataBean> filterResponse(String response) {
        NearbyList nearbyList = JSON.parseObject(response, NearbyList.class);
        // Null for a non-200 code or an empty page.
        if (nearbyList.code == 200) {
            if (nearbyList.data != null && nearbyList.data.size() > 0) {
                return nearbyList.data;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
        // Position n maps to dataList index n - 1, and that row's user_id opens the details
        // screen.
        if (position > 0) {
            FriendDetailsActivity.startFriendActivity(context, dataList.get(position - 1).user_id + "", isEti);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag: the first instance to resume after it is set reloads and clears it.
        if (isRefresh) {
            isRefresh = false;
            onRefresh(getPullToRefreshListView());
        }
    }
}
