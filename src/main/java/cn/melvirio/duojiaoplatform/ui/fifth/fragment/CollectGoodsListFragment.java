/*
 * Shows the user's goods favourites in pages of ten and opens the detail screen for a tapped item.
 * Loading happens only when the host UserCollectionActivity reports type 1. A static flag lets
 * other code request a reload the next time this fragment resumes.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.CollectGoodsListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.CollectGoodsList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.UserCollectionActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectGoodsListFragment extends RefreshListViewFragment<CollectGoodsList.DataBean> {

    /**
     * Shared across instances and consumed once in onResume.
     */
    public static boolean isRefresh;

    @Override
    public void initData() {
        // The host must be a UserCollectionActivity, or the cast fails. Any type other than 1
        // skips the initial load.
        if (((UserCollectionActivity) getActivity()).type == 1) {
            super.initData();
        }
    }

    @Override
    public ZmAdapter<CollectGoodsList.DataBean> setAdapter() {
        return new CollectGoodsListAdapter(getActivity(), dataList);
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
        return "暂无商品收藏";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部商品收藏";
    }

    @Override
    public String setUrl() {
        return "http://api.shopservice.example/shopService.asmx/Collection_List";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code("Collection_List"));
        params.put("user_id", API.getUserId());
        // type "1" limits the collection list to goods.
        params.put("type", "1");
        params.put("page_index", pageindex + "");
        params.put("page_size", "10");
        return params;
    }

    @Override
    public List<CollectGoodsList.DataBean> filterResponse(String response) {
        CollectGoodsList collectGoodsList = JSON.parseObject(response, CollectGoodsList.class);
        // Non-200 codes and empty or missing data give null.
        if (collectGoodsList.code == 200 && collectGoodsList.data != null && collectGoodsList.data.size() > 0) {
            return collectGoodsList.data;
        }
        return null;
    }

    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is not a data row, so row n opens dataList.get(n - 1) with its goods_id as
        // the "id" extra.
        if (position > 0)
            startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id",
                    dataList.get(position - 1).goods_id + ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            // Cleared before the refresh, so one request triggers one reload.
            isRefresh = false;
            onRefresh(getPullToRefreshListView());
        }
    }

}
