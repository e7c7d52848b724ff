/*
 * Shows the account's phone and whether QQ and WeChat logins are bound, and lets the user bind or
 * unbind them. initData loads the two bind flags, and setData stores them in fields and labels.
 * The click handlers read those fields to pick an action, so until the load completes the default
 * "-1" makes taps do nothing. Binding starts a ShareSDK third-party login with this activity as
 * the PlatformActionListener, and its callbacks pass the platform user id to bindAuth, which posts
 * it to the server. bindAuth and unbindAuth change only the affected flag through setData on a 200
 * response, keeping the other as it was.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.share.ShareSdkUtils;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户与安全
 */
public class AccountAndSafeActivity extends DuoJiaoActivity implements PlatformActionListener {

    private TextView tv_user_safe_phone, tv_user_safe_qq, tv_user_safe_wx;

    /**
     * Bind flags come from the server as strings: "0" means unbound, "1" bound, "-1" not set. They
     * start at "-1" so both rows ignore clicks until initData returns.
     */
    private String qq_is_bind = "-1";
    private String wx_is_bind = "-1";

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("账号与安全").setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_account_and_safe);
    }

    @Override
    public void initViews() {
        // ShareSDK is initialized here, before any thirdLogin call from the QQ or WeChat rows can
        // reach it.
        ShareSDK.initSDK(DuoJiaoApp.mApplication);
        findViewById(R.id.tv_user_safe_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 1, 2 and 3 tell the password screen and the two phone screens
                // apart when results come back.
                startActivityForResult(new Intent(mActivity, UpdatePwdActivity.class), 1);
            }
        });
        tv_user_safe_phone =
                (TextView) findViewById(R.id.tv_user_safe_phone);
        // The stored phone is read from preferences, defaulting to the empty string, and passed
        // through AtyUtils.formatMobile for display.
        tv_user_safe_phone.setText(AtyUtils.formatMobile((String) SpUtils.getData(mActivity, "user_phone", "")));
        tv_user_safe_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored phone leads to UpdatePhoneActivity1 with code 2, and no phone leads to
                // UpdatePhoneActivity2 with code 3. The check re-reads preferences at click time,
                // so a phone saved after the screen opened is seen.
                if (!TextUtils.isEmpty((String) SpUtils.getData(mActivity, "user_phone", ""))) {
                    startActivityForResult(new Intent(mActivity, UpdatePhoneActivity1.class), 2);
                } else {
                    startActivityForResult(new Intent(mActivity, UpdatePhoneActivity2.class), 3);
                }
            }
        });

        tv_user_safe_qq = (TextView) findViewById(R.id.tv_user_safe_qq);
        tv_user_safe_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If QQ is unbound, a QQ login starts and its result arrives in onComplete,
                // onError or onCancel. If it is bound, the user confirms before unbindAuth(1)
                // runs. "-1" and any other value do nothing.
                switch (qq_is_bind) {
                    case "0":// 是否绑定QQ号：0否 1是
                        ShareSdkUtils.thirdLogin(QQ.NAME, AccountAndSafeActivity.this);
                        break;
                    case "1":
                        new DefaultHintDialog(mActivity).showHintDialog("已绑定QQ，是否立即解绑？", "暂不解绑", "立即解绑", new HintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                unbindAuth(1);
                            }
                        });
                        break;
                    case "-1":// 未设置
                        break;
                }
            }
        });
        tv_user_safe_wx = (TextView) findViewById(R.id.tv_user_safe_wx);
        tv_user_safe_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the QQ row, using type 2 for WeChat.
                switch (wx_is_bind) {
                    case "0":// 是否绑定微信号：0否 1是
                        ShareSdkUtils.thirdLogin(Wechat.NAME, AccountAndSafeActivity.this);
                        break;
                    case "1":
                        new DefaultHintDialog(mActivity).showHintDialog("已绑定微信，是否立即解绑？", "暂不解绑", "立即解绑", new HintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                unbindAuth(2);
                            }
                        });
                        break;
                    case "-1":// 未设置
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<>();
            // The token here is the MD5 of the user id, sent alongside the plain id.
            params.put("token", MD5.GetMD5Code(API.getUserId()));
            params.put("user_id", API.getUserId());
            ZmStringRequest request = new ZmStringRequest("http://api.platform.example/apiService.asmx/Common21_AccountAndSafe", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("账户与安全", response);
                    Bean bean = JSON.parseObject(response, Bean.class);
                    // Only the first data element is used. On a non-200 code, an empty list or a
                    // network error, the flags stay "-1" and the rows stay inert; an error is only
                    // logged.
                    if (bean.code == 200 && bean.data != null && bean.data.size() > 0) {
                        Bean.DataBean dataBean = bean.data.get(0);
                        setData(dataBean.qq_is_bind, dataBean.wx_is_bind);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("账户与安全", error.toString());
                }
            });
            ZmNetUtils.request(request);
        }
    }

    /**
     * Both fields are written before the labels change, so click handlers and later bind or unbind
     * calls see the new values. Callers pass the current value of the flag they are not changing.
     * "-1" clears a label, and any other unlisted value leaves the label as it was.
     */
    private void setData(String qq_is_bind, String wx_is_bind) {
        this.qq_is_bind = qq_is_bind;
        this.wx_is_bind = wx_is_bind;
        switch (qq_is_bind) {
            case "0":
                tv_user_safe_qq.setText("未绑定");
                break;
            case "1":
                tv_user_safe_qq.setText("已绑定");
                break;
            case "-1":
                tv_user_safe_qq.setText(null);
                break;
        }
        switch (wx_is_bind) {
            case "0":
                tv_user_safe_wx.setText("未绑定");
                break;
            case "1":
                tv_user_safe_wx.setText("已绑定");
                break;
            case "-1":
                tv_user_safe_wx.setText(null);
                break;
        }
    }

    /**
     * type 1 is QQ and 2 is WeChat, matching bindAuth and the server's type parameter. The token
     * is the MD5 of the type as a string, for example of "1" for QQ.
     */
    private void unbindAuth(final int type) {
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            ShowDialog("正在解绑，请稍后...");
            Map<String, String> params = new HashMap<>();
            params.put("token", MD5.GetMD5Code(type + ""));
            params.put("user_id", API.getUserId());
            params.put("type", type + "");
            ZmStringRequest request = new ZmStringRequest("http://api.platform.example/apiService.asmx/Common23_UnbindOAuth", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    AtyUtils.i("解绑三方登陆", response);
                    Bean bean = JSON.parseObject(response, Bean.class);
                    // The server message is shown whatever the code is.
                    AtyUtils.showShort(mActivity, bean.message, false);
                    // On success only the unbound platform's flag becomes "0". For example,
                    // unbinding QQ while WeChat is "1" calls setData("0", "1").
                    if (bean.code == 200) {
                        switch (type) {
                            case 1:
                                setData("0", wx_is_bind);
                                break;
                            case 2:
                                setData(qq_is_bind, "0");
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    AtyUtils.i("解绑三方登陆", error.toString());
                    AtyUtils.showShort(mActivity, "解绑失败，请稍后再试！", false);
                }
            });
            ZmNetUtils.request(request);
        } else {
            // Without a network no request is sent, and setNetworkConnect is called instead.
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * Sends the platform's openID for the given type. The token is built from the type in the same
     * way as in unbindAuth.
     */
    private void bindAuth(final int type, final String openID) {
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            ShowDialog("正在绑定，请稍后...");
            Map<String, String> params = new HashMap<>();
            params.put("token", MD5.GetMD5Code(type + ""));
            params.put("user_id", API.getUserId());
            params.put("type", type + "");
            params.put("openID", openID);
            ZmStringRequest request = new ZmStringRequest("http://api.platform.example/apiService.asmx/Common22_BindOAuth", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    AtyUtils.i("绑定第三方社交平台", response);
                    Bean bean = JSON.parseObject(response, Bean.class);
                    AtyUtils.showShort(mActivity, bean.message, false);
                    // On success the platform's flag becomes "1" and a preference flag for QQ or
                    // WeChat login is set to true. A failure code leaves both unchanged and only
                    // shows the server message.
                    if (bean.code == 200) {
                        switch (type) {
                            case 1:
                                setData("1", wx_is_bind);
                                SpUtils.putData(mActivity, "is_login_qq", true);
                                break;
                            case 2:
                                setData(qq_is_bind, "1");
                                SpUtils.putData(mActivity, "is_login_wx", true);
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    AtyUtils.i("绑定第三方社交平台", error.toString());
                    AtyUtils.showShort(mActivity, "绑定失败，请稍后再试！", false);
                }
            });
            ZmNetUtils.request(request);
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only user-info actions are handled, and other ShareSDK actions are ignored. The work is
        // posted with runOnUiThread so the dialog and the toast are handled on the UI thread.
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    AtyUtils.showShort(mActivity, "取消授权", false);
                }
            });
        }
    }

    @Override
    public void onError(final Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    // Even in this error callback, a platform whose stored data still carries a
                    // user id goes on to bindAuth. Otherwise an authorization-failed toast is
                    // shown.
                    if (platform != null && platform.getDb() != null && !TextUtils.isEmpty(platform.getDb().getUserId())) {
                        PlatformDb platDB = platform.getDb();
                        String openID = platDB.getUserId();
                        AtyUtils.i("第三方登录", openID);
                        // The platform name picks the type: QQ.NAME gives 1 and Wechat.NAME gives
                        // 2. Any other platform binds nothing.
                        if (TextUtils.equals(QQ.NAME, platform.getName())) {//1:qq登录
                            bindAuth(1, openID);
                        } else if (TextUtils.equals(Wechat.NAME, platform.getName())) {//2:微信登录
                            bindAuth(2, openID);
                        }
                    } else {
                        AtyUtils.showShort(mActivity, "授权失败", false);
                    }
                }
            });
        }
    }

    @Override
    public void onComplete(final Platform platform, final int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    AtyUtils.showShort(mActivity, "授权成功，正在登录...", false);
                    // The openID comes from the platform's local data store, and the res map
                    // passed in is not read. A null platform skips binding after the toast has
                    // already been shown.
                    if (platform != null) {
                        PlatformDb platDB = platform.getDb();
                        String openID = platDB.getUserId();
                        AtyUtils.i("第三方登录", openID);
                        if (TextUtils.equals(QQ.NAME, platform.getName())) {//1:qq登录
                            bindAuth(1, openID);
                        } else if (TextUtils.equals(Wechat.NAME, platform.getName())) {//2:微信登录
                            bindAuth(2, openID);
                        }
                    }
                }
            });
        }
    }
}
