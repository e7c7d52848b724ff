/*
 * Binds a phone number to the account after confirming it by SMS, for both a first binding and the
 * replacement of an existing number. initTitlebar decides which case applies from whether
 * "user_phone" is stored, and sets the title and success text to match. getCode validates the
 * typed number, remembers it in phone, starts the countdown and stores the code the server
 * returns. updateNewPhone then requires that the field still holds that same number and that the
 * typed code matches before asking the server to update it. On success the new number is written
 * back to "user_phone" and the form is swapped for the success message.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.VerifyCode;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.utils.ZmMd5Utils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换手机号2
 */
public class UpdatePhoneActivity2 extends DuoJiaoActivity {
    private LinearLayout ll_update_phone;
    private EditText et_update_phone;
    private EditText et_update_code;
    private TextView tv_update_code;
    private TextView tv_update_phone;
    private TextView tv_update_success;
    /**
     * Verification code from the last successful SMS response, or null until one arrives.
     */
    private String code;
    /**
     * Countdown seconds, read and changed only on the main thread through posted Runnables.
     */
    private int time;
    /**
     * Number the last code was sent to. getCode captures it before the request, and it is the only
     * number updateNewPhone submits.
     */
    private String phone;

    /**
     * Success text chosen in initTitlebar and shown by initData. If initTitlebar has not run
     * first, initData passes null.
     */
    private String success_result;

    @Override
    public BaseTitlebar initTitlebar() {
        String old_phone = (String) SpUtils.getData(mActivity, "user_phone", "");
        // An empty stored number means no phone is bound yet, giving the "手机绑定" title and the
        // first-binding text. Any stored number gives "绑定新手机" and the change-of-number text.
        if (TextUtils.isEmpty(old_phone)) {
            success_result = "您已成功绑定手机!";
            return new DefaultTitlebar.Builder(this)
                    .setTitle("手机绑定")
                    .setBackImage(R.drawable.back_white)
                    .create();
        } else {
            success_result = "您已成功更换绑定手机!";
            return new DefaultTitlebar.Builder(this)
                    .setTitle("绑定新手机")
                    .setBackImage(R.drawable.back_white)
                    .create();
        }
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_update_phone);
    }

    @Override
    public void initViews() {
        ll_update_phone = (LinearLayout) findViewById(R.id.ll_update_phone);
        et_update_phone = (EditText) findViewById(R.id.et_update_phone);
        et_update_code = (EditText) findViewById(R.id.et_update_code);
        tv_update_code = (TextView) findViewById(R.id.tv_update_code);
        tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);
        tv_update_success = (TextView) findViewById(R.id.tv_update_success);
    }

    @Override
    public void initData() {
        // The text is set now but becomes visible only when the bind request succeeds.
        tv_update_success.setText(success_result);

        tv_update_phone.setText("绑定");
        tv_update_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 绑定新手机号
                updateNewPhone();
            }
        });
        tv_update_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取短信验证码
                getCode();
            }
        });

    }

    /**
     * 发送短信验证码
     */
    private void getCode() {
        // The number is checked for presence and for format with AtyUtils.isMobile before anything
        // is sent or the countdown starts.
        if (AtyUtils.isTextEmpty(et_update_phone)) {
            AtyUtils.showShort(mActivity, "请输入您的手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_update_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // phone is overwritten on every send, even if that request then fails, so a later bind
            // uses the number most recently sent to.
            phone = AtyUtils.getText(et_update_phone);
            // The countdown starts before the request and runs whatever the outcome.
            countDown(tv_update_code);
            ShowDialog("正在发送短信验证码，请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", ZmMd5Utils.getSmsToken(phone));
            params.put("phone", phone);
            ZmNetUtils.request(new ZmStringRequest("http://api.service.example/apiService.asmx/Common02_GetVerifyCode",
                    params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    AtyUtils.i("发送短信验证码", response);
                    VerifyCode vc = JSON.parseObject(response, VerifyCode.class);
                    // The message is shown for any response. A code is stored only for code 200
                    // with at least one data entry, taking the first entry.
                    AtyUtils.showShort(mActivity, vc.message, false);
                    if (vc.code == 200) {
                        if (vc.data != null && vc.data.size() > 0) {
                            code = vc.data.get(0).code;
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    AtyUtils.i("发送短信验证码", error.toString());
                    AtyUtils.showShort(mActivity, "发送短信验证码失败，请稍后再试！", false);
                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * Same 60-second countdown as in UpdatePhoneActivity1. It starts only while the label reads
     * "发送验证码", the first tick after one second shows "60s", and the tick that finds time at 0
     * restores the label and cancels the timer.
     */
    private void countDown(final TextView tv) {
        if ("发送验证码".equals(tv.getText().toString().trim())) {
            time = 60;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread cannot touch views, so each update is posted to the UI
                    // thread.
                    tv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (time <= 0) {
                                tv.setEnabled(true);
                                tv.setText("发送验证码");
                                tv.setTextColor(getResources().getColor(R.color.colorWhite));
                                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_solid_theme_50dp));
                                timer.cancel();
                            } else {
                                tv.setEnabled(false);
                                tv.setText(String.valueOf(Integer.toString(time--)) + "s");
                                tv.setTextColor(getResources().getColor(R.color.colorTextHint));
                                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_solid_default_img_50dp));
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * Checks run in this order and stop at the first failure: a code was received, the number is
     * present and well formed, it equals phone, a code was typed, and it exactly matches code. The
     * network is checked last. Example: a code is sent to one number and the field is then edited
     * to another valid number, so the user sees "更换手机号需重新获取验证码" and no request goes out.
     */
    private void updateNewPhone() {
        if (TextUtils.isEmpty(code)) {
            AtyUtils.showShort(mActivity, "请先获取短信验证码", false);
        } else if (AtyUtils.isTextEmpty(et_update_phone)) {
            AtyUtils.showShort(mActivity, "请输入您的手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_update_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else if (!TextUtils.equals(phone, AtyUtils.getText(et_update_phone))) {
            AtyUtils.showShort(mActivity, "更换手机号需重新获取验证码", false);
        } else if (AtyUtils.isTextEmpty(et_update_code)) {
            AtyUtils.showShort(mActivity, "请输入短信验证码", false);
        } else if (!TextUtils.equals(code, AtyUtils.getText(et_update_code))) {
            AtyUtils.showShort(mActivity, "请输入正确的短信验证码", false);
        } else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            ShowDialog("正在绑定手机，请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            // The token is the MD5 of API.getUserId, the same value that is sent as user_id.
            params.put("token", MD5.GetMD5Code(API.getUserId()));
            params.put("user_id", API.getUserId());
            // The remembered phone is sent, and the earlier check guarantees it equals the field
            // text.
            params.put("phone", phone);
            ZmNetUtils.request(new ZmStringRequest("http://api.service.example/apiService.asmx/Common09_UpdatePhone",
                    params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    AtyUtils.i("绑定手机", response);
                    Bean bean = JSON.parseObject(response, Bean.class);
                    AtyUtils.showShort(mActivity, bean.message, false);
                    if (bean.code == 200) {
                        // The stored number is replaced only after a 200 response, so a later
                        // visit to either activity reads the new number.
                        SpUtils.putData(mActivity, "user_phone", phone);
                        // The form is hidden and the success text shown. The activity stays open
                        // and sets no result.
                        ll_update_phone.setVisibility(View.GONE);
                        tv_update_success.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    AtyUtils.i("绑定手机", error.toString());
                    AtyUtils.showShort(mActivity, "绑定手机失败，请稍后再试！", false);
                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

}
