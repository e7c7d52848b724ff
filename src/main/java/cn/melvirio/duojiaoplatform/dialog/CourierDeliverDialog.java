/*
 * Lets the user pick a courier company from a server-supplied list. Building the dialog wires the
 * list view to an adapter over an empty list and starts the request at once. A successful response
 * replaces the list field and the adapter's data together. A row tap hands the chosen entry to the
 * registered listener and closes the dialog.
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
import cn.melvirio.duojiaoplatform.bean.CourierDeliver;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourierDeliverDialog extends BaseDialog {

	private ListView lv_filter_job;
	private CourierDeliverAdapter adapter;
	/**
	 * Shared by the adapter and the click handler. Positions only line up because the response
	 * callback gives both the same new list.
	 */
	private List<CourierDeliver.DataBean> list;

	private GetCourierDeliverListener listener;

	public CourierDeliverDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_user_job_list, null);
		lv_filter_job = (ListView) view.findViewById(R.id.lv_filter_job);
		list = new ArrayList<CourierDeliver.DataBean>();
		adapter = new CourierDeliverAdapter(context, list);
		lv_filter_job.setAdapter(adapter);
		lv_filter_job.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The entry is read from this field, which after a successful load is the same
				// list the adapter shows. Before any data arrives there are no rows to tap.
				if (list.get(position) != null) {
					if (listener != null) {
						listener.getCourierDeliver(list.get(position));
					}
				}
				// Closes the dialog even when no listener is set, so a tap always ends the choice.
				dismissDialog();
			}
		});
		// Runs while the view is built, so the data may arrive after the dialog is shown.
		getJobList();
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	private void getJobList() {
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Shop_GetWL"));
			// Sends the current user id from API.getUserId() along with the method-name token.
			params.put("user_id", API.getUserId());
			String url = "http://api.platform.example/shopService.asmx/Shop_GetWL";
			ZmStringRequest zsr = new ZmStringRequest(url, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String json) {
					AtyUtils.i("快递列表", json);
					CourierDeliver CourierDeliver = JSON.parseObject(json, CourierDeliver.class);
					// An empty or failed response leaves the earlier list and adapter data
					// unchanged, so an old list is never cleared.
					if (CourierDeliver.code == 200 && CourierDeliver.data != null && CourierDeliver.data.size() > 0) {
						// Reassigning the field keeps the item click handler reading the same list
						// the adapter now displays.
						list = CourierDeliver.data;
						adapter.setList(list);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("快递列表", error.toString());

				}
			});
			ZmNetUtils.request(zsr);
		}
	}

	/**
	 * May be called before or after showing. The listener is read only when a row is tapped.
	 */
	public void setGetCourierDeliverListener(GetCourierDeliverListener listener) {
		this.listener = listener;
	}

	public interface GetCourierDeliverListener {
		void getCourierDeliver(CourierDeliver.DataBean CourierDeliver);
	}

	public class CourierDeliverAdapter extends ZmAdapter<CourierDeliver.DataBean> {

		public CourierDeliverAdapter(Context mContext, List<CourierDeliver.DataBean> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<CourierDeliver.DataBean> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zh, CourierDeliver.DataBean t, int position) {
			TextView tv_nearby_filter_job = zh.getView(R.id.tv_nearby_filter_job);
			tv_nearby_filter_job.setText(t.name);
		}

		@Override
		public int setLayout() {
			return R.layout.item_nearby_filter_job;
		}

	}
}
