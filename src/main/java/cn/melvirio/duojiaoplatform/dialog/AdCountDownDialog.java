/*
 * Fetches a job-recruitment ad and shows it in a non-cancelable dialog with a circular countdown.
 * showAdCountDownDialog requests the ad list over Volley, keeps the first entry in dataBean, then
 * shows the dialog, loads the image and starts the countdown. Tapping the image opens a web page
 * or job details depending on the ad type. The dialog closes when the countdown ends, or through
 * the cancel button once it has ended.
 */
package cn.melvirio.duojiaoplatform.dialog;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.duojiaoplatform.DuojiaoWebActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.GetJobAd;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobAdDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.CountDownCircleView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 求职招聘广告弹窗
 *
 */
public class AdCountDownDialog extends BaseDialog implements View.OnClickListener, CountDownCircleView.OnCountDownListener {

    private ImageView iv_dialog_ad, iv_dialog_cancel;
    private CountDownCircleView tv_dialog_ad;

    /**
     * First ad from the latest successful response; null until one arrives, and onClick ignores
     * image taps while it is null.
     */
    private GetJobAd.DataBean dataBean;

    public AdCountDownDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_ad_count_down, null);
        iv_dialog_ad = (ImageView) view.findViewById(R.id.iv_dialog_ad);
        iv_dialog_ad.setOnClickListener(this);
        tv_dialog_ad = (CountDownCircleView) view.findViewById(R.id.tv_dialog_ad);
        tv_dialog_ad.setOnCountDownListener(this);
        iv_dialog_cancel = (ImageView) view.findViewById(R.id.iv_dialog_cancel);
        iv_dialog_cancel.setOnClickListener(this);
        dialog = initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
        // The back key can't close it; only countDownFinish, the cancel button after the
        // countdown, or an opened ad dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Does nothing when offline. isEti picks the endpoint, while the token is built from the same
     * fixed string for both. The dialog only appears if the response has code 200 and at least one
     * ad; errors are only logged.
     */
    public void showAdCountDownDialog(boolean isEti) {
        if (ZmNetUtils.isNetworkConnect(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("token", MD5.GetMD5Code("Job43_GetAdrList"));
            ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.platform.example/etiService.asmx/Eti43_GetAdrList" : "http://api.platform.example/apiService.asmx/Job43_GetAdrList", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    AtyUtils.i("求职招聘广告", response);
                    GetJobAd jobAd = JSON.parseObject(response, GetJobAd.class);
                    if (jobAd.code == 200 && jobAd.data != null && jobAd.data.size() > 0) {
                        // Only the first ad is used, e.g. a list of three ads shows data.get(0)
                        // and ignores the other two.
                        dataBean = jobAd.data.get(0);
                        showDialog();
                        DuoJiaoApp.imageLoader.loadImage(dataBean.img_url, iv_dialog_ad);
                        tv_dialog_ad.start();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("求职招聘广告", error.toString());
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_ad:
                if (dataBean != null) {
                    // Type 1 needs a non-empty data_url, otherwise the tap is ignored and the
                    // dialog stays; type 2 opens details with data_id converted to a string; any
                    // other type does nothing.
                    switch (dataBean.type) {// 广告类型：1,H5跳转；2,职位详情；
                        case 1:
                            if (!TextUtils.isEmpty(dataBean.data_url)) {
                                context.startActivity(new Intent(context, DuojiaoWebActivity.class).putExtra("title", dataBean.title).putExtra("url", dataBean.data_url));
                                dismissDialog();
                            }
                            break;
                        case 2:
                            context.startActivity(new Intent(context, JobAdDetailsActivity.class).putExtra("title", dataBean.title).putExtra("id", dataBean.data_id + ""));
                            dismissDialog();
                            break;
                    }
                }
                break;
            case R.id.iv_dialog_cancel:
                // Before the countdown ends the cancel button behaves like tapping the ad, so the
                // dialog only closes if that opens something (type 2, or type 1 with a URL).
                if (tv_dialog_ad.isFinished()) {
                    dismissDialog();
                } else {
                    onClick(iv_dialog_ad);
                }
                break;
        }
    }

    @Override
    public void countDownFinish() {
        dismissDialog();
    }
}
