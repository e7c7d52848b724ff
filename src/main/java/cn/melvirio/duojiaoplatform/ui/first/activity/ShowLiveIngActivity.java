/*
 * An activity whose content, view and data hooks are all empty, so it shows no layout and loads
 * nothing.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

public class ShowLiveIngActivity extends DuoJiaoActivity {

    @Override
    public void initContent() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
