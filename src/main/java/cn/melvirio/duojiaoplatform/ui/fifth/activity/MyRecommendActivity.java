/*
 * Hosts a single MyRecommendListFragment under a titled bar with a back image, placing it in the
 * fl_fragment container during initViews. initData is empty, so any loading is left to the
 * fragment.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.MyRecommendListFragment;

public class MyRecommendActivity extends DuoJiaoActivity{
    private MyRecommendListFragment fragment;
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("我的评价")
                .setBackImage(R.drawable.back_white)
                .create();
    }
    @Override
    public void initContent() {
        setContent(R.layout.fragment_frame_layout);
    }
    @Override
    public void initViews() {
        fragment = new MyRecommendListFragment();
        // replace removes whatever the container held, so afterwards it holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
    @Override
    public void initData() {
    }
}
