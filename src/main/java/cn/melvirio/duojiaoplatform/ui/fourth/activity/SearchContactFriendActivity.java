/*
 * Runs a live search over the user's friends or contacts. Every edit of the search box copies its
 * text into key and re-runs initData. initData clears the shown list and, when key is not empty,
 * posts key with the user id and a token to one of four endpoints chosen by isSearchFriend and
 * isEti. A successful non-empty result replaces itemList and the adapter's list. Tapping a row
 * opens FriendDetailsActivity for that row's user_id and passes isEti along.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.SearchContactAdapter;
import cn.melvirio.duojiaoplatform.bean.SearchContact;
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
 * 搜索联系人
 */
public class SearchContactFriendActivity extends DuoJiaoActivity implements TextWatcher {

	private boolean isEti;
	
	/**
	 * Read from the isSearchFriend extra in initContent; true selects the SearchFriend endpoint,
	 * false the SearchLinkMan endpoint.
	 */
	private boolean isSearchFriend;
	
	private EditText et_search_contact;
	private NoScrollListView lv_search_contact;
	
	private SearchContactAdapter adapter;
	/**
	 * Swapped for the server's list on each successful search, so the positions used by the click
	 * listener index the list last handed to the adapter.
	 */
	private List<SearchContact.DataBean> itemList;
	
	private String key;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this)
				.setTitle("搜索用户")
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent() {
		isSearchFriend = getIntent().getBooleanExtra("isSearchFriend", false);
		setContent(R.layout.activity_search_contact_friend);
	}

	@Override
	public void initViews() {
		et_search_contact = (EditText) findViewById(R.id.et_search_contact);
		et_search_contact.addTextChangedListener(this);
		
		lv_search_contact = (NoScrollListView) findViewById(R.id.lv_search_contact);
		itemList = new ArrayList<SearchContact.DataBean>();
		adapter = new SearchContactAdapter(mActivity, itemList, isEti);
		lv_search_contact.setAdapter(adapter);
		lv_search_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchContact.DataBean data = itemList.get(position);
				FriendDetailsActivity.startFriendActivity(mActivity, data.user_id+"", isEti);
			}
		});
		
		// With key empty, initData only clears the list and sends no request.
		key = "";
	}

	@Override
	public void initData() {
		// Clearing first means an emptied box, a failed request or a search with no rows all leave
		// an empty list rather than stale results.
		itemList.clear();
		adapter.setList(itemList);
		if (!TextUtils.isEmpty(key)) {
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				ShowDialog("正在搜索联系人，请稍后...");
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", MD5.GetMD5Code(API.getUserId()));
				params.put("user_id", API.getUserId());
				params.put("keywords", key);
				String url = "";
				if (isSearchFriend) {
					url = isEti ? "http://api.platform.example/etiService.asmx/Eti38_SearchFriend"
							: "http://api.platform.example/apiService.asmx/Job38_SearchFriend";
				} else {
					url = isEti ? "http://api.platform.example/etiService.asmx/Eti39_SearchLinkMan"
							: "http://api.platform.example/apiService.asmx/Job39_SearchLinkMan";
				}
				ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						dismissDialog();
						AtyUtils.i("搜索联系人", json);
						SearchContact searchContact = JSON.parseObject(json, SearchContact.class);
						// A non-200 code or an empty result shows no message; the list simply
						// stays cleared.
						if (searchContact.code == 200 && searchContact.data != null && searchContact.data.size() > 0) {
							itemList = searchContact.data;
							adapter.setList(itemList);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.i("搜索联系人", error.toString());
						AtyUtils.showShort(mActivity, "搜索联系人失败，请稍后再试！", false);
					}
				}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each change to the box starts a fresh request, e.g. typing "ab" sends "a" and then "ab",
		// and deleting everything clears the list without a request.
		if (TextUtils.isEmpty(s)) {
			key = "";
		} else {
			key = s.toString();
		}
		initData();
	}

}
