/*
 * Asks for a phone number after a QQ or WeChat openID was reported as unlinked. It checks with the
 * server whether that number is already registered, then opens RegisterActivity2 either way,
 * passing the platform type, openID and phone. When that screen returns RESULT_OK with data, the
 * result is passed back unchanged to the caller and this screen closes. That is how LoginActivity
 * receives the phone and pwd extras it reads.
 */
package cn.melvirio.duojiaoplatform.ui.user;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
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

public class CheckOpenidActivity extends DuoJiaoActivity {

	private int type;// 类型（1：QQ，2：微信）
	private String openID;
	private EditText et_check_username;
	private TextView tv_check;

	@Override
	public BaseTitlebar initTitlebar() {
		// Both values come from the launching Intent: type falls back to 1 when the extra is
		// absent, and openID is null when it is absent.
		type = getIntent().getIntExtra("type", 1);
		openID = getIntent().getStringExtra("openID");
		return new DefaultTitlebar.Builder(this).setTitle("验证手机号")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_check_openid);
	}

	@Override
	public void initViews() {
		et_check_username = (EditText) findViewById(R.id.et_check_username);
		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPhone();
			}
		});
	}

	@Override
	public void initData() {
		
	}

	/**
	 * Checks run in order: empty field, then phone format, then connectivity. Only the first
	 * failure is reported, and no request is sent unless all three pass.
	 */
	protected void checkPhone() {
		if (AtyUtils.isTextEmpty(et_check_username)) {
			AtyUtils.showShort(mActivity, "请输入您的手机号", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_check_username))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// Kept in a field because the response listener reads it later to build the next
			// screen's Intent.
			phone = AtyUtils.getText(et_check_username);
			ShowDialog("正在验证，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the same phone string that is sent as the phone parameter.
			params.put("token", MD5.GetMD5Code(phone));
			params.put("phone", phone);
			String url = "http://api.platform.example/apiService.asmx/Common18_CheckPhone";
			ZmNetUtils.request(new ZmStringRequest(url, params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("验证手机号是否注册过", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							// Codes 200 and 300 both open RegisterActivity2 with request code 3
							// and differ only in isRegister. Any other code shows the server's
							// message and stays on this screen.
							if (bean.code == 200) {
								// 已经注册过，跳转到注册第二步
								startActivityForResult(
										new Intent(mActivity, RegisterActivity2.class)
										.putExtra("isRegister", true)
										.putExtra("type", type)
										.putExtra("openID", openID)
										.putExtra("phone", phone), 3);
							} else if (bean.code == 300) {
								// 没注册过，跳转到注册第二步
								startActivityForResult(
										new Intent(mActivity, RegisterActivity2.class)
										.putExtra("isRegister", false)
										.putExtra("type", type)
										.putExtra("openID", openID)
										.putExtra("phone", phone), 3);
							} else {
								AtyUtils.showShort(mActivity, bean.message, false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("验证手机号是否注册过",
									error.toString());
							AtyUtils.showShort(mActivity, "验证失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private String phone;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 with RESULT_OK and a non-null Intent is relayed. A cancelled or
		// empty return leaves this screen open so the user can try another number.
		if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
