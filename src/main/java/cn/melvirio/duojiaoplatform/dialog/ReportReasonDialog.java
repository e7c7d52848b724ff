/*
 * Lets the user report a live room: it loads the selectable reasons from the server into a list,
 * tracks the single chosen reason, and posts the report with the room and user ids. Open it
 * through showReportReasonDialog so room_id is set. initDialog starts the reason fetch, the
 * adapter's row clicks fill reason_id, and confirm sends both. A successful report closes the
 * dialog; a failure leaves it open with only a toast or a log entry.
 */
package cn.melvirio.duojiaoplatform.dialog;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ReportReasonList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportReasonDialog extends BaseDialog implements View.OnClickListener{

    private ListView mListView;
    /**
     * Set only by showReportReasonDialog; opening through showDialog directly leaves it null in
     * the report request.
     */
    private String room_id;
    /**
     * Holds the chosen reason's id as a string, written by the adapter's row click; while it is
     * null or empty, confirm is refused.
     */
    private String reason_id;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_confirm;

    public ReportReasonDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_report_reason, null);
        mListView = (ListView) view.findViewById(R.id.mListView);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_confirm.setOnClickListener(this);

        // The fetch starts while the dialog is being built, so the list fills in asynchronously.
        // Without a network connection nothing is requested and the list stays empty.
        getReportReason();
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
    }

    private void getReportReason() {
        if (ZmNetUtils.isNetworkConnect(context)) {
            Map<String, String> params = new HashMap<String, String>();
            // The token for this request is the MD5 of the method name.
            params.put("token", MD5.GetMD5Code("Live15_GetReportReason"));
            ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/LiveService.asmx/Live15_GetReportReason", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    AtyUtils.i("举报原因", s);
                    ReportReasonList reasonList = JSON.parseObject(s, ReportReasonList.class);
                    // Only code 200 with at least one reason installs an adapter; any other code
                    // or empty data leaves the list unchanged and shows nothing to the user.
                    if (reasonList.code == 200) {
                        if (reasonList.data != null && reasonList.data.size() > 0){
                            ReportReasonListAdapter adapter = new ReportReasonListAdapter(context,reasonList.data);
                            mListView.setAdapter(adapter);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AtyUtils.i("举报原因", volleyError.toString());
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_confirm:
                // TextUtils.isEmpty covers both null and the empty string, so having no selection
                // yet triggers the prompt.
                if (TextUtils.isEmpty(reason_id)) {
                    AtyUtils.showShort(context, "请选择举报的理由", false);
                } else {
                    // When offline, the tap does nothing: there is no loading indicator and no
                    // message.
                    if (ZmNetUtils.isNetworkConnect(context)) {
                        showLoading("正在举报，请稍后...");
                        Map<String, String> params = new HashMap<String, String>();
                        // For the report, the token is the MD5 of the user id, and the reason id
                        // is sent under the key "type".
                        params.put("token", MD5.GetMD5Code(API.getUserId()));
                        params.put("user_id", API.getUserId());
                        params.put("room_id", room_id);
                        params.put("type", reason_id);

                        ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/LiveService.asmx/Live16_DoReport", params, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                AtyUtils.i("举报", s);
                                dismissLoading();
                                Bean bean = JSON.parseObject(s, Bean.class);
                                // The server message is shown for any code, but the dialog closes
                                // only on 200, so a rejected report can be retried with another
                                // reason.
                                AtyUtils.showShort(context, bean.message, false);
                                if (bean.code == 200) {
                                    dismissDialog();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // The loading indicator is also cleared on transport errors; the
                                // failure is only logged and the dialog stays open.
                                dismissLoading();
                                AtyUtils.i("举报", volleyError.toString());
                            }
                        }));
                    }
                }
                break;
            case R.id.tv_dialog_cancel:
                dismissDialog();
                break;
        }
    }

    public void showReportReasonDialog(String room_id) {
        this.room_id = room_id;
        showDialog();
    }

    /**
     * Binds each reason row and keeps single selection by mutating the isSelected flags of the
     * DataBean items in place.
     */
    public class ReportReasonListAdapter extends ZmAdapter<ReportReasonList.DataBean>{

        public ReportReasonListAdapter(Context mContext, List<ReportReasonList.DataBean> itemList) {
            super(mContext, itemList);
        }

        @Override
        public void setList(List<ReportReasonList.DataBean> itemList) {
            super.setList(itemList);
            // notifyDataSetChanged after replacing the list rebinds every row, which is how the
            // highlight moves when a row is clicked.
            notifyDataSetChanged();
        }

        @Override
        public int setLayout() {
            return R.layout.item_report_reason_list;
        }

        @Override
        public void init(ZmHolder holder, final ReportReasonList.DataBean t, final int position) {
            LinearLayout ll_cancel_order_reason = (LinearLayout) holder.getView(R.id.ll_cancel_order_reason);
            TextView tv_cancel_order_reason = (TextView) holder.getView(R.id.tv_cancel_order_reason);
            ImageView iv_cancel_order_reason = (ImageView) holder.getView(R.id.iv_cancel_order_reason);
            if (t != null) {
                tv_cancel_order_reason.setText(t.value);
                // The selected row gets orange text and a visible marker. Other rows revert to
                // gray with the marker INVISIBLE rather than GONE, so the row layout does not
                // shift when the selection moves.
                if (t.isSelected) {
                    tv_cancel_order_reason.setTextColor(Color.parseColor("#feab1b"));
                    iv_cancel_order_reason.setVisibility(View.VISIBLE);
                } else {
                    tv_cancel_order_reason.setTextColor(mContext.getResources().getColor(R.color.colorTextDarkerGray));
                    iv_cancel_order_reason.setVisibility(View.INVISIBLE);
                }
                ll_cancel_order_reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every flag before setting the tapped one keeps exactly one row
                        // selected; for example, tapping row 2 after row 0 unmarks row 0 and marks
                        // row 2.
                        for (int i = 0; i < itemList.size(); i++) {
                            itemList.get(i).isSelected = false;
                        }
                        itemList.get(position).isSelected = true;
                        // Concatenating with "" turns the id into a string for the request
                        // parameter; for example, 3 becomes "3".
                        reason_id = t.id+"";
                        setList(itemList);
                    }
                });
            }
        }
    }
}
