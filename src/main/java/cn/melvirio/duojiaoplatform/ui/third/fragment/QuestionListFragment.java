/*
 * Shows a paged pull-to-refresh list of questions, supplying the adapter, request URL, parameters
 * and reply parsing to RefreshListViewFragment through its hooks. Unlike a per-user list, the
 * request carries no user id, and its token comes from the page index alone. Other code can set
 * the static isRefreshQuestionList flag so that the next onResume calls onRefresh once.
 */
package cn.melvirio.duojiaoplatform.ui.third.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.QuestionListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.QuestionList;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionListFragment extends RefreshListViewFragment<QuestionList.DataBean> {

    /**
     * Static, so it is shared by every instance and only reset in onResume; a single request is
     * used up by whichever instance resumes first.
     */
    public static boolean isRefreshQuestionList;

    @Override
    public ZmAdapter<QuestionList.DataBean> setAdapter() {
        return new QuestionListAdapter(getActivity(), dataList);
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
        return "暂无任何问题";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部问题";
    }

    @Override
    public String setUrl() {
        return "http://api.app.example/apiService.asmx/BBS15_GetQuestionList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // The token is the MD5 of the page number text, so it differs per page, e.g. page 3 hashes
        // "3".
        params.put("token", MD5.GetMD5Code(pageindex + ""));
        params.put("page_index", pageindex + "");
        return params;
    }

    @Override
    public List<QuestionList.DataBean> filterResponse(String json) {
        QuestionList mDataList = JSON.parseObject(json, QuestionList.class);
        // Null is returned alike for a non-200 code, missing data or an empty page.
        if (mDataList.code == 200 && mDataList.data != null && mDataList.data.size() > 0) {
            return mDataList.data;
        } else {
            return null;
        }
    }

    @Override
    public void onItemClick(PullToRefreshListView l, AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public void onResume() {
        // The flag is cleared before refreshing so a later resume does not refresh again, and the
        // refresh starts before super.onResume() runs.
        if (isRefreshQuestionList) {
            isRefreshQuestionList = false;
            onRefresh(getPullToRefreshListView());
        }
        super.onResume();
    }

}
