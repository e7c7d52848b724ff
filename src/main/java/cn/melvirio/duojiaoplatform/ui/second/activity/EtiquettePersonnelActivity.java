/*
 * Shows etiquette talent as swipeable tabs, one per top-level region returned by the province
 * endpoint. initData requests the list with parent_id 0. A 200 reply fills categoryList, reveals
 * the indicator and calls initColumnData, which makes one CategoryFragment per region and binds
 * the pager and tab indicator. Each page's view comes from its fragment, which is given the region
 * id before its view and data are built.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.PrivinceBean;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.ui.second.fragment.CategoryFragment;
import cn.melvirio.duojiaoplatform.ui.second.ndicator.TabPageIndicator;
import cn.melvirio.duojiaoplatform.utils.L;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  礼仪人才
 */
public class EtiquettePersonnelActivity extends BaseActivity {

    private TabPageIndicator indicator;
    private ViewPager mViewPager;
    /**
     * The source of the tabs: index i gives the title and id for page i.
     */
    private List<PrivinceBean> categoryList = new ArrayList<PrivinceBean>();
    private TabPageIndicatorAdapter adapter;
    /**
     * Kept index-aligned with categoryList, one fragment per category; the adapter reads both
     * lists by the same position.
     */
    private ArrayList<CategoryFragment> fragments = new ArrayList<CategoryFragment>();

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_etiquette_personnel);
        ((TextView)findViewById(R.id.title)).setText("礼仪人才");
    }

    @Override
    public void initViews() {
        indicator = (TabPageIndicator)findViewById(R.id.indicator);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        getEtiquetteProvince();
    }

    private void getEtiquetteProvince() {
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The token is the MD5 of the parent_id value sent alongside it.
            params.put("token", MD5.GetMD5Code("0"));
            params.put("parent_id","0");
            ShowDialog("");
            NetUtils.request("http://api.eventhub.example/apiService.asmx/Eti06_GetEtiquetteProvince", params
                    , Bean.class, new ResultFilter() {
                @Override
                public String handle(String json) {
                    L.i("城市列表返回json",json);
                    dismissDialog();
                    JSONObject obj = JSON.parseObject(json);
                    if (obj.getString("code").equals("200")) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        List<PrivinceBean> temp = JSON.parseArray(jsonArray.toJSONString(), PrivinceBean.class);
                        // Results are appended rather than replacing the list. The indicator and
                        // pages are set up only when at least one region came back, so an empty
                        // reply leaves the indicator as the layout declared it.
                        categoryList.addAll(temp);
                        if(categoryList.size()>0) {
                            if (categoryList.size() > 0) {
                                indicator.setVisibility(View.VISIBLE);
                            }
                            initColumnData();
                        }
                    }
                    return null;
                }
            }, new ResultListener<Bean>() {
                @Override
                public void onFilterError(String result) {
                    dismissDialog();
                }

                @Override
                public void onSuccess(List<Bean> temp) {
                    dismissDialog();
                }

                @Override
                public void onError(VolleyError error) {
                    dismissDialog();
                }
            });
        }else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    private void initColumnData() {
        for (int i = 0; i < categoryList.size(); i++) {
            // These fragments are never attached through a FragmentManager; they serve only as
            // builders for page views in the adapter below.
            CategoryFragment fragment=new CategoryFragment(mActivity);
            fragments.add(fragment);
        }
        adapter = new TabPageIndicatorAdapter();
        // The adapter is set before setViewPager, so the pager already reports its pages and
        // titles when the indicator binds to it.
        mViewPager.setAdapter(adapter);
        indicator.setViewPager(mViewPager);
    }

    /**
     * Page count and titles come from categoryList. Each page is the raw view built by the
     * matching fragment, and that view is also the key object, which is why isViewFromObject
     * compares by identity and destroyItem removes the view directly.
     */
    class TabPageIndicatorAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CategoryFragment fragment = fragments.get(position);
            // The region id must be set before onCreateThisView and initData, which run again
            // every time the pager recreates this page.
            fragment.id = categoryList.get(position).id;
            View view = fragment.onCreateThisView();
            fragment.initData();
            container.addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).name;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
