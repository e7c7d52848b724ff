/*
 * Lets the user change their password. updatePwd checks that all three fields are filled and that
 * the new and confirmation entries match. It then posts the old and new passwords with the user id
 * and a token. A 200 response closes the screen with RESULT_OK, and any other response only shows
 * the server's message.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

/**
 * 密码修改
 */
public class UpdatePwdActivity extends DuoJiaoActivity {
    /**
     * Old password input, sent as old_pwd.
     */
    private EditText et_update_pwd1;
    /**
     * New password input, sent as new_pwd.
     */
    private EditText et_update_pwd2;
    /**
     * Confirmation input. It must match et_update_pwd2 and is never sent.
     */
    private EditText et_update_pwd3;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("密码修改")
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_update_pwd);
    }

    @Override
    public void initViews() {
        et_update_pwd1 = (EditText) findViewById(R.id.et_update_pwd1);
        et_update_pwd2 = (EditText) findViewById(R.id.et_update_pwd2);
        et_update_pwd3 = (EditText) findViewById(R.id.et_update_pwd3);
        // The confirm button's listener is attached here, so initData has nothing to do.
        findViewById(R.id.tv_update_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 修改密码
     */
    private void updatePwd() {
        // Checks stop at the first failure: old, new and confirmation must be non-empty, and new
        // must equal confirmation by AtyUtils.isSameText. The network is checked only after all of
        // these pass.
        if (AtyUtils.isTextEmpty(et_update_pwd1)) {
            AtyUtils.showShort(mActivity, "请输入原密码", false);
        } else if (AtyUtils.isTextEmpty(et_update_pwd2)) {
            AtyUtils.showShort(mActivity, "请输入新密码", false);
        } else if (AtyUtils.isTextEmpty(et_update_pwd3)) {
            AtyUtils.showShort(mActivity, "请输入确认密码", false);
        } else if (!AtyUtils.isSameText(et_update_pwd2, et_update_pwd3)) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
        } else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            ShowDialog("正在修改密码，请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            // The token is the MD5 of API.getUserId, the same value that is sent as user_id.
            params.put("token", MD5.GetMD5Code(API.getUserId()));
            params.put("user_id", API.getUserId());
            // The new password comes from the second field; the confirmation field served only for
            // the match check.
            params.put("new_pwd", AtyUtils.getText(et_update_pwd2));
            params.put("old_pwd", AtyUtils.getText(et_update_pwd1));
            ZmNetUtils.request(new ZmStringRequest("http://api.service.example/apiService.asmx/Common08_UpdatePwd",
                    params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    AtyUtils.i("修改密码", response);
                    Bean bean = JSON.parseObject(response, Bean.class);
                    // The server's message is shown for every parsed response, failures included,
                    // and only code 200 closes the screen.
                    AtyUtils.showShort(mActivity, bean.message, false);
                    if (bean.code == 200) {
                        // An empty Intent is returned, so the caller gets RESULT_OK with non-null
                        // data but no extras.
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the screen stays open with the fields as typed,
                    // so the user can retry.
                    dismissDialog();
                    AtyUtils.i("修改密码", error.toString());
                    AtyUtils.showShort(mActivity, "修改密码失败，请稍后再试！", false);
                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

}
