/*
 * Two linked wheels let the user pick a region from the server one level at a time. Picking a
 * first-wheel entry fetches the second wheel's entries, and picking a second-wheel entry fetches a
 * third level. getCityList records which parent each level last asked for and clears that level.
 * initAdapter fills a wheel, selects its first entry and carries on into the next level, and
 * onChanged restarts that chain from whichever wheel the user turned. The chosen ids and names
 * stay in fields until confirm hands them to the listener.
 */
package cn.melvirio.duojiaoplatform.dialog;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.CommonCityList1;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.wheel.WheelView;
import cn.melvirio.duojiaoplatform.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.duojiaoplatform.widget.wheel.listener.OnWheelChangedListener;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCityWheelDialog1 extends BaseDialog implements OnClickListener, OnWheelChangedListener {

	private TextView tv_dialog_cancel, tv_dialog_confirm;
	private WheelView mWheelView1, mWheelView2;
	/**
	 * Current items per level (1, 2 or 3), in the same order as the wheel entries; null while a
	 * level is loading or has no data.
	 */
	private Map<Integer, List<CommonCityList1.DataBean>> map;
	/**
	 * Parent id most recently requested for each level, used to drop replies that arrive after the
	 * user has moved on.
	 */
	private Map<Integer, String> latestParent;

	private int position1, position2;
	private int id1, id2;
	/**
	 * Selection reported on confirm; initAdapter resets these to 0 and "" whenever a level is
	 * cleared, so confirming before data loads reports those values.
	 */
	private String name1, name2;

	public UserCityWheelDialog1(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View dialogView = View.inflate(context, R.layout.dialog_user_city_wheel, null);
		tv_dialog_cancel = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) dialogView.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView1 = (WheelView) dialogView.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) dialogView.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		map = new HashMap<Integer, List<CommonCityList1.DataBean>>();
		latestParent = new HashMap<Integer, String>();
		// Parent "0" asks for the top level, and its reply then loads the second level.
		getCityList(1, "0");
		return initMatchDialog(dialogView, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				// id2 and name2 may still be 0 and "" if the second level has not loaded yet.
				listener.onGetCommonCity(id1, id2, name1, name2);
			}
			dismissDialog();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int id = wheel.getId();
		switch (id) {
		case R.id.mWheelView1:
			position1 = newValue;
			// The wheel position indexes the list stored for level 1; the follow-up getCityList
			// also clears the second wheel until its new entries arrive.
			if (map.get(1) != null && map.get(1).get(position1) != null) {
				id1 = map.get(1).get(position1).id;
				name1 = map.get(1).get(position1).name;
				getCityList(2, map.get(1).get(position1).id + "");
			}
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			if (map.get(2) != null && map.get(2).get(position2) != null) {
				id2 = map.get(2).get(position2).id;
				name2 = map.get(2).get(position2).name;
				// No wheel handles level 3 in initAdapter, so this reply only lands in map.
				getCityList(3, map.get(2).get(position2).id + "");
			}
			break;
		}
	}

	private void getCityList(final int index, final String parent_id) {
		// Recorded before the request, so a later call for the same level makes this call's reply
		// stale.
		latestParent.put(index, parent_id);
		// Clears the level at once, so a wheel never shows children of an earlier parent while the
		// new ones load.
		initAdapter(index, null);
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(parent_id));
			params.put("parent_id", parent_id);
			ZmNetUtils.request(new ZmStringRequest("http://api.service.example/apiService.asmx/Eti06_GetEtiquetteProvince", params, new Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("城市列表", response);
					CommonCityList1 cityList = JSON.parseObject(response, CommonCityList1.class);
					// Example: the user turns wheel 1 from parent 5 to parent 9, so latestParent
					// holds "9" for level 2 and the late reply for "5" is ignored. A non-200 or
					// empty reply leaves the level cleared.
					if (cityList.code == 200 && parent_id.equals(latestParent.get(index))) {
						if (cityList.data != null && cityList.data.size() > 0) {
							initAdapter(index, cityList.data);
						}
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("城市列表", error.toString());
				}
			}));
		}
	}

	// Clears the wheel for this level, then fills it and loads the next level
	private void initAdapter(int index, List<CommonCityList1.DataBean> data) {
		// Storing null here is what makes onChanged skip a level that is still loading.
		map.put(index, data);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[] {});
		switch (index) {
		case 1:
			mWheelView1.setAdapter(adapter);
			position1 = 0;
			id1 = 0;
			name1 = "";
			break;
		case 2:
			mWheelView2.setAdapter(adapter);
			position2 = 0;
			id2 = 0;
			name2 = "";
			break;
		}
		if (data != null && data.size() > 0) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				list.add(data.get(i).name);
			}
			String[] items = new String[list.size()];
			list.toArray(items);
			adapter = new ArrayWheelAdapter<String>(context, items);
			switch (index) {
			case 1:
				mWheelView1.setAdapter(adapter);
				position1 = 0;
				id1 = data.get(0).id;
				name1 = data.get(0).name;
				mWheelView1.setCurrentItem(0);
				// Loads the next level for the first entry, matching the selection set just above.
				getCityList(2, data.get(0).id + "");
				break;
			case 2:
				mWheelView2.setAdapter(adapter);
				position2 = 0;
				id2 = data.get(0).id;
				name2 = data.get(0).name;
				mWheelView2.setCurrentItem(0);
				getCityList(3, data.get(0).id + "");
				break;
			}
		}
	}

	private OnGetCommonCityListener1 listener;

	public void setOnGetCommonCityListener(OnGetCommonCityListener1 listener) {
		this.listener = listener;
	}

	public interface OnGetCommonCityListener1 {
		void onGetCommonCity(int id1, int id2, String name1, String name2);
	}
}
