/*
 * Configures a RefreshGridViewFragment to show the user's browsing footprint as a two-column grid
 * with no spacing. The overrides supply the request URL, the paging parameters, the no-data and
 * all-loaded messages, and an adapter over the inherited dataList. filterResponse turns a raw
 * response into that page's items. It returns null when the code is not 200 or the data is missing
 * or empty. Tapping an item opens GoodsDetailActivity for that item's goods.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.MyTrackListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.MyTrackList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshGridViewFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTrackListFragment extends RefreshGridViewFragment<MyTrackList.DataBean> {

    @Override
    public int initHorizontalSpacing() {
        return 0;
    }

    @Override
    public int initVerticalSpacing() {
        return 0;
    }

    @Override
    public int initNumColumns() {
        return 2;
    }

    @Override
    public ZmAdapter<MyTrackList.DataBean> setAdapter() {
        // The adapter wraps the inherited dataList itself rather than a copy of it.
        return new MyTrackListAdapter(getActivity(), dataList);
    }

    @Override
    public View setEmptyView() {
        // Returning null supplies no custom empty view.
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public CharSequence setNoDataMsg() {
        return "暂无任何足迹";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部足迹";
    }

    @Override
    public String setUrl() {
        return "http://api.shop-platform.example/shopService.asmx/Track_List";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The token is the MD5 of the service method name; pageindex is the inherited page
        // counter.
        params.put("token", MD5.GetMD5Code("Track_List"));
        params.put("user_id", API.getUserId());
        params.put("page_index", pageindex + "");
        params.put("page_size", 10 + "");
        return params;
    }

    @Override
    public List<MyTrackList.DataBean> filterResponse(String response) {
        MyTrackList trackList = JSON.parseObject(response, MyTrackList.class);
        // For example, code 200 with an empty data array yields null, exactly like a non-200 code.
        if (trackList.code == 200 && trackList.data != null && trackList.data.size() > 0) {
            return trackList.data;
        }
        return null;
    }

    @Override
    public void onItemClick(PullToRefreshGridView refreshView, AdapterView<?> parent, View view, int position, long id) {
        // position indexes dataList directly; goods_id is converted to a string for the "id"
        // extra.
        startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id", dataList.get(position).goods_id + ""));
    }
}
