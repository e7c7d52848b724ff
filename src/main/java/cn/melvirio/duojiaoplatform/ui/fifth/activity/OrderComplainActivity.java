/*
 * Form for filing a complaint against a merchant about one order. initTitlebar reads the order id,
 * order number and store name from the launching intent, and initData and addComplain use them
 * later. Tapping submit checks the text and the connection, then posts Order_AddComplain. A reply
 * with code 200 returns RESULT_OK to the caller and closes the screen.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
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

public class OrderComplainActivity extends DuoJiaoActivity{

    private TextView tv_ct_name;//店铺名称
    private TextView tv_order_no;//订单号
    private EditText et_complain_content;
    private TextView tv_complain_commit;
    private String order_id;//订单编号
    private String order_no;//订单号
    private String ct_name;//店铺名称

    @Override
    public BaseTitlebar initTitlebar() {
        // getStringExtra returns null for any extra the caller left out, so these fields can stay
        // null.
        order_id = getIntent().getStringExtra("order_id");
        order_no = getIntent().getStringExtra("order_no");
        ct_name = getIntent().getStringExtra("ct_name");
        return new DefaultTitlebar.Builder(this).setTitle("投诉商家").setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_order_complain);
    }

    @Override
    public void initViews() {
        tv_ct_name = (TextView) findViewById(R.id.tv_ct_name);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        et_complain_content = (EditText) findViewById(R.id.et_complain_content);
        tv_complain_commit = (TextView) findViewById(R.id.tv_complain_commit);
    }

    @Override
    public void initData() {
        // The store name and order number are set as hint text, not content. A null value simply
        // shows nothing.
        tv_ct_name.setHint(ct_name);
        tv_order_no.setHint(order_no);

        tv_complain_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComplain();
            }
        });
    }
    private void addComplain() {
        // Empty text is checked first, then connectivity. When offline, setNetworkConnect is
        // called and no request is made.
        if (AtyUtils.isTextEmpty(et_complain_content)) {
            AtyUtils.showShort(mActivity, "请输入投诉原因", false);
        } else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // Both listeners dismiss this progress dialog.
            ShowDialog("正在投诉商家，请稍后...");

            Map<String, String> params = new HashMap<String, String>();
            // The token is the MD5 of the endpoint name string.
            params.put("token", MD5.GetMD5Code("Order_AddComplain"));
            params.put("user_id", API.getUserId());
            params.put("order_id", order_id);
            params.put("contents", AtyUtils.getText(et_complain_content));

            ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/Order_AddComplain", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            dismissDialog();
                            AtyUtils.i("投诉商家", result);
                            // The reply is parsed into a Bean, and its message is shown whether
                            // the call succeeded or not.
                            Bean bean = JSON.parseObject(result, Bean.class);
                            AtyUtils.showShort(mActivity, bean.message, false);
                            // Only code 200 sets RESULT_OK and finishes. Any other code leaves the
                            // form open so the user can edit and resend.
                            if (bean.code == 200) {
                                setResult(Activity.RESULT_OK, new Intent());
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            AtyUtils.i("投诉商家", error.toString());
                            // On a network error the user gets a fixed message and the entered
                            // text is kept.
                            AtyUtils.showShort(mActivity, "投诉商家失败，请稍后再试！", false);
                        }
                    }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }
}
