/*
 * Shows a bottom sheet listing contact phone numbers fetched from the server, and dials the one
 * the user taps. Building the dialog view starts the request at once, so the list stays empty
 * until a successful response arrives. On success the first entry's tel field is split on
 * semicolons into one row per number. Tapping a row's call control starts the call through
 * AtyUtils and closes the dialog, and the cancel button only closes it.
 */
package cn.melvirio.duojiaoplatform.dialog;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.AboutUsBean;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallPhoneDialog2 extends BaseDialog implements OnClickListener {

    private ListView mListView;

    public CallPhoneDialog2(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        // Views are bound here and used by the request callback, so the list view must be looked
        // up before getPhone() runs.
        View view = View.inflate(context, R.layout.dialog_call_phone2, null);
        mListView = (ListView) view.findViewById(R.id.mListView);
        // The request starts while the dialog is still being built, not when it is shown. If there
        // is no network or the call fails, the list simply stays empty.
        getPhone();
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:// 取消
                dismissDialog();
                break;

            default:
                break;
        }
    }
    /**
     * Posts a request whose only parameter is a token made by MD5.GetMD5Code from the service
     * method name. Nothing is requested when ZmNetUtils reports no connection, and nothing retries
     * later.
     */
    private void getPhone() {
        if (ZmNetUtils.isNetworkConnect(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", MD5.GetMD5Code("Common16_GetAboutUs"));
            String url = "http://api.platform.example/apiService.asmx/Common16_GetAboutUs";
            ZmStringRequest zsr = new ZmStringRequest(url, params, new Response.Listener<String>() {

                @Override
                public void onResponse(String json) {
                    AtyUtils.i("关于我们", json);
                    AboutUsBean AboutUsBean = JSON.parseObject(json, AboutUsBean.class);
                    // Only a code of 200 with at least one data entry fills the list. Every entry
                    // after index 0 is ignored.
                    if (AboutUsBean.code == 200 && AboutUsBean.data != null && AboutUsBean.data.size() > 0) {
                        AboutUsBean.DataBean data = AboutUsBean.data.get(0);

                        String phone = data.tel;

                        if (!TextUtils.isEmpty(phone)) {
                            // Several numbers share one field, for example "111;222", which gives
                            // two rows, "111" and "222". A trailing semicolon adds no empty row,
                            // because split drops trailing empty strings.
                            String[] array = phone.split(";");
                            CallPhoneAdapter adapter = new CallPhoneAdapter(context, Arrays.asList(array));
                            mListView.setAdapter(adapter);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                // Failures are only logged. The user sees no message, and the list keeps whatever
                // it showed before.
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("关于我们", error.toString());

                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    /**
     * Non-static inner class, so each row can reach the dialog's context and dismissDialog().
     */
    public class CallPhoneAdapter extends ZmAdapter<String> {

        public CallPhoneAdapter(Context mContext, List<String> itemList) {
            super(mContext, itemList);

        }

        @Override
        public void setList(List<String> itemList) {
            super.setList(itemList);
            notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder zmHolder, String t, int i) {
            TextView tv_call_phone = zmHolder.getView(R.id.tv_call_phone);
            final TextView tv_phone_call = zmHolder.getView(R.id.tv_phone_call);

            // Rows with an empty number get no text and no click listener.
            if (!TextUtils.isEmpty(t)) {
                tv_call_phone.setText(t);
                tv_phone_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The call is placed only when the dialog was created with an Activity.
                        // With any other Context the tap does nothing and the dialog stays open.
                        if (context instanceof Activity) {
                            AtyUtils.callPhone((Activity) context, t);
                            dismissDialog();
                        }
                    }
                });
            }

        }

        @Override
        public int setLayout() {
            return R.layout.item_call_phone;
        }
    }
}
