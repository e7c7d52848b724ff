/*
 * Hosts UserDynamicFragment, created with true, in a frame layout. The title bar button opens
 * AddUserDynamicActivity for a result. When that screen reports type 1, the fragment's list is
 * refreshed; type 2 passes the result intent to this screen's caller and closes it. deleteSuccess
 * lets other code forward a deletion to the fragment.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.first.fragment.UserDynamicFragment;

/**
 * 我的动态列表
 */

public class UserDynamicActivity extends DuoJiaoActivity {
    private UserDynamicFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("我的动态")
                .setBackImage(R.drawable.back_white)
                .setMenuImage(R.drawable.add_dynamic)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        startActivityForResult(new Intent(mActivity, AddUserDynamicActivity.class), 1);
                    }
                }).create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.fragment_frame_layout);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The fragment reference is kept because onActivityResult and deleteSuccess both call into
        // it. Both rely on initData having run first.
        fragment = new UserDynamicFragment(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // A missing extra defaults to 1, which refreshes the list.
            int type = data.getIntExtra("type", 1);// 1发表成功 2草稿箱
            if (type == 1) {
                fragment.onRefresh(fragment.getPullToRefreshListView());
            } else if (type == 2) {
                // Passes the same intent on with RESULT_OK, so the caller receives the type 2
                // result.
                setResult(RESULT_OK, data);
                this.finish();
            }
        }
    }

    public void deleteSuccess() {
        fragment.deleteSuccess();
    }

}
