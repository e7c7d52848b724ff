/*
 * Fills a pull-to-refresh list with comments addressed to the current user, through the hooks of
 * RefreshListViewFragment. The adapter wraps the inherited dataList, setUrl and setParams describe
 * the paged request, and filterResponse turns the reply JSON into rows. Each request is built from
 * API.getUserId() and the inherited pageindex as they are when setParams is called.
 */
package cn.melvirio.duojiaoplatform.ui.third.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.CommentsUserListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.UserCommentsList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsUserListFragment extends RefreshListViewFragment<UserCommentsList.DataBean> {
    @Override
    public ZmAdapter<UserCommentsList.DataBean> setAdapter() {
        return new CommentsUserListAdapter(getActivity(), dataList);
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
        return "暂无任何评论";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部评论";
    }

    @Override
    public String setUrl() {
        return "http://api.app.example/apiService.asmx/BBS10_GetBBSEvaluateMe";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // The token is the MD5 of the same user id sent as user_id, so the two always come from
        // one value.
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        // The page counter is sent as text, e.g. page 2 becomes "2".
        params.put("page_index", pageindex + "");
        return params;
    }

    @Override
    public List<UserCommentsList.DataBean> filterResponse(String json) {
        UserCommentsList mDataList = JSON.parseObject(json, UserCommentsList.class);
        // A code of 200 with an empty or missing list returns null, the same as an error code, so
        // this return value alone does not separate "no more comments" from a failed reply.
        if (mDataList.code == 200 && mDataList.data != null && mDataList.data.size() > 0) {
            return mDataList.data;
        } else {
            return null;
        }
    }

    @Override
    public void onItemClick(PullToRefreshListView l, AdapterView<?> parent, View v, int position, long id) {

    }

}
