/*
 * Finds which phone contacts are already registered users and lets the current user follow them.
 * initData reads every phone entry from the contacts provider, joins the numbers and names into
 * two comma-separated strings and posts them with the user id. A successful reply replaces
 * itemList, which the adapter renders. The row's add button calls addPhonebookFriend, which posts
 * a follow request and drops that row on success. The isEti flag from the launching intent selects
 * the service for both requests and is passed on to the friend details screen.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.PhonebookFriend;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FriendFollowListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPhonebookFriendActivity extends DuoJiaoActivity {

	private TextView tv_phonebook_friend;
	private ListView lv_phonebook_friend;
	private PhonebookFriendAdapter adapter;
	/**
	 * Rows shown by the adapter; row clicks and the add action both index into this list, so it
	 * must stay the same list the adapter last received.
	 */
	private List<PhonebookFriend.DataBean> itemList;

	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		// Read here because initViews passes it to the adapter and initData uses it to choose the
		// endpoint, so it has to be set before either of them runs.
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("添加通讯录好友").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_phonebook_friend);
	}

	@Override
	public void initViews() {
		tv_phonebook_friend = (TextView) findViewById(R.id.tv_phonebook_friend);
		lv_phonebook_friend = (ListView) findViewById(R.id.lv_phonebook_friend);
		itemList = new ArrayList<PhonebookFriend.DataBean>();
		adapter = new PhonebookFriendAdapter(mActivity, itemList, isEti);
		lv_phonebook_friend.setAdapter(adapter);
		lv_phonebook_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks up the row by position in the activity's list, which relies on setList
				// having been given this same list.
				PhonebookFriend.DataBean t = itemList.get(position);
				FriendDetailsActivity.startFriendActivity(mActivity, t.to_user_id + "", isEti);
			}
		});
	}

	@Override
	public void initData() {
		// 获取手机通讯录
		ShowDialog("正在读取手机联系人，请稍后...");
		List<String> phoneList = new ArrayList<String>();
		List<String> nameList = new ArrayList<String>();
		// Queries the phone data table, so a contact with several numbers gives several rows, each
		// paired with the same display name.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 联系人名称
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				// 联系人号码
				String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Removes spaces so that a formatted number such as "12 34" is sent as "1234".
				if (number.contains(" ")) {
					number = number.replace(" ", "");
				}
				// The names and numbers are added in step, so index i in both lists refers to the
				// same contact row.
				nameList.add(name);
				phoneList.add(number);
			}
			cursor.close();
		}
		dismissDialog();
		// An empty address book gives the same message as a denied read, because only the count of
		// numbers is checked.
		if (phoneList.size() == 0) {
			AtyUtils.showShort(mActivity, "读取手机联系人失败，请检查是否开启读取手机联系人权限。", true);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			String phones = "";
			// Joins with a trailing comma and then cuts it off, e.g. ["1234", "56"] becomes
			// "1234,5" plus "6", giving "1234,56". The names are joined the same way, so the
			// server can pair the two lists by position.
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
			ShowDialog("正在检测联系人好友，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is computed from the user id alone, so it is the same on every request
			// made by this user.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("phones", phones);
			params.put("names", names);
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.platform.example/etiService.asmx/Eti14_GetPhoneLinkman" : "http://api.platform.example/apiService.asmx/Job14_GetPhoneLinkman", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("检测联系人好友", response);
					PhonebookFriend phonebookFriend = JSON.parseObject(response, PhonebookFriend.class);
					// The list and the count label are replaced only on code 200 with a non-empty
					// data list; any other reply just closes the dialog and leaves the screen
					// unchanged.
					if (phonebookFriend.code == 200 && phonebookFriend.data != null && phonebookFriend.data.size() > 0) {
						tv_phonebook_friend.setText(phonebookFriend.data.size() + "位好友可添加");
						itemList = phonebookFriend.data;
						adapter.setList(itemList);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("检测联系人好友", error.toString());
					AtyUtils.showShort(mActivity, "检测联系人好友失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * The position is the one captured when the row was bound; it is removed from itemList only
	 * after the server reports code 200.
	 */
	public void addPhonebookFriend(final int position, final PhonebookFriend.DataBean t) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在加为好友，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("to_user_id", t.to_user_id + "");
			params.put("method", "add");
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.platform.example/etiService.asmx/Eti12_DoFollow" : "http://api.platform.example/apiService.asmx/Job12_DoFollow", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("加为好友", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mActivity, bean.message, false);
					if (bean.code == 200) {
						// Sets the static isRefresh flag on FriendFollowListFragment so that
						// screen can tell the follow list has changed.
						FriendFollowListFragment.isRefresh = true;
						itemList.remove(position);
						adapter.setList(itemList);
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

	/**
	 * Inner (non-static) class, so a row's add button can call the enclosing activity's
	 * addPhonebookFriend.
	 */
	public class PhonebookFriendAdapter extends ZmAdapter<PhonebookFriend.DataBean> {

		private boolean isEti;

		public PhonebookFriendAdapter(Context mContext, List<PhonebookFriend.DataBean> itemList, boolean isEti) {
			super(mContext, itemList);
			this.isEti = isEti;
		}

		@Override
		public void setList(List<PhonebookFriend.DataBean> itemList) {
			// Redraws the list right away after the new data is handed over.
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, final PhonebookFriend.DataBean t, final int position) {
			EaseImageView iv_recommend_avatar = zmHolder.getView(R.id.iv_recommend_avatar);
			iv_recommend_avatar.setShapeType(2);
			iv_recommend_avatar.setRadius(10);
			TextView tv_recommend_name = zmHolder.getView(R.id.tv_recommend_name);
			TextView tv_recommend_tip = zmHolder.getView(R.id.tv_recommend_tip);
			TextView tv_recommend_add = zmHolder.getView(R.id.tv_recommend_add);
			// Hidden first and shown again only when the item is non-null, so a row bound with a
			// null item has no add button.
			tv_recommend_add.setVisibility(View.GONE);
			if (t != null) {
				DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_recommend_avatar, R.drawable.ease_default_avatar);
				tv_recommend_name.setText(t.nick_name);
				// Set as a hint rather than as text, showing the name the contact has in the local
				// address book.
				tv_recommend_tip.setHint("通讯录好友“" + t.link_name + "”");
				tv_recommend_add.setVisibility(View.VISIBLE);
				tv_recommend_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addPhonebookFriend(position, t);
					}
				});
				iv_recommend_avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the same details screen as a row click, passing the adapter's own
						// copy of isEti.
						FriendDetailsActivity.startFriendActivity(mContext, t.to_user_id + "", isEti);
					}
				});
			}
		}

		@Override
		public int setLayout() {
			return R.layout.item_contact_recommend;
		}
	}
}
