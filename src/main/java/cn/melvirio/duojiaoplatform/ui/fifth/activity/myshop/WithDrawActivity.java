/*
 * Shows a shop's withdrawable balance and chosen bank card, lets the user pick another card, and
 * submits a withdrawal request. The balance and card arrive as intent extras in initContent,
 * initData paints them, and onActivityResult swaps in a new card and repaints. withdraw checks the
 * typed amount against the balance and the card, then posts the request. A response code of 200
 * returns RESULT_OK to the caller and closes the screen.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ShopBankList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpannableStringUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请提现
 *
 */
public class WithDrawActivity extends DuoJiaoActivity implements View.OnClickListener {

    private TextView tv_bank_name;
    private TextView tv_bank_number;
    private TextView tv_bank_amount;
    private EditText et_bank_amount;

    /**
     * Upper limit for a withdrawal, read from the "amount" extra; it is 0 when the extra is
     * absent, so every positive input is then rejected.
     */
    private double amount;// 可提现金额
    /**
     * Card the request is sent for. It may be null until one is chosen, and withdraw refuses to
     * send without it.
     */
    private ShopBankList.DataBean bank;

    @Override
    public void initContent() {
        amount = getIntent().getDoubleExtra("amount", 0);
        bank = (ShopBankList.DataBean) getIntent().getSerializableExtra("bank");
        setContent(R.layout.acitivity_withdrawnow);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_number = (TextView) findViewById(R.id.tv_bank_number);
        tv_bank_amount = (TextView) findViewById(R.id.tv_bank_amount);
        et_bank_amount = (EditText) findViewById(R.id.et_bank_amount);
        findViewById(R.id.tv_sure2withdraw).setOnClickListener(this);
        findViewById(R.id.ll_bank_name).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Fills the views bound in initViews, so it must run after them. With no card the views
        // are left untouched.
        if (bank != null) {
            tv_bank_name.setText(bank.bankName + "-储蓄卡");
            tv_bank_number.setText(bank.bankInfo);
            // Shows bankInfo from its first space onward, keeping the space: "Bank 1234" becomes "
            // 1234". Without a space, the full text set above stays.
            if (!TextUtils.isEmpty(bank.bankInfo) && bank.bankInfo.contains(" ")) {
                tv_bank_number.setText(bank.bankInfo.substring(bank.bankInfo.indexOf(" ")));
            }
            tv_bank_amount.setText(SpannableStringUtils.getBuilder("可提现金额：")
                    .append("¥ " + MyUtils.get2Point(amount)).setForegroundColor(Color.parseColor("#ff0000")).create());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bank_name:
                // Request code 20 must match the check in onActivityResult; the current card is
                // passed along.
                startActivityForResult(new Intent(mActivity, ShopBankListActivity.class)
                        .putExtra("bank", bank), 20);
                break;
            case R.id.tv_sure2withdraw:
                withdraw();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the previous card.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            // 选择银行卡
            bank = (ShopBankList.DataBean) data.getSerializableExtra("bank");
            // Repaints the name, number and balance for the new card.
            initData();
        }
    }

    private void withdraw() {
        // Checks run in order and the first failure shows a toast and stops: empty text, a number
        // that won't parse, zero, more than the balance, no card.
        if (AtyUtils.isTextEmpty(et_bank_amount)) {
            AtyUtils.showShort(mActivity, "请输入提现金额", false);
            return;
        }
        double withdraw_amount;
        try {
            withdraw_amount = Double.parseDouble(AtyUtils.getText(et_bank_amount));
        } catch (NumberFormatException e) {
            AtyUtils.showShort(mActivity, "请输入正确的提现金额", false);
            return;
        }
        // This is an exact comparison, so any nonzero value such as 0.001 passes here.
        if (withdraw_amount == 0) {
            AtyUtils.showShort(mActivity, "提现金额需大于0元", false);
            return;
        }
        if (withdraw_amount > amount) {
            AtyUtils.showShort(mActivity, "提现金额不可大于可提现金额！", false);
            return;
        }
        if (bank == null) {
            AtyUtils.showShort(mActivity, "请选择银行卡", false);
            return;
        }
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            ShowDialog("正在提交提现申请，请稍后...");
            Map<String, String> params = new HashMap<>();
            // token is the MD5 of the literal operation name.
            params.put("token", MD5.GetMD5Code("Shop_Withdraw"));
            params.put("user_id", API.getUserId());
            params.put("userBank_id", bank.id + "");
            // The amount goes through the same get2Point formatting used for the displayed
            // balance.
            params.put("amount", MyUtils.get2Point(withdraw_amount));
            ZmNetUtils.request(new ZmStringRequest("http://api.shopservice.example/shopService.asmx/Shop_Withdraw", params,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // The progress dialog opened above is dismissed on both success and
                            // error.
                            dismissDialog();
                            AtyUtils.i("提交提现申请", response);
                            Bean bean = JSON.parseObject(response, Bean.class);
                            // The server message is shown whatever the code; only 200 closes the
                            // screen with RESULT_OK and an empty intent.
                            AtyUtils.showShort(mActivity, bean.message, false);
                            if (bean.code == 200) {
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    AtyUtils.i("提交提现申请", error.toString());
                    AtyUtils.showShort(mActivity, "提交提现申请失败，请稍后再试！", false);
                }
            }));
        } else {
            // No request is sent while offline.
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }
}
