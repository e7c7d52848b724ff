/*
 * A DuoJiaoActivity subclass whose content, view and data setup hooks all have empty bodies.
 */
package cn.melvirio.duojiaoplatform.ui.second;

import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;

public class SecondActivity extends DuoJiaoActivity {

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
