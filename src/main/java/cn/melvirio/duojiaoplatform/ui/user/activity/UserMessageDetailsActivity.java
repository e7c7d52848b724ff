/*
 * Shows one message's title, time and body, fetched from the server by the id passed in the
 * starting Intent's "id" extra. initData sends a single request. On a 200 reply with at least one
 * record, setData copies the first record into the three text views. A failed request only shows a
 * toast, and with no network nothing is requested.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.UserMessageList;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class UserMessageDetailsActivity extends DuoJiaoActivity{

	private TextView tv_message_title;
	private TextView tv_message_time;
	private TextView tv_message_content;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("消息详情")
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_user_mesage_details);
	}

	@Override
	public void initViews() {
		tv_message_title = (TextView) findViewById(R.id.tv_message_title);
		tv_message_time = (TextView) findViewById(R.id.tv_message_time);
		tv_message_content = (TextView) findViewById(R.id.tv_message_content);
	}

	@Override
	public void initData() {
		
		// Read as a String extra; the caller must put the id under "id" as a String for the
		// request to carry it.
		String id = getIntent().getStringExtra("id");
		
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取消息详情，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token here is the MD5 of the message id, not of the user id as on the profile
			// screens.
			params.put("token", MD5.GetMD5Code(id));
			params.put("id", id);

			ZmStringRequest request = new ZmStringRequest("http://api.platform.example/apiService.asmx/Common11_GetMessageInfo", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("消息详情", response);
							UserMessageList userMessageList = JSON.parseObject(response, UserMessageList.class);
							// Replies with another code or an empty list leave the views blank
							// without any notice.
							if (userMessageList.code == 200 && userMessageList.data != null && userMessageList.data.size() > 0) {
								setData(userMessageList.data.get(0));
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("消息详情", error.toString());
							AtyUtils.showShort(mActivity, "获取消息详情失败，请稍后再试！", false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
	/**
	 * Fields are copied as sent; add_time is not reformatted.
	 */
	private void setData(UserMessageList.DataBean dataBean) {
		if(dataBean!=null){
			tv_message_title.setText(dataBean.title);
			tv_message_time.setText(dataBean.add_time);
			tv_message_content.setText(dataBean.contents);
		}
	}

}
