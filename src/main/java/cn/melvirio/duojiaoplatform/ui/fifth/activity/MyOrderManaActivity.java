/*
 * Shows a five-tab order screen that opens on the tab given by the starting intent, using the same
 * tab and pager pairing as the coupon screen. initViews finds the tab rows, labels and indicators
 * and reads the starting index. initData relies on vp_orderlist and typeIndex set there: it builds
 * five OrderListFragment pages, attaches the adapter and swipe listener, then calls selct with
 * that index. selct alone changes the indicators, label colours and pager position.
 * onActivityResult passes certain results to the fragment on the visible page.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.OrderListFragment;
import cn.melvirio.duojiaoplatform.widget.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyOrderManaActivity extends DuoJiaoActivity implements View.OnClickListener{

    private View rl__1;
    private View rl__2;
    private View rl__3;
    private View rl__4;
    private View rl__5;
    private List<View> rlList;

    private TextView tv_text1,tv_text2,tv_text3,tv_text4,tv_text5;
    private View v_1,v_2,v_3,v_4,v_5;

    private LazyViewPager vp_orderlist;

    List<OrderListFragment> fragment = new ArrayList<>();

    private boolean isFirst;
    /**
     * Starting tab from the intent's "index" extra, 0 when absent; it must fall in 0 to 4, because
     * the adapter and selct know only five pages.
     */
    private int typeIndex;
    /**
     * Selected tab index, starting at 0.
     */
    private int whichPagh = 0;


    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的订单");
        rlList = new ArrayList<View>();
        rl__1 = findViewById(R.id.rl__1);
        rl__2 = findViewById(R.id.rl__2);
        rl__3 = findViewById(R.id.rl__3);
        rl__4 = findViewById(R.id.rl__4);
        rl__5 = findViewById(R.id.rl__5);
        rlList.add(rl__1);
        rlList.add(rl__2);
        rlList.add(rl__3);
        rlList.add(rl__4);
        rlList.add(rl__5);

        findViewById(R.id.rl__1).setOnClickListener(this);
        findViewById(R.id.rl__2).setOnClickListener(this);
        findViewById(R.id.rl__3).setOnClickListener(this);
        findViewById(R.id.rl__4).setOnClickListener(this);
        findViewById(R.id.rl__5).setOnClickListener(this);

        this.tv_text1 = (TextView) findViewById(R.id.tv_text1);
        this.tv_text2 = (TextView) findViewById(R.id.tv_text2);
        this.tv_text3 = (TextView) findViewById(R.id.tv_text3);
        this.tv_text4 = (TextView) findViewById(R.id.tv_text4);
        this.tv_text5 = (TextView) findViewById(R.id.tv_text5);
        // The fourth and fifth labels get their text in code; the first three keep the text from
        // the layout.
        this.tv_text4.setText("待收货");
        this.tv_text5.setText("待评价");

        this.v_1 = findViewById(R.id.v_1);
        this.v_2 = findViewById(R.id.v_2);
        this.v_3 = findViewById(R.id.v_3);
        this.v_4 = findViewById(R.id.v_4);
        this.v_5 = findViewById(R.id.v_5);

        typeIndex = getIntent().getIntExtra("index",0);
        isFirst = true;

        vp_orderlist = (LazyViewPager) findViewById(R.id.vp_orderlist);

    }

    @Override
    public void initData() {

        // One page per tab, each given its index 0 to 4. The list must be filled before the
        // adapter is set, because getItem reads it by position.
        for (int i = 0; i < 5; i++) {
            OrderListFragment mOrderFragment= new OrderListFragment(i);
            fragment.add(mOrderFragment);
        }

        MyOrderFragmentAdapter adapter = new MyOrderFragmentAdapter(getSupportFragmentManager());
        vp_orderlist.setAdapter(adapter);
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

        // Jumps to the requested tab. With index 0, selct returns at once because whichPagh
        // already holds 0, so the pager stays on its first page and the tab highlight stays as the
        // layout sets it.
        selct(typeIndex);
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
            case R.id.rl__5:
                selct(4);
                break;
            default:
                break;
        }
    }

    private void selct(int index){
        // A repeated index does nothing. For index 3, v_4 is shown, tv_text4 takes colorTheme, the
        // other four labels take apptext_color, and then the pager moves to page 3.
        if (whichPagh != index){
            whichPagh = index;
            v_1.setVisibility(whichPagh == 0?View.VISIBLE:View.GONE);
            v_2.setVisibility(whichPagh == 1?View.VISIBLE:View.GONE);
            v_3.setVisibility(whichPagh == 2?View.VISIBLE:View.GONE);
            v_4.setVisibility(whichPagh == 3?View.VISIBLE:View.GONE);
            v_5.setVisibility(whichPagh == 4?View.VISIBLE:View.GONE);

            tv_text1.setTextColor(whichPagh == 0? ContextCompat.getColor(mActivity, R.color.colorTheme): ContextCompat.getColor(mActivity, R.color.apptext_color));
            tv_text2.setTextColor(whichPagh == 1? ContextCompat.getColor(mActivity, R.color.colorTheme): ContextCompat.getColor(mActivity, R.color.apptext_color));
            tv_text3.setTextColor(whichPagh == 2? ContextCompat.getColor(mActivity, R.color.colorTheme): ContextCompat.getColor(mActivity, R.color.apptext_color));
            tv_text4.setTextColor(whichPagh == 3? ContextCompat.getColor(mActivity, R.color.colorTheme): ContextCompat.getColor(mActivity, R.color.apptext_color));
            tv_text5.setTextColor(whichPagh == 4? ContextCompat.getColor(mActivity, R.color.colorTheme): ContextCompat.getColor(mActivity, R.color.apptext_color));

            vp_orderlist.setCurrentItem(whichPagh);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 with a non-null Intent is forwarded, and only to the fragment on the
        // current page, which getCurrentItem finds as an index into the fragment list.
        if(requestCode == 9 && data != null){
            fragment.get(vp_orderlist.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_myshoporder);
    }

    /**
     * Five fixed pages, taken from the list that initData fills.
     */
    class MyOrderFragmentAdapter extends FragmentPagerAdapter {

        public MyOrderFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.get(position);
        }

    }

}
