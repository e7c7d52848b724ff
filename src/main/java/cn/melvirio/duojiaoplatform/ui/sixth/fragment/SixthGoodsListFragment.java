/*
 * Shows a paged pull-to-refresh list of goods, fetched either by category (type 1) or by search
 * keyword (type 2), by giving RefreshListViewFragment the endpoint, the request parameters, the
 * adapter and the JSON parsing. The shopping-cart bottom view is linked both ways: the adapter
 * receives it, and the view is handed this fragment. initData skips the first load while the
 * filter for the current type is unset. refreshByCategoryId and refreshByKey store the filter and
 * trigger a refresh, and every resume refreshes again.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.SixthGoodsListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SixthGoodsDetailsActivity;
import cn.melvirio.duojiaoplatform.widget.ShopCarBottomView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第六大区 - 商品列表页
 */
public class SixthGoodsListFragment extends RefreshListViewFragment<SixthGoodsList.DataBean> {

    /**
     * 1:根据商品分类获取商品列表
     * 2:根据关键搜索商品列表
     */
    private int type;
    /**
     * Only the value that matches type is read: categoryId for type 1 and key for type 2.
     */
    private String categoryId, key;//商品分类id；关键词

    private ShopCarBottomView mShopCarBottomView;

    public SixthGoodsListFragment() {
    }

    /**
     * Registers this fragment with the bottom view, so shopCarBottomView must not be null; the
     * no-arg constructor leaves type at 0, for which setUrl returns null and setParams adds no
     * token or filter.
     */
    public SixthGoodsListFragment(int type, ShopCarBottomView shopCarBottomView) {
        this.type = type;
        this.mShopCarBottomView = shopCarBottomView;
        mShopCarBottomView.setFragment(this);
    }

    @Override
    public ZmAdapter<SixthGoodsList.DataBean> setAdapter() {
        return new SixthGoodsListAdapter(getActivity(), dataList, mShopCarBottomView);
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
    public void initData() {
        // The empty branches skip the base-class load while the filter needed by the current type
        // is null or empty; any other type, including 0, falls through to super.initData.
        if (type == 1 && TextUtils.isEmpty(categoryId)) {

        } else if (type == 2 && TextUtils.isEmpty(key)) {

        } else {
            super.initData();
        }
    }

    public void refreshByCategoryId(String categoryId) {
        // Ignored unless this fragment was built for category mode, so a category change never
        // overwrites a search list.
        if (type == 1) {
            this.categoryId = categoryId;
            onRefresh(getPullToRefreshListView());
        }
    }

    public void refreshByKey(String key) {
        if (type == 2) {
            this.key = key;
            onRefresh(getPullToRefreshListView());
        }
    }

    @Override
    public CharSequence setNoDataMsg() {
        return "暂无任何商品";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部商品";
    }

    @Override
    public String setUrl() {
        if (type == 1) {
            return "http://api.shop.example/shopService.asmx/sh_Goods_ByCategory";
        } else if (type == 2) {
            return "http://api.shop.example/shopService.asmx/sh_Goods_BySearch";
        }
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", API.getUserId());
        // pageindex is kept by the base class; the page size is fixed at 10 items per request.
        params.put("page_index", pageindex + "");
        params.put("page_size", "10");
        if (type == 1) {
            // The token is the MD5 of the endpoint's own name, so it has to change together with
            // the name in setUrl.
            params.put("token", MD5.GetMD5Code("sh_Goods_ByCategory"));
            params.put("category_id", categoryId + "");
        } else if (type == 2) {
            params.put("token", MD5.GetMD5Code("sh_Goods_BySearch"));
            params.put("search_str", key);
        }
        return params;
    }

    @Override
    public List<SixthGoodsList.DataBean> filterResponse(String json) {
        SixthGoodsList response = JSON.parseObject(json, SixthGoodsList.class);
        // A non-200 code, missing data and zero items all return null, so the base class sees the
        // three cases alike.
        return response.code == 200 && response.data != null && response.data.size() > 0 ? response.data : null;
    }

    @Override
    public void onItemClick(PullToRefreshListView parent, AdapterView<?> view, View v, int position, long id) {
        // The data index is position - 1, so list positions run one ahead of dataList: a tap on
        // position 3 opens dataList.get(2), and position 0 is ignored.
        if (position > 0) {
            startActivity(new Intent(context, SixthGoodsDetailsActivity.class)
                    .putExtra("goods_id", dataList.get(position - 1).id + ""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so changes made on the details screen show when the user
        // comes back.
        onRefresh(getPullToRefreshListView());
    }
}
