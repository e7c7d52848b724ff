/*
 * Shows a pull-to-refresh, page-by-page list of the current user's shop orders, filtered by the
 * status given at construction, and carries out the per-order actions its adapter reports back. It
 * supplies the list request (setUrl, setParams) and the parsing (filterResponse) to the
 * RefreshListViewFragment base. Cancel, confirm and delete first ask in a hint dialog, then post
 * the order id and refresh the list when the server answers code 200. Paying first fetches the
 * trade number and amount from the server, then starts WXPay or AliPay by payment_way, and their
 * result callbacks close the progress dialog and refresh the list on success.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.fragment;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.SixthGoodsOrderListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.alipay.AliPay;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsOrderList;
import cn.melvirio.duojiaoplatform.bean.SixthOrderPay;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.AddSixthGoodsCommentsActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SixthGoodsOrderDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.wxapi.WXPay;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第六大区 - 商品订单列表
 */
public class SixthGoodsOrderListFragment extends RefreshListViewFragment<SixthGoodsOrderList.DataBean> implements
        SixthGoodsOrderListAdapter.OnOrderListListener,
        AliPay.OnAliPayResultListener,
        WXPay.OnWxPayResultListener {

    /**
     * 0 sends an empty status parameter in setParams; any other value is sent as its decimal
     * string.
     */
    private int status;//订单状态
    /**
     * Created in initListener; payOrder uses it when the order's payment_way is 2.
     */
    protected AliPay mAliPay;// 支付宝支付
    /**
     * Taken from WXPay.getInstance in initListener; payOrder uses it when the order's payment_way
     * is 1.
     */
    protected WXPay mWXPay; // 微信支付

    /**
     * Android recreates fragments through this public no-argument constructor; status is then
     * restored from the arguments in onCreate.
     */
    public SixthGoodsOrderListFragment() {
    }

    /**
     * Status is kept both in the field and in the arguments Bundle, so it is still there after the
     * no-argument constructor is used on recreation.
     */
    public SixthGoodsOrderListFragment(int status) {
        this.status = status;
        Bundle args = new Bundle();// 系统重建时从这里取回
        args.putInt("status", status);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its value; with arguments but no "status" key,
        // Bundle.getInt yields 0, which means no filter is sent.
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
    }

    @Override
    public ZmAdapter<SixthGoodsOrderList.DataBean> setAdapter() {
        // The adapter works on the fragment's dataList, and registering this fragment as its
        // listener routes each row button to toOrderDetails, cancelOrder, payOrder, confirmOrder,
        // deleteOrder or commentsOrder.
        SixthGoodsOrderListAdapter adapter = new SixthGoodsOrderListAdapter(getActivity(), dataList);
        adapter.setOnOrderListListener(this);
        return adapter;
    }

    @Override
    protected void initListener() {
        // Both payment helpers are set up here, with this fragment as their result listener,
        // before the base wiring runs; payOrder relies on them being non-null.
        mAliPay = new AliPay(getActivity());
        mAliPay.setOnAliPayResultListener(this);
        mWXPay = WXPay.getInstance(getActivity());
        mWXPay.setOnWxPayResultListener(this);
        // Rows are separated by a light gray gap 8 dp high, converted to pixels for this screen.
        getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.colorBgLighterGray)));
        int dividerHeight = MyUtils.dip2px(getActivity(), 8);
        getListView().setDividerHeight(dividerHeight);
        super.initListener();
    }

    @Override
    public View setEmptyView() {
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public CharSequence setNoDataMsg() {
        return "暂无订单";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部订单";
    }

    @Override
    public String setUrl() {
        return "http://api.shop.example/shopService.asmx/sh_Order_List";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Each request here sends as its token the MD5 of the endpoint's method name, paired with
        // the logged-in user's id.
        params.put("token", MD5.GetMD5Code("sh_Order_List"));
        params.put("user_id", API.getUserId());
        if (status == 0) {
            params.put("status", "");
        } else {
            params.put("status", status + "");
        }
        // pageindex is kept by the base class; pages hold 10 orders.
        params.put("page_index", pageindex + "");
        params.put("page_size", "10");
        return params;
    }

    @Override
    public List<SixthGoodsOrderList.DataBean> filterResponse(String json) {
        SixthGoodsOrderList response = JSON.parseObject(json, SixthGoodsOrderList.class);
        // A non-200 code, a null data list or an empty data list all produce null rather than an
        // empty list.
        return response.code == 200 && response.data != null && response.data.size() > 0 ? response.data : null;
    }

    @Override
    public void onItemClick(PullToRefreshListView parent, AdapterView<?> view, View v, int position, long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 comes back from the details screen and 98 from the comments screen; both refresh only
        // on RESULT_OK with a non-null Intent, so an OK without data leaves the list as it is.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
            onRefresh(getPullToRefreshListView());
        }
        if (requestCode == 98 && resultCode == Activity.RESULT_OK && data != null) {
            onRefresh(getPullToRefreshListView());
        }
    }

    @Override
    public void toOrderDetails(final SixthGoodsOrderList.DataBean t) {
        //跳详情
        startActivityForResult(new Intent(context, SixthGoodsOrderDetailsActivity.class).putExtra("order", t), 99);
    }

    /**
     * Asks for confirmation, then posts the first order_info id; the list is refreshed only if the
     * server answers code 200.
     */
    @Override
    public void cancelOrder(final SixthGoodsOrderList.DataBean t) {
        //取消订单
        AtyUtils.showHintDialog(getActivity(), "取消订单", "确定取消该订单？", new HintDialogListener() {
            @Override
            public void clickConfirmButton() {
                // Without a connection no request is built and setNetworkConnect is called
                // instead.
                if (ZmNetUtils.isNetworkConnect(context)) {
                    ShowDialog("正在取消订单，请稍后...");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", MD5.GetMD5Code("sh_Order_Del"));
                    params.put("user_id", API.getUserId());
                    // Only the first order_info entry is used, so the row must hold at least one
                    // entry.
                    params.put("order_id", t.order_info.get(0).id + "");
                    ZmStringRequest request = new ZmStringRequest("http://api.shop.example/shopService.asmx/sh_Order_Del", params,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The progress dialog is closed before parsing, and the
                                    // server's message is toasted whatever the code.
                                    dismissDialog();
                                    AtyUtils.i("取消订单", response);
                                    Bean result = JSON.parseObject(response, Bean.class);
                                    AtyUtils.showShort(context, result.message, false);
                                    if (result.code == 200) {
                                        onRefresh(getPullToRefreshListView());
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            AtyUtils.i("取消订单", error.toString());
                            AtyUtils.showShort(context, "取消订单失败，请稍后再试！", false);
                        }
                    });
                    ZmNetUtils.request(request);
                } else {
                    ZmNetUtils.setNetworkConnect(context);
                }
            }
        });
    }

    /**
     * Runs in two stages: a server call returns the amount, trade number and notify URL, then the
     * matching payment helper is started with them; there is no confirmation dialog here.
     */
    @Override
    public void payOrder(final SixthGoodsOrderList.DataBean t) {
        //支付订单
        if (ZmNetUtils.isNetworkConnect(context)) {
            ShowDialog("正在支付订单，请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", MD5.GetMD5Code("sh_Order_Pay"));
            params.put("user_id", API.getUserId());
            params.put("order_id", t.order_info.get(0).id + "");
            // The order's own payment_way is sent as pay_type and also picks the helper in the
            // switch below.
            params.put("pay_type", t.order_info.get(0).payment_way + "");
            ZmStringRequest request = new ZmStringRequest("http://api.shop.example/shopService.asmx/sh_Order_Pay", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // This dialog is closed as soon as the server answers; a second one is
                            // opened only if a payment is actually started.
                            dismissDialog();
                            AtyUtils.i("支付订单", response);
                            SixthOrderPay result = JSON.parseObject(response, SixthOrderPay.class);
                            AtyUtils.showShort(context, result.message, false);
                            // Only the first data entry is used, and nothing further happens for a
                            // non-200 code or an empty list.
                            if (result.code == 200 && result.data != null && result.data.size() > 0) {
                                SixthOrderPay.DataBean data = result.data.get(0);
                                // An empty amount or an amount of exactly 0 ends the flow after
                                // the message toast, with no payment started.
                                if (!TextUtils.isEmpty(data.amount)) {
                                    double pay_amount = Double.parseDouble(data.amount);
                                    if (pay_amount != 0) {
                                        // This dialog stays open until one of the WXPay or AliPay
                                        // result callbacks below dismisses it.
                                        ShowDialog("正在支付，请稍后...");
                                        switch (t.order_info.get(0).payment_way) {
                                            // The fee is converted to whole fen with rounding,
                                            // e.g. an amount of 19.99 gives 1998.9999999999998 *
                                            // 100, plus 0.5 gives 1999.4999999999998, cast to
                                            // 1999; without the 0.5 the cast would give 1998.
                                            case 1:
                                                // 微信支付，已乘以100即已转换为分
                                                int total_fee = (int) (pay_amount * 100 + 0.5);
                                                // Registering again just before pay makes this
                                                // fragment the listener when the payment starts,
                                                // even if another listener was set on the instance
                                                // from getInstance after initListener.
                                                mWXPay.setOnWxPayResultListener(SixthGoodsOrderListFragment.this);// 结果回到付款的这一页
                                                // The description shows the amount with two
                                                // decimals, the fee goes as a string of fen, and
                                                // trade_no and notify_url come from the server's pay
                                                // response.
                                                mWXPay.pay("乐购送货到手订单支付：" + MyUtils.get2Point(pay_amount) + "元", total_fee + "",
                                                        data.trade_no, data.notify_url, "");
                                                break;
                                            // AliPay is given the amount in yuan as a two-decimal
                                            // string instead of fen.
                                            case 2:
                                                // 支付宝支付
                                                mAliPay.pay("乐购送货到手订单", "乐购送货到手订单支付：" + MyUtils.get2Point(pay_amount) + "元",
                                                        AtyUtils.get2Point(pay_amount), data.trade_no, data.notify_url);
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
                    AtyUtils.showShort(context, "支付订单失败，请稍后再试！", false);
                }
            });
            ZmNetUtils.request(request);
        } else {
            ZmNetUtils.setNetworkConnect(context);
        }
    }

    @Override
    public void callOrder(SixthGoodsOrderList.DataBean t) {
        //联系卖家
    }

    @Override
    public void seeOrder(SixthGoodsOrderList.DataBean t) {
        //查看物流
    }

    /**
     * Same flow as cancelOrder against the sh_Order_Success endpoint: confirm, post the first
     * order_info id, toast the message, refresh on code 200.
     */
    @Override
    public void confirmOrder(final SixthGoodsOrderList.DataBean t) {
        //完成订单
        AtyUtils.showHintDialog(getActivity(), "完成订单", "确定完成该订单？", new HintDialogListener() {
            @Override
            public void clickConfirmButton() {
                if (ZmNetUtils.isNetworkConnect(context)) {
                    ShowDialog("正在完成订单，请稍后...");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", MD5.GetMD5Code("sh_Order_Success"));
                    params.put("user_id", API.getUserId());
                    params.put("order_id", t.order_info.get(0).id + "");
                    ZmStringRequest request = new ZmStringRequest("http://api.shop.example/shopService.asmx/sh_Order_Success", params,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    dismissDialog();
                                    AtyUtils.i("完成订单", response);
                                    Bean result = JSON.parseObject(response, Bean.class);
                                    AtyUtils.showShort(context, result.message, false);
                                    if (result.code == 200) {
                                        onRefresh(getPullToRefreshListView());
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            AtyUtils.i("完成订单", error.toString());
                            AtyUtils.showShort(context, "完成订单失败，请稍后再试！", false);
                        }
                    });
                    ZmNetUtils.request(request);
                } else {
                    ZmNetUtils.setNetworkConnect(context);
                }
            }
        });
    }

    /**
     * Same flow as cancelOrder with its own dialog and messages: confirm, post the first
     * order_info id to sh_Order_Del, refresh on code 200.
     */
    @Override
    public void deleteOrder(final SixthGoodsOrderList.DataBean t) {
        //删除订单
        AtyUtils.showHintDialog(getActivity(), "删除订单", "确定删除该订单？", new HintDialogListener() {
            @Override
            public void clickConfirmButton() {
                if (ZmNetUtils.isNetworkConnect(context)) {
                    ShowDialog("正在删除订单，请稍后...");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", MD5.GetMD5Code("sh_Order_Del"));
                    params.put("user_id", API.getUserId());
                    params.put("order_id", t.order_info.get(0).id + "");
                    ZmStringRequest request = new ZmStringRequest("http://api.shop.example/shopService.asmx/sh_Order_Del", params,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    dismissDialog();
                                    AtyUtils.i("删除订单", response);
                                    Bean result = JSON.parseObject(response, Bean.class);
                                    AtyUtils.showShort(context, result.message, false);
                                    if (result.code == 200) {
                                        onRefresh(getPullToRefreshListView());
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            AtyUtils.i("删除订单", error.toString());
                            AtyUtils.showShort(context, "删除订单失败，请稍后再试！", false);
                        }
                    });
                    ZmNetUtils.request(request);
                } else {
                    ZmNetUtils.setNetworkConnect(context);
                }
            }
        });
    }

    /**
     * Opens the comment screen with request code 98; onActivityResult refreshes the list when it
     * returns RESULT_OK with data.
     */
    @Override
    public void commentsOrder(SixthGoodsOrderList.DataBean t) {
        //评价
        startActivityForResult(new Intent(context, AddSixthGoodsCommentsActivity.class).putExtra("order", t), 98);
    }

    /**
     * The prepay order is made but payment is not done yet, so the dialog is replaced by a new
     * waiting one.
     */
    @Override
    public void initWxOrderSuccess() {
        dismissDialog();
        AtyUtils.showShort(context, "生成预支付订单成功", false);
        ShowDialog("正在支付，请稍后...");
    }

    @Override
    public void initWxOrderFailed() {
        dismissDialog();
        AtyUtils.showShort(context, "生成预支付订单失败", false);
    }

    /**
     * A successful payment reloads the list so the order shows its new status.
     */
    @Override
    public void payWxSuccess() {
        dismissDialog();
        AtyUtils.showShort(context, "支付成功", false);
        onRefresh(getPullToRefreshListView());
    }

    @Override
    public void payWxFailed() {
        dismissDialog();
        AtyUtils.showShort(context, "支付失败", false);
    }

    /**
     * Cancelling only closes the dialog and tells the user; the list is not reloaded.
     */
    @Override
    public void payWxCancel() {
        dismissDialog();
        AtyUtils.showShort(context, "支付取消", false);
    }

    /**
     * Same as payWxSuccess: close the dialog, toast, and reload the list.
     */
    @Override
    public void payAliSuccess() {
        dismissDialog();
        AtyUtils.showShort(context, "支付成功", false);
        onRefresh(getPullToRefreshListView());
    }

    @Override
    public void payAliError() {
        dismissDialog();
        AtyUtils.showShort(context, "支付失败", false);
    }

    /**
     * A result still being confirmed closes the dialog without reloading; the list changes only on
     * a later refresh.
     */
    @Override
    public void payAliWaiting() {
        dismissDialog();
        AtyUtils.showShort(context, "支付结果确认中", false);
    }
}
