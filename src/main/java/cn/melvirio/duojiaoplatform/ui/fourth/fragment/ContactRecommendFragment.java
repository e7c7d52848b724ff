package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.adapter.ContactRecommendAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ContactRecommend;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录-推荐：手机联系人中已注册的用户，可加为好友
 */
public class ContactRecommendFragment extends RefreshListViewFragment<ContactRecommend.DataBean> implements
		ContactRecommendAdapter.AddContactRecommendToFriendListener {

	private boolean isEti;// true Eti api false Job api

	public ContactRecommendFragment() {}

	public ContactRecommendFragment(boolean isEti) {
		this.isEti = isEti;
	}

	@Override
	public ZmAdapter<ContactRecommend.DataBean> setAdapter() {
		ContactRecommendAdapter adapter = new ContactRecommendAdapter(getActivity(), dataList, isEti);
		adapter.setAddContactRecommendToFriendListener(this);
		return adapter;
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无推荐好友";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部推荐好友";
	}

	@Override
	public String setUrl() {
		return isEti ? "http://api.jobplatform.example/etiService.asmx/Eti14_GetPhoneLinkman"
				: "http://api.jobplatform.example/apiService.asmx/Job14_GetPhoneLinkman";
	}

	@Override
	public Map<String, String> setParams() {
		// 读取手机联系人（同添加好友页）
		String phones = "", names = "";
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				phones += number.replace(" ", "") + ",";
				names += cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)) + ",";
			}
			cursor.close();
		}
		if (TextUtils.isEmpty(phones)) {
			AtyUtils.showShort(context, "读取手机联系人失败，请检查是否开启读取手机联系人权限。", true);
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		params.put("phones", phones.substring(0, phones.length() - 1));
		params.put("names", names.substring(0, names.length() - 1));
		return params;
	}

	@Override
	public List<ContactRecommend.DataBean> filterResponse(String response) {
		ContactRecommend contactRecommend = JSON.parseObject(response, ContactRecommend.class);
		if (contactRecommend.code == 200 && contactRecommend.data != null && contactRecommend.data.size() > 0) {
			return contactRecommend.data;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
		if (position > 0) {
			FriendDetailsActivity.startFriendActivity(context, dataList.get(position - 1).to_user_id + "", isEti);
		}
	}

	@Override
	public void addContactRecommendToFriend(int position, ContactRecommend.DataBean t) {
		if (ZmNetUtils.isNetworkConnect(context)) {
			ShowDialog("正在加为好友，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("to_user_id", t.to_user_id + "");
			params.put("method", "add");
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.jobplatform.example/etiService.asmx/Eti12_DoFollow"
					: "http://api.jobplatform.example/apiService.asmx/Job12_DoFollow", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("加为好友", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(context, bean.message, false);
					if (bean.code == 200) {
						FriendFollowListFragment.isRefresh = true;// 以便刷新关注列表
						onRefresh(getPullToRefreshListView());
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("加为好友", error.toString());
					AtyUtils.showShort(context, "加为好友失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(context);
		}
	}
}
