/*
 * Hosts a contact-picking fragment and uploads the chosen contacts as targeted invisibility
 * entries. The isEti extra, read in initContent, is handed to the fragment and selects the Eti or
 * Job endpoint. Tapping the menu text starts the upload only when the fragment's adapter reports a
 * non-empty selection. On a code 200 response the screen returns RESULT_OK to its caller and
 * closes.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.ChatInvisibleContactFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.side.SortUser;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天定向隐身-联系人页面
 */
public class ChatInvisibleContactActivity extends DuoJiaoActivity {

	private ChatInvisibleContactFragment fragment;
	private boolean isEti;

	@Override
	public void initContent() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		setContent(R.layout.activity_chat_invisible_contact);
	}

	@Override
	public void initViews() {
		findViewById(R.id.tv_contact_menu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Does nothing until the fragment and its adapter exist, and warns when
						// the selection is null or empty, so an empty list is never sent.
						if (fragment != null && fragment.adapter != null) {
							if (fragment.adapter.getSelectedData() == null
									|| fragment.adapter.getSelectedData()
											.size() == 0) {
								AtyUtils.showShort(mActivity, "请选择联系人",
										true);
							} else {
								toInvisibleContact();
							}
						}
					}
				});
	}

	@Override
	public void initData() {
		// The click handler reads this fragment's adapter field directly.
		fragment = new ChatInvisibleContactFragment(isEti);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();
	}

	private void toInvisibleContact() {
		String ids = "";
		// Builds the id list by appending each id followed by a comma, so ids 5 and 9 give "5,9,".
		// Every selected item must be a SortUser, or the cast throws.
		for (int i = 0; i < fragment.adapter.getSelectedData().size(); i++) {
			ids += ((SortUser) fragment.adapter.getSelectedData().get(i)).id + ",";
		}
		// Drops the final comma, turning "5,9," into "5,9".
		if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在添加定向隐身好友，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("to_user_ids", ids);
			ZmStringRequest request = new ZmStringRequest(
					isEti ? "http://api.service.example/etiService.asmx/Eti29_AddStealth"
							: "http://api.service.example/apiService.asmx/Job29_AddStealth",
					params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("添加定向隐身好友", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							switch (bean.code) {
							case 200:
								// Tells the caller that entries were added. On any other code the
								// screen stays open and shows the server message.
								setResult(RESULT_OK, new Intent());
								finish();
								break;
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("添加定向隐身好友", error.toString());
							AtyUtils.showShort(mActivity, "添加定向隐身好友失败，请稍后再试！",
									false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
