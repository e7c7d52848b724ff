/*
 * Pages the current user's own recruitment posts from either backend and offers a selection mode
 * on them. The base RefreshListViewFragment loads pages into dataList through setUrl, setParams
 * and filterResponse, and SelfDynamicAdapter shares that list. setChecked and getSelectedData pass
 * through to the adapter, so they only act once the base class has created it. Tapping a row opens
 * its detail screen, and the static isRefresh flag triggers one reload on resume.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.SelfDynamicAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.SelfDynamicList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfDynamicFragment extends RefreshListViewFragment<SelfDynamicList.DataBean> {

    public static boolean isRefresh;
    private boolean isEti;// true Eti api false Job api

    public SelfDynamicFragment(boolean isEti) {
        this.isEti = isEti;
    }

    /**
     * Does nothing while adapter is null or is not a SelfDynamicAdapter.
     */
    public void setChecked(boolean isChecked) {
        if (adapter != null && adapter instanceof SelfDynamicAdapter) {
            ((SelfDynamicAdapter) adapter).setChecked(isChecked);
        }
    }

    /**
     * Returns null while the adapter is missing, a case callers must tell apart from an empty
     * selection.
     */
    public List<SelfDynamicList.DataBean> getSelectedData() {
        if (adapter != null && adapter instanceof SelfDynamicAdapter) {
            return ((SelfDynamicAdapter) adapter).getSelectedData();
        }
        return null;
    }

    @Override
    public ZmAdapter<SelfDynamicList.DataBean> setAdapter() {
        // Built over the shared dataList, so selections refer to the rows loaded so far.
        return new SelfDynamicAdapter(getActivity(), dataList, isEti);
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
        return isEti ? "http://api.jobhub.example/etiService.asmx/Eti23_GetMyRecruitment"
                : "http://api.jobhub.example/apiService.asmx/Job23_GetMyRecruitment";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        // Only the user and the page are sent: no location and no filter.
        params.put("page_index", pageindex + "");
        return params;
    }

    @Override
    public List<SelfDynamicList.DataBean> filterResponse(String response) {
        SelfDynamicList selfDynamicList = JSON.parseObject(response, SelfDynamicList.class);
        // Null for a non-200 code or an empty page.
        if (selfDynamicList.code == 200) {
            if (selfDynamicList.data != null && selfDynamicList.data.size() > 0) {
                return selfDynamicList.data;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
        // Position n maps to dataList index n - 1; position 0 is ignored.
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
        // Cleared before the reload, so each set of the flag gives one refresh.
        if (isRefresh) {
            isRefresh = false;
            onRefresh(getPullToRefreshListView());
        }
    }
}
