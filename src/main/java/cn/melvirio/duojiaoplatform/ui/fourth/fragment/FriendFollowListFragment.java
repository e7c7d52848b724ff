/*
 * Shows a pull-to-refresh, paged list of follow relations for the current user, and lets the user
 * follow someone from a row. The RefreshListViewFragment overrides pick the endpoint from type and
 * isEti, build paged parameters and turn the JSON reply into list rows. The adapter calls back
 * into onAddFollow, which posts a follow request and reloads the list when it succeeds. A static
 * isRefresh flag lets other code ask for a reload the next time any instance resumes.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.FriendFollowListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.FriendFollowList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendFollowListFragment extends RefreshListViewFragment<FriendFollowList.DataBean> implements
        FriendFollowListAdapter.OnFriendFollowListener {

    /**
     * Shared by every instance. onResume clears it before reloading, so one request causes one
     * reload.
     */
    public static boolean isRefresh;
    private int type;// 1 我的关注 2 关注我的
    private boolean isEti;// true Eti api false Job api

    /**
     * A public no-arg constructor lets the framework recreate the fragment. Instances built this
     * way keep type 0 and isEti false.
     */
    public FriendFollowListFragment() {
    }

    public FriendFollowListFragment(int type, boolean isEti) {
        this.type = type;
        this.isEti = isEti;
    }

    @Override
    public ZmAdapter<FriendFollowList.DataBean> setAdapter() {
        FriendFollowListAdapter adapter = new FriendFollowListAdapter(getActivity(), dataList, type, isEti);
        // Registers this fragment so that follow taps in a row reach onAddFollow.
        adapter.setOnFriendFollowListener(this);
        return adapter;
    }

    @Override
    public void onAddFollow(FriendFollowList.DataBean t) {
        // Without a connection, no dialog is shown and no request is sent; only the network helper
        // is called.
        if (ZmNetUtils.isNetworkConnect(context)) {
            ShowDialog("正在关注，请稍后...");
            Map<String, String> params = new HashMap<>();
            // The token is the MD5 of the user id, the same scheme that setParams uses.
            params.put("token", MD5.GetMD5Code(API.getUserId()));
            params.put("user_id", API.getUserId());
            params.put("to_user_id", t.user_id + "");
            params.put("method", "add");
            // isEti chooses between the two services for the same follow action.
            ZmStringRequest request = new ZmStringRequest(isEti ? "http://api.jobhub.example/etiService.asmx/Eti12_DoFollow" :
                    "http://api.jobhub.example/apiService.asmx/Job12_DoFollow", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    AtyUtils.i("关注", response);
                    Bean bean = JSON.parseObject(response, Bean.class);
                    AtyUtils.showShort(context, bean.message, false);
                    // Only a 200 code reloads the list, while the server message is shown either
                    // way.
                    if (bean.code == 200) {
                        onRefresh(getPullToRefreshListView());
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is also dismissed here, so it closes whether the request succeeds
                    // or fails.
                    dismissDialog();
                    AtyUtils.i("关注", error.toString());
                    AtyUtils.showShort(context, "关注失败，请稍后再试！", false);
                }
            });
            ZmNetUtils.request(request);
        } else {
            ZmNetUtils.setNetworkConnect(context);
        }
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
        return "暂无任何关注";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部关注";
    }

    @Override
    public String setUrl() {
        if (type == 1) {
            return isEti ? "http://api.jobhub.example/etiService.asmx/Eti16_GetMyFollow"
                    : "http://api.jobhub.example/apiService.asmx/Job16_GetMyFollow";
        } else if (type == 2) {
            return isEti ? "http://api.jobhub.example/etiService.asmx/Eti17_GetFollowMe"
                    : "http://api.jobhub.example/apiService.asmx/Job17_GetFollowMe";
        }
        // Any other type, including 0 from the no-arg constructor, yields null.
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        // pageindex, an inherited field, is sent as text to choose which page the server returns.
        params.put("page_index", pageindex + "");
        return params;
    }

    @Override
    public List<FriendFollowList.DataBean> filterResponse(String response) {
        FriendFollowList friendFollowList = JSON.parseObject(response, FriendFollowList.class);
        if (friendFollowList.code == 200) {
            if (friendFollowList.data != null && friendFollowList.data.size() > 0) {
                return friendFollowList.data;
            }
        }
        // A non-200 code, null data and an empty list all return null, so the caller cannot tell
        // these cases apart.
        return null;
    }

    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the rest shift down by one: tapping position 3 opens the
        // friend at dataList index 2.
        if (position > 0) {
            FriendFollowList.DataBean data = dataList.get(position - 1);
            FriendDetailsActivity.startFriendActivity(getActivity(), data.user_id + "", isEti);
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
