package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ContactRecommendAdapter;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ContactRecommend;
import cn.melvirio.duojiaoplatform.dialog.InvitationDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FriendFollowListFragment;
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
 * 添加通讯录联系人
 */
public class AddContactFriendActivity extends DuoJiaoActivity implements View.OnClickListener, ContactRecommendAdapter.AddContactRecommendToFriendListener {

	private boolean isEti;// 是否是泛交友

	private TextView tv_add_contact_search;// 搜索好友ID或手机号
	private TextView tv_add_contact_phonebook;// 添加手机通讯录好友
	private TextView tv_add_contact_wx, tv_add_contact_qq;// 邀请安装微信QQ
	private NoScrollListView lv_add_contact_recommend;// 推荐好友
	private ContactRecommendAdapter adapter;
	private List<ContactRecommend.DataBean> dataList;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this)
				.setTitle("添加好友")
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_contact_friend);
	}

	@Override
	public void initViews() {
		tv_add_contact_search = (TextView) findViewById(R.id.tv_add_contact_search);
		tv_add_contact_search.setOnClickListener(this);
		tv_add_contact_phonebook = (TextView) findViewById(R.id.tv_add_contact_phonebook);
		tv_add_contact_phonebook.setOnClickListener(this);
		tv_add_contact_wx = (TextView) findViewById(R.id.tv_add_contact_wx);
		tv_add_contact_wx.setOnClickListener(this);
		tv_add_contact_qq = (TextView) findViewById(R.id.tv_add_contact_qq);
		tv_add_contact_qq.setOnClickListener(this);
		lv_add_contact_recommend = (NoScrollListView) findViewById(R.id.lv_add_contact_recommend);
		dataList = new ArrayList<ContactRecommend.DataBean>();
		adapter = new ContactRecommendAdapter(this, dataList, isEti);
		adapter.setAddContactRecommendToFriendListener(this);
		lv_add_contact_recommend.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add_contact_search:// 搜索好友ID或手机号
				startActivity(new Intent(mActivity, SearchContactFriendActivity.class)
						.putExtra("isEti", isEti).putExtra("isSearchFriend", false));
				break;
			case R.id.tv_add_contact_phonebook:// 添加手机通讯录好友
				startActivity(new Intent(mActivity, AddPhonebookFriendActivity.class)
						.putExtra("isEti", isEti));
				break;
			case R.id.tv_add_contact_wx:// 邀请安装微信
				new InvitationDialog(mActivity).showInvitationDialog(2);
				break;
			case R.id.tv_add_contact_qq:// 邀请安装QQ
				new InvitationDialog(mActivity).showInvitationDialog(1);
				break;
		}
	}

	@Override
	public void initData() {
		List<String> phoneList = new ArrayList<String>();
		List<String> nameList = new ArrayList<String>();
		// 查询所有手机联系人信息
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 姓名
				String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				// 电话号码
				String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				if (number.contains(" ")) {
					number = number.replace(" ", "");
				}
				nameList.add(name);
				phoneList.add(number);
			}
			cursor.close();
		}
		if (phoneList.size() == 0) {
			AtyUtils.showShort(mActivity, "读取手机联系人失败，请检查是否开启读取手机联系人权限。", true);
		} else {
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				String phones = "";
				for (int i = 0; i < phoneList.size(); i++) {
					phones += phoneList.get(i) + ",";
				}
				if (!TextUtils.isEmpty(phones) && phones.endsWith(",")) {
					phones = phones.substring(0, phones.length() - 1);
				}
				String names = "";
				for (int i = 0; i < nameList.size(); i++) {
					names += nameList.get(i) + ",";
				}
				if (!TextUtils.isEmpty(names) && names.endsWith(",")) {
					names = names.substring(0, names.length() - 1);
				}
				ShowDialog("正在获取推荐好友，请稍后...");
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", MD5.GetMD5Code(API.getUserId()));
				params.put("user_id", API.getUserId());
				params.put("phones", phones);
				params.put("names", names);
				ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.jobplatform.example/etiService.asmx/Eti14_GetPhoneLinkman" : "http://api.jobplatform.example/apiService.asmx/Job14_GetPhoneLinkman", params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						AtyUtils.i("获取推荐好友", response);
						ContactRecommend contactRecommend = JSON.parseObject(response, ContactRecommend.class);
						if (contactRecommend.code == 200) {
							if (contactRecommend.data != null && contactRecommend.data.size() > 0) {
								dataList.addAll(contactRecommend.data);
								adapter.setList(dataList);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.i("获取推荐好友", error.toString());
						AtyUtils.showShort(mActivity, "获取推荐好友失败，请稍后再试！", false);
					}
				}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

	@Override
	public void addContactRecommendToFriend(int position, ContactRecommend.DataBean t) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在加为好友，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("to_user_id", t.to_user_id + "");
			params.put("method", "add");
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.jobplatform.example/etiService.asmx/Eti12_DoFollow" : "http://api.jobplatform.example/apiService.asmx/Job12_DoFollow", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("加为好友", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mActivity, bean.message, false);
					if (bean.code == 200) {
						FriendFollowListFragment.isRefresh = true;// 以便刷新关注列表
						dataList.clear();
						adapter.setList(dataList);
						initData();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("加为好友", error.toString());
					AtyUtils.showShort(mActivity, "加为好友失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
