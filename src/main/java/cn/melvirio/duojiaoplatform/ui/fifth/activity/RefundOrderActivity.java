/*
 * Screen for requesting a refund on an order. initTitlebar reads the order id, and initData builds
 * an OrderRefundTypeDialog with that id. When the user picks a reason, the dialog calls
 * getOrderRefundType, which stores the type id and shows its text. Submitting requires both a
 * reason and a description, then posts Order_Refund. Code 200 returns RESULT_OK and closes the
 * screen.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.OrderRefundType;
import cn.melvirio.duojiaoplatform.dialog.OrderRefundTypeDialog;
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
 * The activity is itself the click listener for both views and the callback for the refund-type
 * dialog.
 */
public class RefundOrderActivity extends DuoJiaoActivity implements View.OnClickListener, OrderRefundTypeDialog.OnOrderRefundTypeListener{

    private TextView tv_refund_type;//退款类型
    private EditText et_refund_content;//退款描述
    private TextView tv_refund_commit;//退款
    private OrderRefundTypeDialog dialogType;

    private String order_id;//订单编号
    /**
     * Stays null until a reason is picked, and addOrderRefund refuses to submit while it is empty.
     */
    private String refundType_id;//退款类型id

    @Override
    public BaseTitlebar initTitlebar() {
        // A missing extra leaves order_id null, and that null goes to both the dialog and the
        // request.
        order_id = getIntent().getStringExtra("order_id");
        return new DefaultTitlebar.Builder(this).setTitle("申请退款").setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_refund_order);
    }

    @Override
    public void initViews() {
        tv_refund_type = (TextView) findViewById(R.id.tv_refund_type);
        et_refund_content = (EditText) findViewById(R.id.et_refund_content);
        tv_refund_commit = (TextView) findViewById(R.id.tv_refund_commit);

        tv_refund_type.setOnClickListener(this);
        tv_refund_commit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The dialog is built once here and reused on every tap of the refund-type field.
        dialogType = new OrderRefundTypeDialog(mActivity, order_id);
        dialogType.setOnOrderRefundTypeListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both views and branches on the view id.
        switch (v.getId()) {
            case R.id.tv_refund_type:
                dialogType.showDialog();
                break;
            case R.id.tv_refund_commit:
                addOrderRefund();
                break;
        }
    }

    @Override
    public void getOrderRefundType(OrderRefundType.DataBean refundType) {
        // The numeric id is turned into a string for the request. Picking again overwrites both
        // the stored id and the displayed text.
        refundType_id = refundType.id + "";
        tv_refund_type.setText(refundType.contents);
    }

    private void addOrderRefund() {
        // Checks run in order: reason, then description, then network. Each failure shows its own
        // message and stops there.
        if (TextUtils.isEmpty(refundType_id)) {
            AtyUtils.showShort(mActivity, "请选择退款原因", false);
        } else if (AtyUtils.isTextEmpty(et_refund_content)) {
            AtyUtils.showShort(mActivity, "请输入退款描述", false);
        } else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // Both listeners dismiss this progress dialog.
            ShowDialog("正在申请退款，请稍后...");

            Map<String, String> params = new HashMap<String, String>();
            // The token is the MD5 of the endpoint name string.
            params.put("token", MD5.GetMD5Code("Order_Refund"));
            params.put("user_id", API.getUserId());
            params.put("order_id", order_id);
            // Sends the id saved by getOrderRefundType.
            params.put("refundType_id", refundType_id);
            params.put("contents", AtyUtils.getText(et_refund_content));

            ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/Order_Refund", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            dismissDialog();
                            AtyUtils.i("申请退款", result);
                            // The server message is shown on every reply, including failures.
                            Bean bean = JSON.parseObject(result, Bean.class);
                            AtyUtils.showShort(mActivity, bean.message, false);
                            // Only code 200 reports RESULT_OK and closes the screen. Other codes
                            // keep the chosen reason and text so the user can resend.
                            if (bean.code == 200) {
                                setResult(Activity.RESULT_OK, new Intent());
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            AtyUtils.i("申请退款", error.toString());
                            AtyUtils.showShort(mActivity, "申请退款失败，请稍后再试！", false);
                        }
                    }));
        } else {
            // Offline taps call setNetworkConnect and send nothing.
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }
}
