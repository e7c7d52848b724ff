/*
 * Settings screen with two switches, one for message notifications and one for leaving-board
 * messages. The notification switch is stored through the app's settingsProvider. The board switch
 * is posted to a server endpoint chosen by isEti and, only after a 200 reply, cached under
 * "user_receiver" as 1 for on or 2 for off. initViews sets both initial states before initData
 * attaches the listener, so loading them fires no change and no request.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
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
 * 消息提醒
 */
public class ChatNoticeActivity extends DuoJiaoActivity implements CompoundButton.OnCheckedChangeListener {

	private CheckBox cb_notice_accept, cb_notice_board;
	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("消息提醒").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_chat_notice);
	}

	@Override
	public void initViews() {
		cb_notice_accept = (CheckBox) findViewById(R.id.cb_notice_accept);
		cb_notice_board = (CheckBox) findViewById(R.id.cb_notice_board);
		cb_notice_accept.setChecked(DuoJiaoApp.settingsProvider.isMsgNotifyAllowed(null));
		// Defaults to 1 when nothing is stored, so the board switch starts checked; a value other
		// than 1 or 2 leaves the layout's default state.
		int is_receive = (Integer) SpUtils.getData(mActivity, "user_receiver", 1);
		if (is_receive == 1) {
			cb_notice_board.setChecked(true);
		} else if (is_receive == 2) {
			cb_notice_board.setChecked(false);
		}
	}

	@Override
	public void initData() {
		cb_notice_accept.setOnCheckedChangeListener(this);
		cb_notice_board.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.cb_notice_accept:
				DuoJiaoApp.settingsProvider.setMsgNotify(isChecked);
				break;
			case R.id.cb_notice_board:
				// The server takes "yes" or "no" rather than a boolean.
				String method = isChecked ? "yes" : "no";
				if (ZmNetUtils.isNetworkConnect(mActivity)) {
					ShowDialog("正在设置接收留言板消息，请稍后...");
					Map<String, String> params = new HashMap<>();
					// The token is the MD5 of the user id, which is sent along with the id itself.
					params.put("token", MD5.GetMD5Code(API.getUserId()));
					params.put("user_id", API.getUserId());
					params.put("method", method);
					ZmNetUtils.request(new ZmStringRequest(isEti ? "http://www.sample-platform.example/etiService.asmx/Eti40_SetIsPush" : "http://www.sample-platform.example/apiService.asmx/Job40_SetIsPush", params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("接收留言板消息", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {// 保存接收留言板消息设置
								// Only a 200 reply updates the cache. After an error or when
								// offline, the checkbox keeps its new state while the cache keeps
								// the old value, and initViews reads that value next time.
								SpUtils.putData(mActivity, "user_receiver", isChecked ? 1 : 2);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("接收留言板消息", error.toString());
							AtyUtils.showShort(mActivity, "设置接收留言板消息失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(mActivity);
				}
				break;
		}
	}
}
