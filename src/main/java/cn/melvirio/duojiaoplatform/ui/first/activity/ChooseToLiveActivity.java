/*
 * Hosts a picker fragment chosen by the type extra: type 1 shows ChooseShopFragment, and type 2
 * shows ChooseGoodsFragment built with the ct_id extra. initViews relies on initTitlebar having
 * already read both extras.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import android.support.v4.app.Fragment;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.first.fragment.ChooseGoodsFragment;
import cn.melvirio.duojiaoplatform.ui.first.fragment.ChooseShopFragment;

/**
 * 选择开播商家
 */
public class ChooseToLiveActivity extends DuoJiaoActivity {

    private int type; // 1=选择商家；2=选择产品
    private Fragment fragment;
    private String ct_id;

    @Override
    public BaseTitlebar initTitlebar() {
        type = getIntent().getIntExtra("type", 1);
        String title = "选择商家";
        switch (type) {
            case 1:
                title = "选择商家";
                break;
            case 2:
                title = "选择产品";
                ct_id = getIntent().getStringExtra("ct_id");
                break;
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
        // Type defaults to 1. Any value other than 1 or 2 keeps the shop title but creates no
        // fragment, so the frame stays empty.
        switch (type) {
            case 1:
                fragment = new ChooseShopFragment();
                break;
            case 2:
                fragment = new ChooseGoodsFragment(ct_id);
                break;
        }
        if (fragment != null) {
            // replace swaps whatever is in fl_fragment for the chosen fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
        }
    }

    @Override
    public void initData() {

    }
}
