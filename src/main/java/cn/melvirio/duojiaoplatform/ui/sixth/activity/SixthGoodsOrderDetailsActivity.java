/*
 * Shows one shop order passed in through the intent and lets the user act on it according to its
 * status. initData reads the order from the "order" extra, fills the receiver, price and time
 * fields from the first order_info entry, shows one of five button rows chosen by its status, and
 * binds the goods list through the inner adapter. onClick asks for confirmation where needed, then
 * sends a request carrying a token, the user id and the order id; on code 200 it returns RESULT_OK
 * and closes. Paying first asks the server for a trade number and amount, then hands off to the
 * WeChat or Alipay helper. Those helpers report back through the callbacks at the end, which close
 * the progress dialog and finish on success.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.alipay.AliPay;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsOrderList;
import cn.melvirio.duojiaoplatform.bean.SixthOrderPay;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;
import cn.melvirio.duojiaoplatform.wxapi.WXPay;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener and as the result listener for both payment helpers, so every
 * payment outcome arrives on this same instance.
 */
public class SixthGoodsOrderDetailsActivity extends DuoJiaoActivity implements View.OnClickListener,
        AliPay.OnAliPayResultListener, WXPay.OnWxPayResultListener {

    /**
     * Receiver name, phone and address, all filled from the first order_info entry.
     */
    private TextView tv_order_name;
    private TextView tv_order_phone;
    private TextView tv_order_address;
    /**
     * Goods list, bound in initData only when order_goods is non-empty.
     */
    private NoScrollListView lv_order_goods;
    private TextView tv_order_price_song;
    private TextView tv_order_price_all;
    /**
     * Label and value of the amount still to pay; initData hides both and shows them again only
     * for status 1.
     */
    private TextView tv_order_price_pays;
    private TextView tv_order_price_pay;
    private TextView tv_order_remark;
    private TextView tv_order_number;
    private TextView tv_order_time;
    private TextView tv_order_paytype;
    private TextView tv_order_paytime;

    /**
     * Five button rows, one per order status 1 to 5; initData makes only the matching row visible
     * and leaves the others as the layout declares them.
     */
    private LinearLayout ll_order_button1;
    private TextView tv_order_cancel;
    private TextView tv_order_pay;
    private LinearLayout ll_order_button2;
    private TextView tv_order_call;
    private LinearLayout ll_order_button3;
    private TextView tv_order_see;
    private TextView tv_order_confirm;
    private LinearLayout ll_order_button4;
    private TextView tv_order_del;
    private TextView tv_order_comments;
    private LinearLayout ll_order_button5;
    private TextView tv_order_delete;

    /**
     * Order read from the "order" extra, or null if the extra is missing, in which case initData
     * fills nothing; the click handlers read the id and payment way from t.order_info.get(0).
     */
    private SixthGoodsOrderList.DataBean t;
    /**
     * Payment helpers created in initViews; their results come back through the payWx, initWx and
     * payAli methods below.
     */
    protected AliPay mAliPay;
    protected WXPay mWXPay;

    @Override
    public BaseTitlebar initTitlebar() {
        // Fixed title with a white back image.
        return new DefaultTitlebar.Builder(this).setTitle("订单详情").setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_sixth_goods_order_details);
    }

    @Override
    public void initViews() {
        // Both helpers get this activity as their result listener before any view is looked up;
        // the WeChat helper comes from getInstance rather than a constructor.
        mAliPay = new AliPay(this);
        mAliPay.setOnAliPayResultListener(this);
        mWXPay = WXPay.getInstance(this);
        mWXPay.setOnWxPayResultListener(this);

        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
        tv_order_address = (TextView) findViewById(R.id.tv_order_address);
        lv_order_goods = (NoScrollListView) findViewById(R.id.lv_order_goods);
        tv_order_price_song = (TextView) findViewById(R.id.tv_order_price_song);
        tv_order_price_all = (TextView) findViewById(R.id.tv_order_price_all);
        tv_order_price_pays = (TextView) findViewById(R.id.tv_order_price_pays);
        tv_order_price_pay = (TextView) findViewById(R.id.tv_order_price_pay);
        tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_paytype = (TextView) findViewById(R.id.tv_order_paytype);
        tv_order_paytime = (TextView) findViewById(R.id.tv_order_paytime);

        ll_order_button1 = (LinearLayout) findViewById(R.id.ll_order_button1);
        tv_order_cancel = (TextView) findViewById(R.id.tv_order_cancel);
        // Every action button routes to onClick, which switches on the view id.
        tv_order_cancel.setOnClickListener(this);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        tv_order_pay.setOnClickListener(this);
        ll_order_button2 = (LinearLayout) findViewById(R.id.ll_order_button2);
        tv_order_call = (TextView) findViewById(R.id.tv_order_call);
        tv_order_call.setOnClickListener(this);
        ll_order_button3 = (LinearLayout) findViewById(R.id.ll_order_button3);
        tv_order_see = (TextView) findViewById(R.id.tv_order_see);
        tv_order_see.setOnClickListener(this);
        tv_order_confirm = (TextView) findViewById(R.id.tv_order_confirm);
        tv_order_confirm.setOnClickListener(this);
        ll_order_button4 = (LinearLayout) findViewById(R.id.ll_order_button4);
        tv_order_del = (TextView) findViewById(R.id.tv_order_del);
        tv_order_del.setOnClickListener(this);
        tv_order_comments = (TextView) findViewById(R.id.tv_order_comments);
        tv_order_comments.setOnClickListener(this);
        ll_order_button5 = (LinearLayout) findViewById(R.id.ll_order_button5);
        tv_order_delete = (TextView) findViewById(R.id.tv_order_delete);
        tv_order_delete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        t = (SixthGoodsOrderList.DataBean) getIntent().getSerializableExtra("order");
        // Hidden up front, so they stay hidden for every status except 1, which turns them back on
        // below.
        tv_order_price_pays.setVisibility(View.GONE);
        tv_order_price_pay.setVisibility(View.GONE);
        if (t != null) {
            // Only the first order_info entry is read; a null or empty list leaves the header
            // fields and all button rows untouched.
            if (t.order_info != null && t.order_info.size() > 0) {
                SixthGoodsOrderList.DataBean.OrderInfo order = t.order_info.get(0);
                tv_order_name.setText(order.accept_name);
                tv_order_phone.setText(order.mobile);
                // Area and address are joined with no separator, and a null part would show as the
                // text "null" through string concatenation.
                tv_order_address.setText(order.area + order.address);
                // Amounts go through MyUtils.get2Point before display with a yen sign prefix.
                tv_order_price_song.setText("¥ " + MyUtils.get2Point(order.express_money));
                tv_order_price_all.setText("总计  ¥ " + MyUtils.get2Point(order.order_amount));
                tv_order_remark.setText(order.message);
                tv_order_number.setText("订单编号：" + order.order_chirld_no);
                tv_order_time.setText("订单时间：" + order.add_time);
                // payment_way 1 is WeChat and 2 is Alipay, the same values the pay handler
                // branches on; any other value leaves the layout's text in place.
                switch (order.payment_way) {
                    case 1:
                        tv_order_paytype.setText("支付方式：微信支付");
                        break;
                    case 2:
                        tv_order_paytype.setText("支付方式：支付宝支付");
                        break;
                }
                // Set only when present, so an order with no payment_time keeps the layout's
                // default text.
                if (order.payment_time != null) {
                    tv_order_paytime.setText("付款时间：" + order.payment_time);
                }
                // status picks the button row: 1 cancel and pay plus the payable amount, 2 call, 3
                // see and confirm, 4 delete and comments, 5 delete; any other value shows no row.
                switch (order.status) {
                    case 1:
                        ll_order_button1.setVisibility(View.VISIBLE);
                        tv_order_price_pays.setVisibility(View.VISIBLE);
                        tv_order_price_pay.setVisibility(View.VISIBLE);
                        tv_order_price_pay.setText("¥ " + MyUtils.get2Point(order.payable_amount));
                        break;
                    case 2:
                        ll_order_button2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ll_order_button3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        ll_order_button4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ll_order_button5.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // The adapter gets the order's own goods list; with none, the list is left without an
            // adapter.
            if (t.order_goods != null && t.order_goods.size() > 0) {
                lv_order_goods.setAdapter(new SixthGoodsOrderDetailsAdapter(mActivity, t.order_goods));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both delete buttons, from rows 4 and 5, share this handler.
            case R.id.tv_order_delete:
            case R.id.tv_order_del:
                // The request runs only after the user taps confirm in the hint dialog.
                AtyUtils.showHintDialog(mActivity, "删除订单", "确定删除该订单？", new HintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // Without a connection no request is sent and setNetworkConnect is called
                        // instead.
                        if (ZmNetUtils.isNetworkConnect(mActivity)) {
                            ShowDialog("正在删除订单，请稍后...");
                            Map<String, String> params = new HashMap<>();
                            // In each handler the token is MD5.GetMD5Code of the same method name
                            // that ends the request URL, so the two have to change together.
                            params.put("token", MD5.GetMD5Code("sh_Order_Del"));
                            params.put("user_id", API.getUserId());
                            // The numeric order id is turned into a string by concatenation with
                            // an empty string.
                            params.put("order_id", "" + t.order_info.get(0).id);
                            ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/sh_Order_Del", params, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    // The progress dialog is dismissed first in both listeners, so
                                    // it never stays up after a reply or an error.
                                    dismissDialog();
                                    AtyUtils.i("删除订单", response);
                                    // The body is parsed as a plain Bean; its message is shown
                                    // whatever the code, and only code 200 closes the screen with
                                    // RESULT_OK for the caller.
                                    Bean bean = JSON.parseObject(response, Bean.class);
                                    AtyUtils.showShort(mActivity, bean.message, false);
                                    if (bean.code == 200) {
                                        setResult(Activity.RESULT_OK, new Intent());
                                        finish();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dismissDialog();
                                    AtyUtils.i("删除订单", error.toString());
                                    AtyUtils.showShort(mActivity, "删除订单失败，请稍后再试！", false);
                                }
                            }));
                        } else {
                            ZmNetUtils.setNetworkConnect(mActivity);
                        }
                    }
                });
                break;
            // Cancel follows the same confirm, request and finish steps as delete, with its own
            // dialog and toast texts.
            case R.id.tv_order_cancel:
                AtyUtils.showHintDialog(mActivity, "取消订单", "确定取消该订单？", new HintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        if (ZmNetUtils.isNetworkConnect(mActivity)) {
                            ShowDialog("正在取消订单，请稍后...");
                            Map<String, String> params = new HashMap<>();
                            params.put("token", MD5.GetMD5Code("sh_Order_Del"));
                            params.put("user_id", API.getUserId());
                            params.put("order_id", "" + t.order_info.get(0).id);
                            ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/sh_Order_Del", params, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    dismissDialog();
                                    AtyUtils.i("取消订单", response);
                                    Bean bean = JSON.parseObject(response, Bean.class);
                                    AtyUtils.showShort(mActivity, bean.message, false);
                                    if (bean.code == 200) {
                                        setResult(Activity.RESULT_OK, new Intent());
                                        finish();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dismissDialog();
                                    AtyUtils.i("取消订单", error.toString());
                                    AtyUtils.showShort(mActivity, "取消订单失败，请稍后再试！", false);
                                }
                            }));
                        } else {
                            ZmNetUtils.setNetworkConnect(mActivity);
                        }
                    }
                });
                break;
            // Paying has no confirm dialog: it asks the server for trade details first and starts
            // a payment SDK only from the reply.
            case R.id.tv_order_pay:
                if (ZmNetUtils.isNetworkConnect(mActivity)) {
                    ShowDialog("正在支付订单，请稍后...");
                    Map<String, String> params = new HashMap<>();
                    params.put("token", MD5.GetMD5Code("sh_Order_Pay"));
                    params.put("user_id", API.getUserId());
                    params.put("order_id", "" + t.order_info.get(0).id);
                    // pay_type sends the order's stored payment_way, which is also the value the
                    // switch below uses to pick the SDK.
                    params.put("pay_type", "" + t.order_info.get(0).payment_way);
                    ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/sh_Order_Pay", params, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            AtyUtils.i("支付订单", response);
                            // Only the first data entry is read; a non-200 code, a null list or an
                            // empty list end the flow after the message toast.
                            SixthOrderPay payResult = JSON.parseObject(response, SixthOrderPay.class);
                            AtyUtils.showShort(mActivity, payResult.message, false);
                            if (payResult.code == 200 && payResult.data != null && payResult.data.size() > 0) {
                                SixthOrderPay.DataBean data = payResult.data.get(0);
                                // An empty amount or an amount of exactly zero starts no payment,
                                // and no progress dialog stays up because it was already dismissed
                                // above.
                                if (!TextUtils.isEmpty(data.amount)) {
                                    double pay_amount = Double.parseDouble(data.amount);
                                    if (pay_amount != 0) {
                                        // Shown again before the SDK call; the listener callbacks
                                        // at the end of the class are what dismiss it.
                                        ShowDialog("正在支付，请稍后...");
                                        switch (t.order_info.get(0).payment_way) {
                                            case 1:
                                                // WeChat receives an integer count of hundredths,
                                                // and adding 0.5 before the cast rounds to nearest:
                                                // 19.99 * 100 is 1998.9999999999998 in double, plus
                                                // 0.5 is 1999.4999999999998, cast to 1999 instead of
                                                // the 1998 a plain cast would give.
                                                int total_fee = (int) (pay_amount * 100 + 0.5);
                                                mWXPay.pay("多娇送货到手订单支付：" + MyUtils.get2Point(pay_amount) + "元", "" + total_fee, data.trade_no, data.notify_url, "");
                                                break;
                                            case 2:
                                                // Alipay takes the amount as a formatted decimal
                                                // string from AtyUtils.get2Point instead; both calls
                                                // pass the server's trade_no and notify_url
                                                // unchanged.
                                                mAliPay.pay("多娇送货到手订单", "多娇送货到手订单支付：" + MyUtils.get2Point(pay_amount) + "元", AtyUtils.get2Point(pay_amount), data.trade_no, data.notify_url);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            AtyUtils.i("支付订单", error.toString());
                            AtyUtils.showShort(mActivity, "支付订单失败，请稍后再试！", false);
                        }
                    }));
                } else {
                    ZmNetUtils.setNetworkConnect(mActivity);
                }
                break;
            // Completing the order uses the sh_Order_Success method with the same id-only params
            // and the same finish on code 200.
            case R.id.tv_order_confirm:
                AtyUtils.showHintDialog(mActivity, "完成订单", "确定完成该订单？", new HintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        if (ZmNetUtils.isNetworkConnect(mActivity)) {
                            ShowDialog("正在完成订单，请稍后...");
                            Map<String, String> params = new HashMap<>();
                            params.put("token", MD5.GetMD5Code("sh_Order_Success"));
                            params.put("user_id", API.getUserId());
                            params.put("order_id", "" + t.order_info.get(0).id);
                            ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/sh_Order_Success", params, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    dismissDialog();
                                    AtyUtils.i("完成订单", response);
                                    Bean bean = JSON.parseObject(response, Bean.class);
                                    AtyUtils.showShort(mActivity, bean.message, false);
                                    if (bean.code == 200) {
                                        setResult(Activity.RESULT_OK, new Intent());
                                        finish();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dismissDialog();
                                    AtyUtils.i("完成订单", error.toString());
                                    AtyUtils.showShort(mActivity, "完成订单失败，请稍后再试！", false);
                                }
                            }));
                        } else {
                            ZmNetUtils.setNetworkConnect(mActivity);
                        }
                    }
                });
                break;
            case R.id.tv_order_comments:
                // The comment screen gets the whole order; request code 98 must match the check in
                // onActivityResult.
                startActivityForResult(new Intent(mActivity, AddSixthGoodsCommentsActivity.class).putExtra("order", t), 98);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful comment result that has data is passed on: its Intent becomes this
        // screen's result and the screen closes, so the caller receives what the comment screen
        // returned.
        if (requestCode == 98 && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Non-static inner class, so each adapter keeps a reference to this activity; it binds one row
     * per ordered item.
     */
    public class SixthGoodsOrderDetailsAdapter extends ZmAdapter<SixthGoodsOrderList.DataBean.OrderGood> {

        public SixthGoodsOrderDetailsAdapter(Context mContext, List<SixthGoodsOrderList.DataBean.OrderGood> itemList) {
            super(mContext, itemList);
        }

        @Override
        public int setLayout() {
            // Each row uses the item layout of the order confirmation list.
            return R.layout.item_confirm_sixth_goods_order;
        }

        @Override
        public void setList(List<SixthGoodsOrderList.DataBean.OrderGood> itemList) {
            super.setList(itemList);
            // Refreshes the list view after the items are replaced.
            notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder zmHolder, SixthGoodsOrderList.DataBean.OrderGood t, int position) {
            TextView tv_order_goods_name = (TextView) zmHolder.getView(R.id.tv_order_goods_name);
            TextView tv_order_goods_count = (TextView) zmHolder.getView(R.id.tv_order_goods_count);
            TextView tv_order_goods_price = (TextView) zmHolder.getView(R.id.tv_order_goods_price);

            tv_order_goods_name.setText(t.goods_name);
            // Quantity shows as an x before the count, e.g. x3 for three items.
            tv_order_goods_count.setText("x" + t.quantity);
            tv_order_goods_price.setText("¥ " + MyUtils.get2Point(t.goods_price));
        }
    }

    @Override
    public void initWxOrderSuccess() {
        // Called when the WeChat helper reports a prepay order; the dialog is replaced by one that
        // stays up until a payWx callback dismisses it.
        dismissDialog();
        AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
        ShowDialog("正在支付，请稍后...");
    }

    @Override
    public void initWxOrderFailed() {
        dismissDialog();
        // The screen stays open, with its buttons unchanged, after a failed prepay order.
        AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
    }

    @Override
    public void payWxSuccess() {
        // Success ends the screen with RESULT_OK, the same way the server actions above do.
        dismissDialog();
        AtyUtils.showShort(mActivity, "支付成功", false);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void payWxFailed() {
        // Failure and cancel only close the dialog and show a toast; the order screen stays open.
        dismissDialog();
        AtyUtils.showShort(mActivity, "支付失败", false);
    }

    @Override
    public void payWxCancel() {
        dismissDialog();
        AtyUtils.showShort(mActivity, "支付取消", false);
    }

    @Override
    public void payAliSuccess() {
        dismissDialog();
        AtyUtils.showShort(mActivity, "支付成功", false);
        // Alipay success also returns RESULT_OK and closes, matching the WeChat path.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void payAliError() {
        dismissDialog();
        AtyUtils.showShort(mActivity, "支付失败", false);
    }

    @Override
    public void payAliWaiting() {
        // A pending Alipay result sets no result and keeps the screen open, the same as a failure.
        dismissDialog();
        AtyUtils.showShort(mActivity, "支付结果确认中", false);
    }
}
