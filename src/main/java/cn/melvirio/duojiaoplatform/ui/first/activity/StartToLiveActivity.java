/*
 * Lets the user pick a merchant and then one of its products, then asks the server to start a live
 * broadcast for that pair. Both choices come back from ChooseToLiveActivity through
 * onActivityResult. Request 1 (type 1) returns the merchant id and name, and request 2 (type 2,
 * carrying ct_id) returns the product. The two text views also record what was picked, so the
 * product picker and the confirm button test them for emptiness before going on. On a successful
 * reply the first returned room opens in WatchLiveIngActivity and this screen finishes.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.BeginLive;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 开始视频直播
 */

public class StartToLiveActivity extends DuoJiaoActivity implements View.OnClickListener {

    private TextView tv_live_choose_shops;
    private TextView tv_live_choose_goods;
    /**
     * ct_id holds the chosen merchant id and goods_id the product id. Both are set only in
     * onActivityResult and are sent as request parameters.
     */
    private String ct_id, goods_id;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("开始直播")
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_start_to_live);
    }

    @Override
    public void initViews() {
        tv_live_choose_shops = (TextView) findViewById(R.id.tv_live_choose_shops);
        tv_live_choose_goods = (TextView) findViewById(R.id.tv_live_choose_goods);
        findViewById(R.id.ll_live_choose_shops).setOnClickListener(this);
        findViewById(R.id.ll_live_choose_goods).setOnClickListener(this);
        findViewById(R.id.tv_live_confirm_choose).setOnClickListener(this);
    }

    @Override
    public void initData() {
        getSupportFragmentManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_live_choose_shops:
                // Request code 1 matches the merchant branch of onActivityResult.
                startActivityForResult(new Intent(mActivity, ChooseToLiveActivity.class).putExtra("type", 1), 1);
                break;
            case R.id.ll_live_choose_goods:
                // The product picker needs ct_id. The merchant label is filled at the same moment
                // as ct_id, so an empty label means no merchant has been chosen yet.
                if (AtyUtils.isTextEmpty(tv_live_choose_shops)) {
                    AtyUtils.showShort(mActivity, "请选择商家", false);
                } else {
                    startActivityForResult(new Intent(mActivity, ChooseToLiveActivity.class).putExtra("type", 2).putExtra("ct_id", ct_id), 2);
                }
                break;
            case R.id.tv_live_confirm_choose:
                if (AtyUtils.isTextEmpty(tv_live_choose_shops)) {
                    AtyUtils.showShort(mActivity, "请选择商家", false);
                } else if (AtyUtils.isTextEmpty(tv_live_choose_goods)) {
                    AtyUtils.showShort(mActivity, "请选择产品", false);
                } else {
                    // When there is no connection, no request is sent and setNetworkConnect is
                    // called instead.
                    if (ZmNetUtils.isNetworkConnect(mActivity)) {
                        ShowDialog("正在开始直播，请稍后...");
                        Map<String, String> params = new HashMap<String, String>();
                        // The token is the MD5 of the same user id that is sent as user_id.
                        params.put("token", MD5.GetMD5Code(API.getUserId()));
                        params.put("user_id", API.getUserId());
                        params.put("ct_id", ct_id);// 选择的商家
                        params.put("goods_id", goods_id);// 选择的产品
                        ZmStringRequest request = new ZmStringRequest(
                                "http://api.host.example/LiveService.asmx/Live06_GetUrlAndHx",
                                params,
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        dismissDialog();
                                        AtyUtils.i("开始直播", response);
                                        BeginLive beginLive = JSON.parseObject(response, BeginLive.class);
                                        // Success needs code 200 and at least one data entry, and
                                        // only the first entry is used. In every other case the
                                        // server's message is shown.
                                        if (beginLive.code == 200 && beginLive.data != null && beginLive.data.size() > 0) {
                                            // The live screen opens only when API.isLoginChat() is
                                            // true. The progress dialog has already been dismissed
                                            // either way.
                                            if (API.isLoginChat()) {
                                                BeginLive.DataBean data = beginLive.data.get(0);
                                                // Passes type 1 and PLAY_TYPE 1 with the room and
                                                // chatroom ids. streamJson is sent under both
                                                // rtmpUrl and playUrl.
                                                startActivity(new Intent(mActivity, WatchLiveIngActivity.class)
                                                        .putExtra("type", 1)
                                                        .putExtra("room_id", data.room_id)
                                                        .putExtra("user_id", API.getUserId())
                                                        .putExtra("chatroom_id", data.chatroomId)
                                                        .putExtra("rtmpUrl", data.streamJson)
                                                        .putExtra("playUrl", data.streamJson)
                                                        .putExtra("PLAY_TYPE", 1));
                                                // Finishing removes this screen from the back stack,
                                                // so going back from the live screen skips it.
                                                StartToLiveActivity.this.finish();
                                            }
                                        } else {
                                            AtyUtils.showShort(mActivity, beginLive.message, false);
                                        }
                                    }
                                },
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // The dialog is dismissed before the failure toast, so the
                                        // screen is usable again and the user can retry.
                                        dismissDialog();
                                        AtyUtils.i("开始直播", error.toString());
                                        AtyUtils.showShort(mActivity, "开始直播失败，请稍后再试！", false);
                                    }
                                });
                        ZmNetUtils.request(request);
                    } else {
                        ZmNetUtils.setNetworkConnect(mActivity);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Choosing a merchant clears the product id and label, because the earlier product came
        // from the previous merchant. This also makes the confirm button ask for a product again.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ct_id = data.getStringExtra("ct_id");
            String ct_name = data.getStringExtra("ct_name");
            tv_live_choose_shops.setText(ct_name);
            goods_id = null;
            tv_live_choose_goods.setText("");
        }
        // A cancelled picker, or one that returns no data, leaves the earlier product choice in
        // place.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            goods_id = data.getStringExtra("goods_id");
            String goods_name = data.getStringExtra("goods_name");
            tv_live_choose_goods.setText(goods_name);
        }
    }

}
