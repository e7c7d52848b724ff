/*
 * Lets the user report another user. On start it fetches the report reasons for the chosen group
 * and shows them in a non-scrolling list. Tapping a reason highlights it and stores its id in the
 * activity's type field. The confirm button sends that id together with the reporter, the target
 * user, the group and a block flag, and on a code of 200 the screen returns RESULT_OK and closes.
 * The isEti extra decides which of two services both requests go to.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ReportReason;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户举报
 */
public class ReportFriendActivity2 extends DuoJiaoActivity {

	/**
	 * Read from the isEti extra in initTitlebar; true sends both requests to the Eti service,
	 * false to the Job service.
	 */
	private boolean isEti;
	private String to_user_id;// 被举报的用户id
	private int group; // 选择的身份
	
	/**
	 * Stays null until a reason row is tapped, and confirmReport refuses to send while it is
	 * empty; it holds the reason id as text, e.g. id 3 becomes "3".
	 */
	private String type; // 举报的理由id
	/**
	 * Overwritten from the check box on every confirm before being sent, so the initial 2 is never
	 * sent on its own.
	 */
	private int isblack = 2; // 是否拉黑  1、拉黑 2、不拉黑
	
	private NoScrollListView lv_report_reason;
    private ReportReasonAdapter adapter;
    /**
     * Replaced wholesale by the server's list on a successful fetch; the adapter's click listener
     * clears and sets isSelected on its entries.
     */
    private List<ReportReason.DataBean> reasonList;
    
    private CheckBox cb_report_black;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this)
				.setTitle("用户举报")
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_report_friend2);
	}

	@Override
	public void initViews() {
		to_user_id = getIntent().getStringExtra("to_user_id");
		// Defaults to group 1 when the caller passes no group; the same value goes with both the
		// reason fetch and the report.
		group = getIntent().getIntExtra("group", 1);
		
		lv_report_reason = (NoScrollListView) findViewById(R.id.lv_report_reason);
		reasonList = new ArrayList<ReportReason.DataBean>();
		adapter = new ReportReasonAdapter(mActivity, reasonList);
		lv_report_reason.setAdapter(adapter);
		
		cb_report_black = (CheckBox) findViewById(R.id.cb_report_black);
		
		findViewById(R.id.tv_report_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmReport();
			}
		});
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取举报理由，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token here is built from the group number as text, e.g. group 1 gives
			// MD5.GetMD5Code("1"), while the report request builds it from the user id instead.
			params.put("token", MD5.GetMD5Code(group + ""));
			params.put("group", group + "");
			ZmNetUtils.request(new ZmStringRequest(isEti
					? "http://api.platform.example/etiService.asmx/Eti18_GetReportReason"
					: "http://api.platform.example/apiService.asmx/Job18_GetReportReason", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					dismissDialog();
					AtyUtils.i("举报理由", json);
					ReportReason reportReason = JSON.parseObject(json, ReportReason.class);
					// Only a code of 200 with at least one reason fills the list; any other result
					// leaves the list unchanged and shows the server's message.
					if (reportReason.code == 200 && reportReason.data != null && reportReason.data.size() > 0) {
						reasonList = reportReason.data;
						adapter.setList(reasonList);
					} else {
						AtyUtils.showShort(mActivity, reportReason.message, false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("举报理由", error.toString());
					AtyUtils.showShort(mActivity, "获取举报理由失败，请稍后再试！", false);
				}
			}));
		} else {
			// Without a connection no request is made, so the reason list stays empty and no
			// reason can be picked.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * 确认举报
	 */
	private void confirmReport() {
		// A reason must be tapped first, because type is only ever set by the adapter's click
		// listener.
		if (TextUtils.isEmpty(type)) {
			AtyUtils.showShort(mActivity, "请告诉我们你想举报该用户的理由", false);
		} else {
			if (cb_report_black.isChecked()) {
				isblack = 1;
			} else {
				isblack = 2;
			}
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				ShowDialog("正在举报用户，请稍后...");
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", MD5.GetMD5Code(API.getUserId()));
				params.put("user_id", API.getUserId());
				params.put("to_user_id", to_user_id);
				params.put("group", group + "");
				params.put("type", type);
				params.put("isblack", isblack + "");
				ZmNetUtils.request(new ZmStringRequest(isEti
						? "http://api.platform.example/etiService.asmx/Eti19_GetReportRecord"
						: "http://api.platform.example/apiService.asmx/Job19_GetReportRecord", params, new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						dismissDialog();
						AtyUtils.i("举报用户", json);
						Bean bean = JSON.parseObject(json, Bean.class);
						AtyUtils.showShort(mActivity, bean.message, false);
						// The server's message is shown whatever the code; only 200 hands
						// RESULT_OK back to the caller and closes the screen.
						if (bean.code == 200) {
							setResult(RESULT_OK, new Intent());
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.i("举报用户", error.toString());
						AtyUtils.showShort(mActivity, "举报用户失败，请稍后再试！", false);
					}
				}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}
	
	/**
	 * 举报理由适配器
	 */
    public class ReportReasonAdapter extends ZmAdapter<ReportReason.DataBean> {

        public ReportReasonAdapter(Context mContext, List<ReportReason.DataBean> itemList) {
            super(mContext, itemList);
        }

        /**
         * Calls notifyDataSetChanged after storing the list, so every setList call redraws the
         * rows, including the reselect in the click listener.
         */
        @Override
        public void setList(List<ReportReason.DataBean> itemList) {
            super.setList(itemList);
            notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder zmHolder, final ReportReason.DataBean t, int position) {

            TextView tv_report_reason = zmHolder.getView(R.id.tv_report_reason);

            if (t != null) {
                    tv_report_reason.setText(t.value);

            	// The theme colour marks the single selected reason; all other rows use the normal
            	// text colour.
            	if (t.isSelected) {
            		tv_report_reason.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
            	} else {
            		tv_report_reason.setTextColor(mContext.getResources().getColor(R.color.colorText));
            	}
    			tv_report_reason.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// Single choice: every flag is cleared, this reason's id is written to the
    					// activity's type, this row is marked, and setList redraws so the old
    					// highlight disappears.
    					for (int i = 0; i < itemList.size(); i++) {
    						itemList.get(i).isSelected = false;
    					}
    					type = t.id + "";
    					t.isSelected = true;
    					setList(itemList);
    				}
    			});
            }
        }

        @Override
        public int setLayout() {
            return R.layout.item_report_reason;
        }

    }

}
