/*
 * A centered list dialog fetches job categories once when built and hands the tapped entry to a
 * listener before closing. The list field and the adapter are given the list the server returned,
 * so showAllJobListDialog can prepend an "all" entry with id 0 and refresh the adapter before
 * showing.
 */
package cn.melvirio.duojiaoplatform.dialog;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.UserJobList;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserJobListDialog extends BaseDialog {

	private ListView lv_filter_job;
	private NearbyFilterJobAdapter adapter;
	/**
	 * Replaced by the server's list on a successful reply; the click handler indexes it by row
	 * position, so it must match what the adapter shows.
	 */
	private List<UserJobList.DataBean> jobList;

	public UserJobListDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View dialogView = View.inflate(context, R.layout.dialog_user_job_list, null);
		lv_filter_job = (ListView) dialogView.findViewById(R.id.lv_filter_job);
		jobList = new ArrayList<UserJobList.DataBean>();
		adapter = new NearbyFilterJobAdapter(context, jobList);
		lv_filter_job.setAdapter(adapter);
		lv_filter_job.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes even when no listener is set or the entry is null.
				if (jobList.get(position) != null && listener != null) {
					listener.getUserJob(jobList.get(position));
				}
				dismissDialog();
			}
		});
		// Runs on each build; with no network nothing is requested and the list stays empty.
		getJobList();
		return initMatchDialog(dialogView, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	private void getJobList() {
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of a fixed string, not of any user value.
			params.put("token", MD5.GetMD5Code("GetJobList"));
			ZmNetUtils.request(new ZmStringRequest("http://api.service.example/apiService.asmx/Job02_GetJobList", params, new Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("职位列表", response);
					UserJobList userJobList = JSON.parseObject(response, UserJobList.class);
					// Non-200 or empty replies keep the current list, which is empty before the
					// first success; errors are only logged.
					if (userJobList.code == 200) {
						if (userJobList.data != null && userJobList.data.size() > 0) {
							jobList = userJobList.data;
							adapter.setList(jobList);
						}
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("职位列表", error.toString());
				}
			}));
		}
	}

	public void showAllJobListDialog() {
		// Prepend an "all" entry with id 0 once
		if (jobList != null && jobList.size() > 0 && jobList.get(0).id != 0) {
			// The id check stops repeated calls from adding a second "all" entry. If the reply has
			// not arrived yet, the list is empty and nothing is added. If the server's first item
			// already has id 0, nothing is added either.
			UserJobList.DataBean data = new UserJobList.DataBean();
			data.id = 0;
			data.job_name = "全部";
			jobList.add(0, data);
			adapter.setList(jobList);
		}
		// Shown even when the list is still empty.
		showDialog();
	}

	private GetUserJobListener listener;

	public void setGetUserJobListener(GetUserJobListener listener) {
		this.listener = listener;
	}

	public interface GetUserJobListener {
		void getUserJob(UserJobList.DataBean job);
	}

	public class NearbyFilterJobAdapter extends ZmAdapter<UserJobList.DataBean> {

		public NearbyFilterJobAdapter(Context mContext, List<UserJobList.DataBean> itemList) {
			super(mContext, itemList);
		}

		/**
		 * Redraws the ListView whenever a list is set, including after the "all" entry is
		 * prepended.
		 */
		@Override
		public void setList(List<UserJobList.DataBean> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		/**
		 * Binds only job_name into the row's single text view.
		 */
		@Override
		public void init(ZmHolder zmHolder, UserJobList.DataBean t, int position) {
			TextView tv_nearby_filter_job = (TextView) zmHolder.getView(R.id.tv_nearby_filter_job);
			tv_nearby_filter_job.setText(t.job_name);
		}

		@Override
		public int setLayout() {
			return R.layout.item_nearby_filter_job;
		}
	}
}
