/*
 * Lets the user pick one of four chat invisibility modes, numbered 1 to 4 and shown as radio
 * buttons. The current mode is read from shared preferences under "user_invisible" to check a
 * button. Checking a different button posts that mode number to the stealth-mode endpoint, and
 * only a response with code 200 stores the new number locally. The isEti extra, read while
 * building the title bar, chooses between the Eti and Job service URLs and is passed on to the
 * friends screen. Mode 3 also reveals a link that opens that friends screen for a result.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天隐身页面
 */
public class ChatInvisibleActivity extends DuoJiaoActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * The modes map to these buttons: 1 is all, 2 is others, 3 is friends and 4 is close.
	 */
	private RadioButton rb_invisible_all, rb_invisible_others,
			rb_invisible_close, rb_invisible_friends;
	private TextView tv_invisible_friends;

	/**
	 * Selects the Eti URLs instead of the Job ones, and is false when the extra is absent.
	 */
	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		DefaultTitlebar titlebar = new DefaultTitlebar.Builder(this)
				.setTitle("隐身模式").setBackImage(R.drawable.back_white).create();
		return titlebar;
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_chat_invisible);
	}

	@Override
	public void initViews() {
		rb_invisible_all = (RadioButton) findViewById(R.id.rb_invisible_all);
		rb_invisible_others = (RadioButton) findViewById(R.id.rb_invisible_others);
		rb_invisible_close = (RadioButton) findViewById(R.id.rb_invisible_close);
		rb_invisible_friends = (RadioButton) findViewById(R.id.rb_invisible_friends);
		tv_invisible_friends = (TextView) findViewById(R.id.tv_invisible_friends);

		// Hidden by default, because only mode 3 shows this link.
		tv_invisible_friends.setVisibility(View.GONE);
		tv_invisible_friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mActivity,
						ChatInvisibleFriendsActivity.class).putExtra("isEti",
						isEti), 1);
			}
		});
	}

	@Override
	public void initData() {
		// A missing preference falls back to 4, so the close option is checked; a stored number
		// outside 1 to 4 checks no button.
		switch ((Integer) SpUtils.getData(mActivity, "user_invisible", 4)) {
		case 1:
			rb_invisible_all.setChecked(true);
			break;
		case 2:
			rb_invisible_others.setChecked(true);
			break;
		case 3:
			rb_invisible_friends.setChecked(true);
			tv_invisible_friends.setVisibility(View.VISIBLE);
			break;
		case 4:
			rb_invisible_close.setChecked(true);
			break;
		}
		// Listeners are attached only after the stored mode is restored, so restoring it does not
		// send a request.
		rb_invisible_all.setOnCheckedChangeListener(this);
		rb_invisible_others.setOnCheckedChangeListener(this);
		rb_invisible_close.setOnCheckedChangeListener(this);
		rb_invisible_friends.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a radio button unchecks the previous one, which fires this with false; only the
		// newly checked button is handled, so each change sends one request.
		if (isChecked) {
			tv_invisible_friends.setVisibility(View.GONE);
			switch (buttonView.getId()) {
			case R.id.rb_invisible_all:
				setVisible(1);
				break;
			case R.id.rb_invisible_others:
				setVisible(2);
				break;
			case R.id.rb_invisible_close:
				setVisible(4);
				break;
			case R.id.rb_invisible_friends:// 定向隐身好友
				setVisible(3);
				tv_invisible_friends.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Without a network connection no request is built, and ZmNetUtils.setNetworkConnect is called
	 * instead.
	 */
	private void setVisible(int type) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在设置隐身模式，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the user id, and type is sent as a decimal string, so mode 3
			// becomes "3".
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("type", type + "");
			ZmStringRequest request = new ZmStringRequest(
					isEti ? "http://api.service.example/etiService.asmx/Eti26_SetStealthMode"
							: "http://api.service.example/apiService.asmx/Job26_SetStealthMode",
					params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("设置隐身模式", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							// Only code 200 saves the mode, so a rejected or failed request leaves
							// the stored number unchanged.
							switch (bean.code) {
							case 200:// 保存隐身模式
								SpUtils.putData(mActivity, "user_invisible", type);
								break;
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("设置隐身模式", error.toString());
							AtyUtils.showShort(mActivity, "设置隐身模式失败，请稍后再试！",
									false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
