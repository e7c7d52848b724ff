/*
 * Three cascading wheels choose a region at three levels, and each level's list is fetched from
 * the server by parent id. getCityList clears a wheel and requests the children of a parent. On
 * reply, initAdapter fills the wheel, selects the first entry and fetches that entry's children,
 * so one level-1 load ripples down to level 3. Turning a wheel calls onChanged, which updates that
 * level's selection and reloads the level below. Confirm reports the current three ids and names.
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
import cn.melvirio.duojiaoplatform.bean.CommonCityList;
import cn.melvirio.duojiaoplatform.bean.CommonCityList.DataBean;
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

public class UserCityWheelDialog extends BaseDialog implements OnClickListener,
		OnWheelChangedListener {

	private WheelView mWheelView1, mWheelView2, mWheelView3;
	private TextView tv_dialog_cancel, tv_dialog_confirm;
	/**
	 * Region lists keyed by level 1 to 3. A null value means the level has been cleared or is
	 * still loading.
	 */
	private Map<Integer, List<DataBean>> map;
	/**
	 * Current index per wheel, reset to 0 whenever that level is reloaded.
	 */
	private int position1, position2, position3;
	/**
	 * A level with id 0 and an empty name has no selection yet.
	 */
	private int id1, id2, id3;
	private String name1, name2, name3;
	/**
	 * Latest parent id requested for each level, used to discard replies that arrive after a newer
	 * request for the same level.
	 */
	private Map<Integer, String> latestParent;

	public UserCityWheelDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_user_city_wheel, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView3 = (WheelView) view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);
		map = new HashMap<Integer, List<DataBean>>();
		latestParent = new HashMap<Integer, String>();
		// Level 1 is requested with parent id "0", and its reply starts the cascade.
		getCityList(1, "0");
		return initMatchDialog(view, context, Gravity.BOTTOM,
				android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				// Sends whatever is selected right now, so levels still loading report 0 and "".
				listener.onGetCommonCity(id1, id2, id3, name1, name2, name3);
			}
		// Confirm falls through to here, so the dialog closes after reporting.
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			// This skips levels whose list is not loaded yet. Level 3 keeps its old list until the
			// level-2 reply arrives and triggers its own reload.
			if (map.get(1) != null && map.get(1).get(position1) != null) {
				id1 = map.get(1).get(position1).ID;
				name1 = map.get(1).get(position1).RegionName;
				// The numeric ID becomes the string parent id for the next level.
				getCityList(2, new StringBuilder().append(map.get(1).get(position1).ID).toString());
			}
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			if (map.get(2) != null && map.get(2).get(position2) != null) {
				id2 = map.get(2).get(position2).ID;
				name2 = map.get(2).get(position2).RegionName;
				getCityList(3, new StringBuilder().append(map.get(2).get(position2).ID).toString());
			}
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			// The bottom level only records the selection and fetches nothing further.
			if (map.get(3) != null && map.get(3).get(position3) != null) {
				id3 = map.get(3).get(position3).ID;
				name3 = map.get(3).get(position3).RegionName;
			}
			break;
		}
	}
	
	private void getCityList(final int index, final String parent_id) {
		// This is recorded before the request is sent. For example, if wheel 1 moves from A to B
		// before A's children arrive, latestParent[2] already holds B's id, so A's reply is
		// dropped at the check in onResponse.
		latestParent.put(index, parent_id);
		// Clears the wheel and its selection immediately, so no old list shows while waiting. When
		// offline, the level stays empty.
		initAdapter(index, null);
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			// The token is the library MD5 of the parent id itself.
			params.put("token", MD5.GetMD5Code(parent_id));
			params.put("parent_id", parent_id);
			ZmNetUtils.request(new ZmStringRequest("http://api.app-service.example/apiService.asmx/Common15_GetCommonCityList", params, new Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("城市列表", response);
					// A reply for a parent that is no longer the latest request for this level is
					// ignored.
					if (!parent_id.equals(latestParent.get(index))) {
						return;
					}
					CommonCityList CommonCityList1 = JSON.parseObject(response, CommonCityList.class);
					// A non-200 code or null or empty data leaves the level in the cleared state
					// set before the request.
					if (CommonCityList1.code == 200 && CommonCityList1.data != null && CommonCityList1.data.size() > 0) {
						initAdapter(index, CommonCityList1.data);
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are only logged, and the wheel stays empty.
					AtyUtils.i("城市列表", error.toString());
				}
			}));
		}
	}

	/**
	 * Always stores data in map, even null, and first installs an empty adapter while resetting
	 * the level's selection to 0, 0 and "".
	 */
	private void initAdapter(int index, List<DataBean> data) {
		map.put(index, data);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[0]);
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
		case 3:
			mWheelView3.setAdapter(adapter);
			position3 = 0;
			id3 = 0;
			name3 = "";
			break;
		}
		// With data present, the adapter is rebuilt from RegionName in list order and entry 0
		// becomes the selection.
		if (data != null && data.size() > 0) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				list.add(data.get(i).RegionName);
			}
			String[] items = new String[list.size()];
			list.toArray(items);
			adapter = new ArrayWheelAdapter<String>(context, items);
			switch (index) {
			case 1:
				mWheelView1.setAdapter(adapter);
				position1 = 0;
				id1 = data.get(0).ID;
				name1 = data.get(0).RegionName;
				mWheelView1.setCurrentItem(0);
				// Selecting the first level-1 entry loads its level-2 children, whose reply in
				// turn loads level 3.
				getCityList(2, new StringBuilder().append(data.get(0).ID).toString());
				break;
			case 2:
				mWheelView2.setAdapter(adapter);
				position2 = 0;
				id2 = data.get(0).ID;
				name2 = data.get(0).RegionName;
				mWheelView2.setCurrentItem(0);
				// Level 2 fills in and then requests level 3 for its first entry. The level-3 case
				// stops the chain.
				getCityList(3, new StringBuilder().append(data.get(0).ID).toString());
				break;
			case 3:
				mWheelView3.setAdapter(adapter);
				position3 = 0;
				id3 = data.get(0).ID;
				name3 = data.get(0).RegionName;
				mWheelView3.setCurrentItem(0);
				break;
			}
		}
	}

	/**
	 * Null until setOnGetCommonCityListener is called. Without it, confirm only dismisses the
	 * dialog.
	 */
	private OnGetCommonCityListener listener;
	
	public void setOnGetCommonCityListener(OnGetCommonCityListener listener) {
		this.listener = listener;
	}

	public interface OnGetCommonCityListener {
		void onGetCommonCity(int id1, int id2, int id3, String name1, String name2, String name3);
	}

}
