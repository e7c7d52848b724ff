/*
 * Shows a four-tab coupon screen whose tab headers and swipeable pages stay in step. initViews
 * finds the tab rows, labels and indicator views. It builds one UserCouponListFragment per tab and
 * sends both row clicks and page swipes to selct. selct is the one place that changes the
 * indicators, the label colours and the pager position, and whichPagh holds the selected index.
 * setCouponCount rewrites the tab labels with counts, and initData sends a request whose reply is
 * only logged.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.UserCouponListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.LazyViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponManaActivity extends DuoJiaoActivity implements View.OnClickListener{

    /**
     * Tab rows in layout order; clicking one selects page 0 to 3, and rlList holds the same four
     * views in that order.
     */
    private View rl__1;//待领取
    private View rl__2;
    private View rl__3;
    private View rl__4;
    private List<View> rlList;
    /**
     * Labels that selct recolours and setCouponCount relabels with counts.
     */
    private TextView tv_text1,tv_text2,tv_text3,tv_text4;
    /**
     * Indicator views; selct shows only the one at the selected index and hides the rest with
     * GONE.
     */
    private View v_1,v_2,v_3,v_4;

    private LazyViewPager vp_orderlist;

    /**
     * Page fragments in tab order; the adapter serves them by position, so entry i must be the
     * fragment built with i.
     */
    List<UserCouponListFragment> fragment = new ArrayList<>();

    /**
     * Selected tab index, starting at 0 to match the pager's first page; selct compares against it
     * to skip repeat selections.
     */
    private int whichPagh = 0;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("我的优惠券")
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_myusercoupon);
    }

    @Override
    public void initViews() {
        rlList = new ArrayList<View>();
        rl__1 = findViewById(R.id.rl__1);
        rl__2 = findViewById(R.id.rl__2);
        rl__3 = findViewById(R.id.rl__3);
        rl__4 = findViewById(R.id.rl__4);
        rlList.add(rl__1);
        rlList.add(rl__2);
        rlList.add(rl__3);
        rlList.add(rl__4);

        findViewById(R.id.rl__1).setOnClickListener(this);
        findViewById(R.id.rl__2).setOnClickListener(this);
        findViewById(R.id.rl__3).setOnClickListener(this);
        findViewById(R.id.rl__4).setOnClickListener(this);

        this.tv_text1 = (TextView) findViewById(R.id.tv_text1);
        this.tv_text2 = (TextView) findViewById(R.id.tv_text2);
        this.tv_text3 = (TextView) findViewById(R.id.tv_text3);
        this.tv_text4 = (TextView) findViewById(R.id.tv_text4);

        this.v_1 = findViewById(R.id.v_1);
        this.v_2 = findViewById(R.id.v_2);
        this.v_3 = findViewById(R.id.v_3);
        this.v_4 = findViewById(R.id.v_4);

        vp_orderlist = (LazyViewPager) findViewById(R.id.vp_orderlist);

        // Builds one fragment per tab, each given its index 0 to 3; the count matches the
        // adapter's fixed getCount of 4 and the four tab rows.
        for (int i=0;i<4;i++){
            UserCouponListFragment fragment1 = new UserCouponListFragment(i);
            fragment.add(fragment1);
        }

        vp_orderlist.setAdapter(new MyCouponFragmentAdapter(getSupportFragmentManager()));
        // A swipe passes the new page into selct so the header follows. whichPagh is updated
        // before selct calls setCurrentItem, so any callback that call triggers finds the index
        // unchanged and stops.
        vp_orderlist.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selct(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl__1:
                selct(0);
                break;
            case R.id.rl__2:
                selct(1);
                break;
            case R.id.rl__3:
                selct(2);
                break;
            case R.id.rl__4:
                selct(3);
                break;
            default:
                break;
        }
    }

    /**
     * Returns at once when index equals whichPagh. Otherwise it stores the index, then for each
     * tab shows the indicator and applies colorTheme if that tab is selected, or hides it and
     * applies apptext_color if not, and finally moves the pager. For example, selct(2) from 0
     * shows v_3, colours tv_text3 with the theme and resets the other three.
     */
    private void selct(int index){
        if (whichPagh != index){
            whichPagh = index;
            v_1.setVisibility(whichPagh == 0?View.VISIBLE:View.GONE);
            v_2.setVisibility(whichPagh == 1?View.VISIBLE:View.GONE);
            v_3.setVisibility(whichPagh == 2?View.VISIBLE:View.GONE);
            v_4.setVisibility(whichPagh == 3?View.VISIBLE:View.GONE);

            tv_text1.setTextColor(whichPagh == 0? ContextCompat.getColor(mActivity, R.color.colorTheme): ContextCompat.getColor(mActivity, R.color.apptext_color));
            tv_text2.setTextColor(whichPagh == 1? ContextCompat.getColor(mActivity, R.color.colorTheme): ContextCompat.getColor(mActivity, R.color.apptext_color));
            tv_text3.setTextColor(whichPagh == 2? ContextCompat.getColor(mActivity, R.color.colorTheme): ContextCompat.getColor(mActivity, R.color.apptext_color));
            tv_text4.setTextColor(whichPagh == 3? ContextCompat.getColor(mActivity, R.color.colorTheme): ContextCompat.getColor(mActivity, R.color.apptext_color));

            vp_orderlist.setCurrentItem(whichPagh);
        }
    }

    /**
     * Serves the prebuilt fragments by position; getCount is fixed at 4, the size of the list
     * filled in initViews.
     */
    class MyCouponFragmentAdapter extends FragmentPagerAdapter {

        public MyCouponFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.get(position);
        }

    }

    /**
     * Labels change only when the list has exactly four entries, read in tab order; a null list or
     * any other size leaves them as they are. For example, ["2","5","1","0"] makes the first label
     * 待领取(2).
     */
    public void setCouponCount(List<String> dataList){
        if(dataList != null && dataList.size() == 4){
            tv_text1.setText("待领取"+"("+dataList.get(0)+")");
            tv_text2.setText("未使用"+"("+dataList.get(1)+")");
            tv_text3.setText("已使用"+"("+dataList.get(2)+")");
            tv_text4.setText("已过期"+"("+dataList.get(3)+")");

        }
    }


    @Override
    public void initData() {
        // Nothing is requested without a network connection. The reply and any error are only
        // logged, and neither changes the labels.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();

            ZmNetUtils.request(new ZmStringRequest(null, params, new Response.Listener<String>() {

                @Override
                public void onResponse(String result) {

                    AtyUtils.i("优惠券数量", result);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("优惠券数量", error.toString());
                }
            }));
        }
    }

}
