/*
 * Wraps one MyTrackListFragment in a frame layout under a titled bar with a back image. The
 * activity loads no data itself, and initData is empty.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.MyTrackListFragment;

public class MyTrackListActivity extends DuoJiaoActivity {

    private MyTrackListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("历史足迹")
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.fragment_frame_layout);
    }

    @Override
    public void initViews() {
        // The new fragment is committed into fl_fragment with replace, so the container ends up
        // holding only this instance.
        fragment = new MyTrackListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    public void initData() {

    }
}
