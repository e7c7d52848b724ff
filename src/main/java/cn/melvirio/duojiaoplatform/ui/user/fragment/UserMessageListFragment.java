/*
 * Shows the user's messages as a paged pull-to-refresh list. The base fragment requests setUrl
 * with setParams, turns the reply into beans through filterResponse, and fills dataList for the
 * adapter. This class also supplies the texts shown when there are no messages and when every page
 * is loaded. Tapping a message opens its details by id.
 */
package cn.melvirio.duojiaoplatform.ui.user.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.UserMessageListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.UserMessageList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserMessageDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMessageListFragment extends RefreshListViewFragment<UserMessageList.DataBean> {

    @Override
    public ZmAdapter<UserMessageList.DataBean> setAdapter() {
        return new UserMessageListAdapter(getActivity(), dataList);
    }

    @Override
    public View setEmptyView() {
        // 使用默认视图
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return true;// 能否下拉刷新
    }

    @Override
    public CharSequence setNoDataMsg() {
        return "暂无任何消息";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部消息";
    }

    @Override
    public String setUrl() {
        return "http://api.service.example/apiService.asmx/Common10_GetMessageList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("token", MD5.GetMD5Code(API.getUserId()));
        dataMap.put("user_id", API.getUserId());
        // No page size is sent here, unlike the service list, so how many messages a page holds is
        // left to the server.
        dataMap.put("page_index", pageindex + "");
        return dataMap;
    }

    @Override
    public List<UserMessageList.DataBean> filterResponse(String response) {
        UserMessageList userMessageList = JSON.parseObject(response, UserMessageList.class);
        // Returns null for a non-200 code and for an empty or missing data list alike.
        if (userMessageList.code == 200) {
            if (userMessageList.data != null && userMessageList.data.size() > 0) {
                return userMessageList.data;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header, so position n opens dataList.get(n - 1).
        if (position > 0) {
            startActivity(new Intent(context, UserMessageDetailsActivity.class)
                .putExtra("id", dataList.get(position - 1).id + ""));
        }
    }
}
