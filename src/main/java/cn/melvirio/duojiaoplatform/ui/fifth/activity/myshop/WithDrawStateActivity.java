/*
 * Hosts a withdrawal-record list whose kind comes from the "type" extra. It titles the screen to
 * match and hands the same type to WithDrawStateListFragment.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.WithDrawStateListFragment;

/**
 * 提现记录
 *
 */
public class WithDrawStateActivity extends DuoJiaoActivity {

    private WithDrawStateListFragment fragment;
    private String type;

    @Override
    public BaseTitlebar initTitlebar() {
        // type is read here and initViews later passes it to the fragment, so this must run first.
        type = getIntent().getStringExtra("type");
        String title = "提现记录";
        // "0", "1" and "2" pick the pending, done and failed titles; any other value keeps the
        // generic records title.
        if (type.equals("0")) {
            title = "提现中";
        } else if (type.equals("1")) {
            title = "已提现";
        } else if (type.equals("2")) {
            title = "提现失败";
        }
        return new DefaultTitlebar.Builder(this)
                .setTitle(title)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.fragment_frame_layout);
    }

    @Override
    public void initViews() {
        fragment = new WithDrawStateListFragment(type);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, fragment)
                .commit();
    }

    /**
     * Loading is left to the fragment.
     */
    @Override
    public void initData() {

    }

}
