/*
 * A centered list dialog fetches salary ranges for the current user once when built and hands the
 * tapped entry to a listener before closing. It reuses the job list dialog's layout and row views.
 * showAllSalaryListDialog can prepend an "unlimited" entry with id 0 and refresh the adapter
 * before showing.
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
import cn.melvirio.duojiaoplatform.bean.UserSalaryList;
import cn.melvirio.duojiaoplatform.net.API;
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

public class UserSalaryListDialog extends BaseDialog {

	private ListView lv_filter_job;
	private NearbyFilterSalaryAdapter adapter;
	/**
	 * Swapped for the server's list on success; row positions index into it, so it must stay in
	 * step with what the adapter shows.
	 */
	private List<UserSalaryList.DataBean> salaryList;

	public UserSalaryListDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		// Same layout and list id as the job dialog, hence the job-named view fields.
		View dialogView = View.inflate(context, R.layout.dialog_user_job_list, null);
		lv_filter_job = (ListView) dialogView.findViewById(R.id.lv_filter_job);
		salaryList = new ArrayList<UserSalaryList.DataBean>();
		adapter = new NearbyFilterSalaryAdapter(context, salaryList);
		lv_filter_job.setAdapter(adapter);
		lv_filter_job.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes whether or not a listener received the entry.
				if (salaryList.get(position) != null && listener != null) {
					listener.getUserSalary(salaryList.get(position));
				}
				dismissDialog();
			}
		});
		// Requested once per build; without network the list stays empty.
		getSalaryList();
		return initMatchDialog(dialogView, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	private void getSalaryList() {
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the user id, and the same id is sent as user_id; both come
			// from API.getUserId().
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.service.example/apiService.asmx/Job42_GetSalaryRange", params, new Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("薪资列表", response);
					UserSalaryList userSalaryList = JSON.parseObject(response, UserSalaryList.class);
					// Errors are only logged, and non-200 or empty replies are ignored, leaving
					// the previous list in place.
					if (userSalaryList.code == 200) {
						if (userSalaryList.data != null && userSalaryList.data.size() > 0) {
							salaryList = userSalaryList.data;
							adapter.setList(salaryList);
						}
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("薪资列表", error.toString());
				}
			}));
		}
	}

	public void showAllSalaryListDialog() {
		// Prepend an "unlimited" entry with id 0 once
		if (salaryList != null && salaryList.size() > 0 && salaryList.get(0).id != 0) {
			// Added only when the list has loaded and its head is not already id 0, so repeated
			// opens do not stack entries.
			UserSalaryList.DataBean data = new UserSalaryList.DataBean();
			data.id = 0;
			data.name = "不限";
			salaryList.add(0, data);
			adapter.setList(salaryList);
		}
		// Shown even while the list is empty.
		showDialog();
	}

	private GetUserSalaryListener listener;

	public void setGetUserSalaryListener(GetUserSalaryListener listener) {
		this.listener = listener;
	}

	public interface GetUserSalaryListener {
		void getUserSalary(UserSalaryList.DataBean salary);
	}

	public class NearbyFilterSalaryAdapter extends ZmAdapter<UserSalaryList.DataBean> {

		public NearbyFilterSalaryAdapter(Context mContext, List<UserSalaryList.DataBean> itemList) {
			super(mContext, itemList);
		}

		/**
		 * Notifies so the ListView refreshes after setList, including after an entry is prepended.
		 */
		@Override
		public void setList(List<UserSalaryList.DataBean> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		/**
		 * The row layout is shared with the job dialog, so the view keeps its job name while
		 * showing the salary bean's name.
		 */
		@Override
		public void init(ZmHolder zmHolder, UserSalaryList.DataBean t, int position) {
			TextView tv_nearby_filter_job = (TextView) zmHolder.getView(R.id.tv_nearby_filter_job);
			tv_nearby_filter_job.setText(t.name);
		}

		@Override
		public int setLayout() {
			return R.layout.item_nearby_filter_job;
		}
	}
}
