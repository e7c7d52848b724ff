/*
 * Builds the etiquette centre home screen from three independent requests started in initData: a
 * banner carousel, a grid of recommended people, and a paged list of followed dynamics inside a
 * pull-to-refresh scroll view. Pulling down resets pageindex to 1 and clears the list, and pulling
 * up advances pageindex. Both gestures end in getMyFollowDynamic, whose reply is appended to
 * followDynamiclist and pushed to the list adapter. Header buttons open the introduction,
 * registration, talent and personal centre screens, and the sign-in button posts a sign-in request
 * for DuoJiaoApp.mID.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.weight.CircularImage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.DuojiaoWebActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.DynamicAdapter;
import cn.melvirio.duojiaoplatform.adapter.RecommendAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.BannerBean;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.EtiquetteRecommend;
import cn.melvirio.duojiaoplatform.bean.FollowDynamic;
import cn.melvirio.duojiaoplatform.bean.RollViewBean;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobAdDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.L;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.utils.ToastUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollGridView;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;
import cn.melvirio.duojiaoplatform.widget.RollViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtiquetteCenterActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private ScrollView scrollView;
    private RollViewPager mRollViewPager;
    private LinearLayout mLinearLayout;
    private CircularImage avatar;
    private TextView tv_introduce, tv_register, tv_sign, tv_more;
    private NoScrollGridView gridView;
    private NoScrollListView listview;
    /**
     * The 1-based page requested from the followed-dynamics endpoint. refreshdata resets it,
     * loadMore advances it, and onError steps it back.
     */
    private int pageindex = 1;
    /**
     * Created on the first dynamics reply and reused afterwards.
     */
    private  DynamicAdapter adapter;
    /**
     * Filled by getEtiquetteRecommend. The grid's item clicks index into this list by position, so
     * it must stay in the grid adapter's order.
     */
    private List<EtiquetteRecommend> etiquetteRecommendlist = new ArrayList<EtiquetteRecommend>();
    /**
     * Accumulates every page loaded since the last refresh; refreshdata empties it.
     */
    private List<FollowDynamic> followDynamiclist = new ArrayList<FollowDynamic>();
    private List<BannerBean> banners = new ArrayList<BannerBean>();

    @Override
    public void onCreateThisActivity() {

        setContentView(R.layout.activity_etiquette_center);
    }

    @Override
    public void initViews() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        // BOTH turns on the pull-down gesture (refreshdata) and the pull-up gesture (loadMore),
        // which the listener set below handles.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView = mScrollView.getRefreshableView();
        scrollView.smoothScrollTo(0, 20);
        mRollViewPager = (RollViewPager) findViewById(R.id.mRollViewPager);
        avatar = (CircularImage) findViewById(R.id.avatar);
        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_more = (TextView) findViewById(R.id.tv_more);
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        listview = (NoScrollListView) findViewById(R.id.listview);
        avatar.setOnClickListener(this);
        tv_introduce.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        tv_more.setOnClickListener(this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadMore();
            }
        });
        // The avatar URL is read from the user_avatar preference, and user_info_avatar_default is
        // passed as the placeholder image.
        DuoJiaoApp.imageLoader.loadImage((String) SpUtils.getData(mActivity,"user_avatar",""),avatar,R.drawable.user_info_avatar_default);
    }

    /**
     * Advances to the next page before requesting it. If the request then fails with a transport
     * error, onError steps pageindex back so the same page is requested on the next pull. For
     * example, pageindex 2 becomes 3, a network error returns it to 2, and the next pull-up asks
     * for 3 again.
     */
    protected void loadMore() {
        pageindex ++;
        getDynamicList();
    }

    /**
     * Starts over from page 1. The list is cleared before the request goes out, so the first page
     * replaces the old entries rather than following them.
     */
    protected void refreshdata() {
        pageindex=1;
        followDynamiclist.clear();
        getDynamicList();
    }

    /**
     * Single entry point for the dynamics request, shared by refresh and load-more.
     */
    private void getDynamicList() {
        getMyFollowDynamic();
    }

    /**
     * The three requests run independently, and each one shows and dismisses the progress dialog
     * on its own.
     */
    @Override
    public void initData() {
        L.i(" MD5.GetMD5Code", MD5.GetMD5Code("10000000000"));
        getBanner();
        getEtiquetteRecommend();
        refreshdata();
    }

    /**
     * Posts user_id and page_index for the current user, with the MD5 of the user ID as the token.
     */
    private void getMyFollowDynamic(){
        HashMap<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));
        params.put("user_id", DuoJiaoApp.mID);
        params.put("page_index", pageindex + "");
        ShowDialog("");
        NetUtils.request("http://api.eventhub.example/apiService.asmx/Eti12_GetMyFollowDynamic", params
                , Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                L.i("关注动态json",json);
                dismissDialog();
                // The refresh indicator is stopped as soon as any reply arrives, whatever code it
                // carries.
                mScrollView.onRefreshComplete();
                JSONObject obj = JSON.parseObject(json);
                if (obj.getString("code").equals("200")) {
                    JSONArray jsonArray = obj.getJSONArray("data");
                    // The data array is serialised again and parsed into FollowDynamic objects,
                    // then appended, so pages accumulate in request order.
                    List<FollowDynamic> temp = JSON.parseArray(jsonArray.toJSONString(), FollowDynamic.class);
                    followDynamiclist.addAll(temp);
                }else{
                    // A non-200 code leaves the list untouched. The all-loaded toast is shown only
                    // when earlier pages are already displayed, so an empty first page stays
                    // silent. pageindex is not stepped back on this path.
                    if(followDynamiclist.size()==0){
                        mScrollView.onRefreshComplete();
                    }else{
                        mScrollView.onRefreshComplete();
                        ToastUtils.showToast(mActivity,"已加载全部");
                    }
                }
                // Runs for both outcomes, so the adapter is created on the first reply even when
                // that reply carries no data.
                initDynamiclist();
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onFilterError(String result) {
                mScrollView.onRefreshComplete();
                dismissDialog();
            }

            @Override
            public void onSuccess(List<Bean> temp) {
                dismissDialog();
                mScrollView.onRefreshComplete();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                mScrollView.onRefreshComplete();
                // Only transport errors undo loadMore's increment, and page 1 is never
                // decremented.
                if (pageindex > 1) {
                    pageindex--;
                }
            }
        });
    }

    /**
     * The first call binds a DynamicAdapter built on followDynamiclist. Later calls notify the
     * existing adapter and pass it the same list through setdata.
     */
    protected void initDynamiclist() {
        if(adapter==null){
            adapter = new DynamicAdapter (mActivity, followDynamiclist);
            listview.setAdapter(adapter);
        }else{
            adapter. notifyDataSetChanged();
            adapter.setdata(followDynamiclist);
        }
    }

    /**
     * The token is the MD5 of the method name. Unlike getBanner, this method makes no network
     * check before sending.
     */
    private void getEtiquetteRecommend() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", MD5.GetMD5Code("Eti05_GetEtiquetteRecommend"));
        ShowDialog("");
        NetUtils.request("http://api.eventhub.example/apiService.asmx/Eti05_GetEtiquetteRecommend", params
                , Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                L.i("礼仪推荐json",json);
                dismissDialog();
                JSONObject obj = JSON.parseObject(json);
                if (obj.getString("code").equals("200")) {
                    JSONArray jsonArray = obj.getJSONArray("data");
                    List<EtiquetteRecommend> temp = JSON.parseArray(jsonArray.toJSONString(), EtiquetteRecommend.class);
                    // Results are appended, so the list holds one entry per item from each
                    // successful call.
                    etiquetteRecommendlist.addAll(temp);
                }
                initRecommendlist();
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
    }

    /**
     * A new RecommendAdapter and click listener are installed on every reply, including non-200
     * replies, replacing whatever the grid showed.
     */
    protected void initRecommendlist() {
        RecommendAdapter recommendAdapter = new RecommendAdapter (mActivity, etiquetteRecommendlist);
        gridView.setAdapter(recommendAdapter );
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item's id is passed as to_user_id, looked up by grid position in
                // etiquetteRecommendlist.
                startActivity(new Intent(mActivity, PersonnelActivity.class).putExtra("to_user_id", etiquetteRecommendlist
                        .get(position).id));
            }
        });
    }

    private void getBanner() {
        // Existing carousel pages are removed before the network check, so with no connection the
        // carousel stays empty.
        mRollViewPager.removeAllViews();//先清除轮播图
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            ShowDialog("");
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", MD5.GetMD5Code("Eti01_GetEtiquetteAdR"));
            ZmNetUtils.request(new ZmStringRequest("http://api.eventhub.example/apiService.asmx/Eti01_GetEtiquetteAdR",
                    params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    AtyUtils.i("社区论坛轮播图", response);
                    RollViewBean rollViewBean = JSON.parseObject(response, RollViewBean.class);
                    // Pages are built only for code 200 with a non-empty data list. Any other
                    // reply shows the server message as a short toast.
                    if (rollViewBean.code == 200 && rollViewBean.data != null && rollViewBean.data.size() > 0) {
                            List<ImageView> imageList = new ArrayList<>();
                            for (int i = 0; i < rollViewBean.data.size(); i++) {
                                // Declared final so that each click listener captures its own
                                // banner entry.
                                final RollViewBean.DataBean data = rollViewBean.data.get(i);
                                ImageView iv = new ImageView(mActivity);
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                DuoJiaoApp.imageLoader.loadImage(data.img_url, iv);
                                iv.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Type 1 opens the web page in DuojiaoWebActivity only
                                        // when data_url is non-empty. Type 2 opens the job ad,
                                        // with data_id passed as a string. Any other type does
                                        // nothing on click.
                                        switch (data.type) {
                                            case 1:// 网页广告
                                                if (!TextUtils.isEmpty(data.data_url)) {
                                                    startActivity(new Intent(mActivity, DuojiaoWebActivity.class)
                                                            .putExtra("title", data.title)
                                                            .putExtra("url", data.data_url));
                                                }
                                                break;
                                            case 2:// 招聘广告
                                                startActivity(new Intent(mActivity, JobAdDetailsActivity.class)
                                                        .putExtra("title", data.title)
                                                        .putExtra("id", data.data_id + ""));
                                                break;
                                        }
                                    }
                                });
                                imageList.add(iv);
                            }
                            if (imageList.size() > 0) {
                                ZmImageAdapter adapter = new ZmImageAdapter(imageList);
                                mRollViewPager.setMyAdapter(adapter);
                                // initPointList is given mLinearLayout and the same page count
                                // that the adapter holds.
                                mRollViewPager.initPointList(imageList.size(), mLinearLayout);
                            }
                    } else {
                        AtyUtils.showShort(mActivity, rollViewBean.message, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    dismissDialog();
                    AtyUtils.i("社区论坛轮播图", error.toString());
                    // A failed request logs the error and shows a fixed retry message.
                    AtyUtils.showShort(mActivity, "获取社区论坛轮播图失败，请稍后再试！", false);
                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID. Only tv_sign keeps the user on this screen; the other views open
        // another activity.
        switch (v.getId()){
            case R.id.avatar:
                startActivity(new Intent(mActivity,PersonnelCenterActivity.class));
                break;
            case R.id.tv_introduce: // 简介
                startActivity(new Intent(mActivity,CenterIntroduceActivity.class));
                break;
            case R.id.tv_register: // 报名
                startActivity(new Intent(mActivity,EtiquetteRegisterActivity.class).putExtra("edit","add"));
                break;
            case R.id.tv_sign: // 签到

                signin();
                break;
            case R.id.tv_more: // 更多
                startActivity(new Intent(mActivity,EtiquettePersonnelActivity.class));
                break;
        }
    }

    /**
     * Posts the current user's ID, with the MD5 of that ID as the token. A successful sign-in
     * gives no feedback, while any non-200 code shows the server's message as a toast.
     */
    private void signin(){
        HashMap<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));
        params.put("user_id", DuoJiaoApp.mID);
        ShowDialog("");
        NetUtils.request("http://api.eventhub.example/apiService.asmx/Eti04_Signin", params
                , Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                L.i("签到返回json",json);
                dismissDialog();
                JSONObject obj = JSON.parseObject(json);
                if (!obj.getString("code").equals("200")) {
                    ToastUtils.showToast(mActivity,obj.getString("message"));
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
    }
}
