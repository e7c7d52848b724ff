/*
 * Verifies the user's current phone number by SMS before a new number can be bound. initTitlebar
 * reads the stored number, initData shows it as read-only, and getCode uses it to start a
 * 60-second button countdown and ask the server to text a code. The code in the server's reply is
 * kept in a field. validationOldPhone compares the typed code with that field and, on a match,
 * opens UpdatePhoneActivity2 with request code 3. onActivityResult passes that activity's OK
 * result on to this activity's caller.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.VerifyCode;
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
 * 更换手机号1
 */
public class UpdatePhoneActivity1 extends DuoJiaoActivity {

    private LinearLayout ll_update_phone;
    private EditText et_update_phone;
    private EditText et_update_code;
    private TextView tv_update_code;
    private TextView tv_update_phone;
    private TextView tv_update_success;
    /**
     * Seconds left on the resend countdown. It is changed only inside the Runnable posted to the
     * button, so every read and decrement happens on the main thread.
     */
    private int time;
    /**
     * Current number from the "user_phone" preference, or an empty string when none is stored.
     * getCode sends this value as the phone to text.
     */
    private String old_phone;
    /**
     * Verification code returned by the server. It is null until a send succeeds with a non-empty
     * data list, and failed or empty responses leave it unchanged.
     */
    private String code;

    @Override
    public BaseTitlebar initTitlebar() {
        // The number is loaded here rather than in initData, so initData and getCode both depend
        // on initTitlebar having run first.
        old_phone = (String) SpUtils.getData(mActivity, "user_phone", "");
        return new DefaultTitlebar.Builder(this)
                .setTitle("更换手机号")
                .setBackImage(R.drawable.back_white)
                .create();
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
        // The field shows old_phone formatted by AtyUtils.formatMobile and is disabled. getCode
        // sends old_phone itself and never reads the field's text.
        et_update_phone.setEnabled(false);
        et_update_phone.setText(AtyUtils.formatMobile(old_phone));

        tv_update_phone.setText("验证");
        tv_update_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 验证原手机号
                validationOldPhone();
            }
        });
        tv_update_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCode();
            }
        });

    }

    /**
     * 发送短信验证码
     */
    private void getCode() {
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // The countdown starts before the request is sent and keeps running even if the
            // request fails.
            countDown(tv_update_code);
            ShowDialog("正在发送短信验证码，请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            // The token comes from ZmMd5Utils.getSmsToken applied to the same number that is sent
            // as phone.
            params.put("token", ZmMd5Utils.getSmsToken(old_phone));
            params.put("phone", old_phone);
            ZmNetUtils.request(new ZmStringRequest("http://api.service.example/apiService.asmx/Common02_GetVerifyCode",
                    params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    AtyUtils.i("发送短信验证码", response);
                    VerifyCode vc = JSON.parseObject(response, VerifyCode.class);
                    // The server's message is shown whatever its code. Only code 200 with at least
                    // one data entry stores a verification code.
                    AtyUtils.showShort(mActivity, vc.message, false);
                    if (vc.code == 200) {
                        if (vc.data != null && vc.data.size() > 0) {
                            // Only the first entry's code is kept, and it replaces any earlier
                            // one, so the code checked is always the one from the latest
                            // successful send.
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
            // Without a network, nothing is sent and the countdown is not started;
            // ZmNetUtils.setNetworkConnect is called instead.
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * Turns the button into a 60-second countdown that ticks once a second after a one-second
     * delay. It starts only while the button still reads "发送验证码", so a tap while the label shows
     * seconds starts no second timer. Trace: time starts at 60. Tick 1 shows "60s" and leaves 59,
     * tick 60 shows "1s" and leaves 0, and tick 61 restores the label, colours and enabled state
     * and cancels the timer, about 61 seconds after the tap.
     */
    private void countDown(final TextView tv) {
        if ("发送验证码".equals(tv.getText().toString().trim())) {
            time = 60;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own thread, so all view changes are posted to the
                    // view's UI thread.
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
                                // Post-decrement: the label shows the current value, then time
                                // drops by one.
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
     * Checks run in order and stop at the first failure: a code must have been received, the input
     * must be non-empty, then the input must equal the received code under TextUtils.equals. Only
     * a full match opens UpdatePhoneActivity2.
     */
    private void validationOldPhone() {
        if (TextUtils.isEmpty(code)) {
            AtyUtils.showShort(mActivity, "请先获取短信验证码", false);
        } else if (AtyUtils.isTextEmpty(et_update_code)) {
            AtyUtils.showShort(mActivity, "请输入短信验证码", false);
        } else if (!TextUtils.equals(code, AtyUtils.getText(et_update_code))) {
            AtyUtils.showShort(mActivity, "请输入正确的短信验证码", false);
        } else {
            // Request code 3 is the value onActivityResult checks for.
            startActivityForResult(new Intent(mActivity, UpdatePhoneActivity2.class), 3);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 3 that carries an Intent is forwarded. That same Intent
        // becomes this activity's result before it closes.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

}
