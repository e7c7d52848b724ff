/*
 * Builds the user center screen: a list of entries whose taps go through the single onClick
 * switch, plus a header view refreshed on every resume. initData requests the about-us record once
 * and stores its first item in dataBean and url. The "official site" and "check update" entries
 * read that shared state, so they only have the server's values after the response arrives. Logout
 * asks for confirmation, signs out of any third-party platforms whose login flags are stored, and
 * then ends either the chat session or the app session.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.AboutUsBean;
import cn.melvirio.duojiaoplatform.dialog.CallPhoneDialog2;
import cn.melvirio.duojiaoplatform.dialog.ShareDialog;
import cn.melvirio.duojiaoplatform.dialog.UpgradeDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.share.ShareSdkUtils;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.UserInfoTopView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

//用户个人中心模块
public class UserInfoActivity extends DuoJiaoActivity implements View.OnClickListener {

    /**
     * Header view; onResume calls getUserInfo on it, so it reloads each time the screen comes back
     * into view.
     */
    private UserInfoTopView mUserInfoTopView;
    private CallPhoneDialog2 dialogPhone;
    private TextView tv_user_info_upgrade;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("个人中心").setBackImage(R.drawable.back_white).create();

    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_user_info);
    }

    @Override
    public void initViews() {
        ShareSDK.initSDK(DuoJiaoApp.mApplication);
        mUserInfoTopView = (UserInfoTopView) findViewById(R.id.mUserInfoTopView);
        findViewById(R.id.tv_user_info_account).setOnClickListener(this);
        findViewById(R.id.tv_user_info_message).setOnClickListener(this);
        findViewById(R.id.tv_user_info_help).setOnClickListener(this);
        findViewById(R.id.tv_user_info_url).setOnClickListener(this);
        findViewById(R.id.tv_user_info_service).setOnClickListener(this);
        findViewById(R.id.tv_user_info_phone).setOnClickListener(this);
        findViewById(R.id.tv_user_info_share).setOnClickListener(this);
        findViewById(R.id.tv_user_info_logout).setOnClickListener(this);
        tv_user_info_upgrade = (TextView) findViewById(R.id.tv_user_info_upgrade);
        tv_user_info_upgrade.setOnClickListener(this);
        tv_user_info_upgrade.setText("版本号：" + AtyUtils.getVersionName(mActivity));

        // Created once here and reused each time the phone entry is tapped.
        dialogPhone = new CallPhoneDialog2(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_info_account:
                //我的账户
                startActivity(new Intent(mActivity, UserAccountActivity.class));
                break;
            case R.id.tv_user_info_message:
                //我的消息
                startActivity(new Intent(mActivity, UserMessageActivity.class));
                break;
            case R.id.tv_user_info_help:
                //帮助与反馈
                startActivity(new Intent(mActivity, HelpAndFeedbackActivity.class));
                break;
            case R.id.tv_user_info_url:
                //用浏览器打开关于我们接口返回的网址
                AtyUtils.openBrowser(mActivity, url);
                break;
            case R.id.tv_user_info_service:
                //客服中心
                startActivity(new Intent(mActivity, CustomerServiceCenterActivity.class));
                break;
            case R.id.tv_user_info_phone:
                //拨打客服电话
                dialogPhone.showDialog();
                break;
            case R.id.tv_user_info_share:
                //app分享
                new ShareDialog(mActivity).showDialog();
                break;
            case R.id.tv_user_info_upgrade:
                //检查更新
                if (dataBean != null) {
                    // An empty server version code counts as 0, so it never exceeds the installed
                    // code. For example, a server value of "12" against an installed code of 11
                    // shows the upgrade dialog; "11" shows the up-to-date toast.
                    int versionCode = TextUtils.isEmpty(dataBean.versionCode) ? 0 : Integer.parseInt(dataBean.versionCode);
                    if (versionCode > AtyUtils.getVersionCode(mActivity)) {
                        new UpgradeDialog(mActivity).showDialog(dataBean.detail, dataBean.download);
                    } else {
                        AtyUtils.showShort(mActivity, "已经是最新版了", true);
                    }
                }
                break;
            case R.id.tv_user_info_logout:
                //退出登录
                AtyUtils.showHintDialog(mActivity, "退出提示", "确定退出吗？", new HintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        // Each stored flag is read with a default of false, so a missing flag
                        // skips that platform's sign-out.
                        if ((boolean) SpUtils.getData(mActivity, "is_login_qq", false)) {
                            ShareSdkUtils.thirdLogout(QQ.NAME);
                        }
                        if ((boolean) SpUtils.getData(mActivity, "is_login_wx", false)) {
                            ShareSdkUtils.thirdLogout(Wechat.NAME);
                        }
                        // The chat and plain app logouts are alternatives: with a chat login, only
                        // logoutChat(false) runs here and logoutApp is not called directly.
                        if ((boolean) SpUtils.getData(mActivity, "is_login_chat", false)) {
                            logoutChat(false);
                        } else {
                            logoutApp();
                        }

                    }
                });
                break;
        }
    }

    /**
     * Holds the first item of the about-us response. The upgrade check reads it, and it is null
     * until a successful response arrives.
     */
    private AboutUsBean.DataBean dataBean;
    private String url;

    @Override
    public void initData() {
        // With no network the request is skipped and dataBean and url stay null for the life of
        // this screen.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<>();
            // The token is the MD5 hash of the same method name that ends the request address.
            params.put("token", MD5.GetMD5Code("Common16_GetAboutUs"));
            ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/apiService.asmx/Common16_GetAboutUs", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("关于我们", response);
                    AboutUsBean AboutUsBean = JSON.parseObject(response, AboutUsBean.class);
                    // Only code 200 with a non-empty data list updates the fields; any other reply
                    // is logged and leaves the earlier values in place.
                    if (AboutUsBean.code == 200) {
                        if (AboutUsBean.data != null && AboutUsBean.data.size() > 0) {
                            dataBean = AboutUsBean.data.get(0);
                            url = dataBean.net;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is only logged, so the dependent entries keep their current
                    // values.
                    AtyUtils.i("关于我们", error.toString());
                }
            }));
        }
    }

    @Override
    protected void onResume() {
        // The header is refreshed before the superclass resume runs, so changes made on screens
        // opened from here show up on return.
        mUserInfoTopView.getUserInfo();
        super.onResume();
    }
}
