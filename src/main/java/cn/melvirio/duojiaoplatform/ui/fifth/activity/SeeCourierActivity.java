/*
 * Shows tracking for one shipment using a courier code, tracking number and courier name taken
 * from the launching Intent. It displays the name and number, then queries a courier tracking
 * service through Volley. The request sends the JSON of SeeCourierJson, signed with an uppercase
 * MD5 of that JSON followed by a key and a customer id. A reply whose message is "ok" and that has
 * at least one data entry fills the list through KuaiDi100Adapter. Any other reply shows its
 * message as a toast, a network error shows a fixed failure toast, and without a connection no
 * request is sent.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.KuaiDi100Adapter;
import cn.melvirio.duojiaoplatform.bean.KuaiDi100;
import cn.melvirio.duojiaoplatform.bean.SeeCourierJson;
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

// 查看物流
public class SeeCourierActivity extends DuoJiaoActivity {

    private TextView tv_courier_name, tv_courier_num;
    private ListView lv_courier;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("查看物流").setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_see_courier);
    }

    @Override
    public void initViews() {
        tv_courier_name = (TextView) findViewById(R.id.tv_courier_name);
        tv_courier_num = (TextView) findViewById(R.id.tv_courier_num);
        lv_courier = (ListView) findViewById(R.id.lv_courier);
    }

    @Override
    public void initData() {
        // type goes only into the request and name only into the label, while postid is used by
        // both.
        String type = getIntent().getStringExtra("type");
        String postid = getIntent().getStringExtra("postid");
        String name = getIntent().getStringExtra("name");
        tv_courier_name.setText("物流公司：" + name);
        tv_courier_num.setText("物流单号：" + postid);
        // When offline, the dialog and the request are skipped and control passes to
        // ZmNetUtils.setNetworkConnect instead.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            ShowDialog("正在查询物流信息，请稍后...");
            String param = JSON.toJSONString(new SeeCourierJson(type, postid));
            // The hash covers the exact param string placed in the map, with the key and then the
            // customer appended in that order.
            String sign = MD5.GetMD5Code2(param + "YOUR_KUAIDI100_KEY" + "YOUR_KUAIDI100_CUSTOMER").toUpperCase();
            Map<String, String> params = new HashMap<>();
            params.put("param", param);
            params.put("sign", sign);
            params.put("customer", "YOUR_KUAIDI100_CUSTOMER");
            ZmNetUtils.request(new ZmStringRequest("https://poll.kuaidi100.com/poll/query.do", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Both callbacks dismiss the dialog first, so it closes before the response is
                    // parsed or any toast is shown.
                    dismissDialog();
                    AtyUtils.i("查询物流信息", response);
                    KuaiDi100 kuaiDi100 = JSON.parseObject(response, KuaiDi100.class);
                    // message is compared to "ok" exactly. An "ok" reply with a null or empty data
                    // list falls to the toast branch and shows "ok".
                    if (TextUtils.equals("ok", kuaiDi100.message) && kuaiDi100.data != null && kuaiDi100.data.size() > 0) {
                        lv_courier.setAdapter(new KuaiDi100Adapter(mActivity, kuaiDi100.data));
                    } else {
                        AtyUtils.showShort(mActivity, kuaiDi100.message, false);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    AtyUtils.i("查询物流信息", error.toString());
                    AtyUtils.showShort(mActivity, "查询物流信息失败，请稍后再试！", false);
                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }
}
