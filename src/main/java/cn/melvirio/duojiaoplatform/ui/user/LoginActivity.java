/*
 * Runs the sign-in screen, with two paths that end in the same place: a phone and password checked
 * by the server, or a QQ or WeChat authorisation through ShareSDK whose openID is checked by the
 * server. A successful server login saves the first user record, then logs into the TIM chat
 * service with the chat credentials it returned. Only when that succeeds are the login flags
 * written and MainActivity opened. Register, password recovery and phone linking are screens
 * launched for a result. Any RESULT_OK return with data refills the fields and retries the
 * password login.
 */
package cn.melvirio.duojiaoplatform.ui.user;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.MainActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.UserInfoLogin;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.share.ShareSdkUtils;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends DuoJiaoActivity implements View.OnClickListener, PlatformActionListener {

	private EditText et_login_username;
	private EditText et_login_password;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("登录").create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_login);
	}

	@Override
	public void initViews() {
		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
		findViewById(R.id.tv_login_findpwd).setOnClickListener(this);
		findViewById(R.id.iv_login_qq).setOnClickListener(this);
		findViewById(R.id.iv_login_wx).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// ShareSDK is initialised with the application object rather than this activity.
		ShareSDK.initSDK(DuoJiaoApp.mApplication);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:// 登录
			login();
			break;
		case R.id.tv_login_register:// 注册
			// Registration and password recovery both open RegisterActivity and differ only in the
			// type extra: 1 here, 2 below.
			startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 1), 1);
			break;
		case R.id.tv_login_findpwd:// 找回密码
			startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 2), 2);
			break;
		case R.id.iv_login_qq:// QQ 登录 
			// This activity is passed as the PlatformActionListener, so the outcome arrives in
			// onComplete, onError or onCancel.
			ShareSdkUtils.thirdLogin(QQ.NAME, this);
			break;
		case R.id.iv_login_wx:// 微信 登录
			ShareSdkUtils.thirdLogin(Wechat.NAME, this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so returns from registration (1), recovery (2) and phone
		// linking (3) are handled alike. The returned phone and pwd fill the fields and login()
		// runs at once, with its usual validation.
		if (resultCode == RESULT_OK && data != null) {
			String phone = data.getStringExtra("phone");
			String pwd = data.getStringExtra("pwd");
			et_login_username.setText(phone);
			et_login_password.setText(pwd);
			et_login_username.setSelection(et_login_username.getText().length());
			login();
		}
	}

	/**
	 * 账号密码登录
	 */
	private void login() {
		// Checks stop at the first failure: empty phone, bad phone format, empty password, then no
		// network. Each has its own toast.
		if (AtyUtils.isTextEmpty(et_login_username)) {
			AtyUtils.showShort(mActivity, "请输入您的手机号", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_login_username))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (AtyUtils.isTextEmpty(et_login_password)) {
			AtyUtils.showShort(mActivity, "请输入您的密码", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在登录，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(AtyUtils.getText(et_login_username)));
			params.put("phone", AtyUtils.getText(et_login_username));
			params.put("pwd", AtyUtils.getText(et_login_password));
			String url = "http://api.platform.example/apiService.asmx/Common04_UserLogin";
			ZmNetUtils.request(new ZmStringRequest(url, params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("账号密码登录", response);
							UserInfoLogin loginInfo = JSON.parseObject(response,
									UserInfoLogin.class);
							// Only code 200 with at least one record counts as success; the first
							// record is stored and its chat credentials are used for loginChat. A
							// 200 with empty data falls to the else branch and shows the server
							// message.
							if (loginInfo.code == 200 && loginInfo.data != null
									&& loginInfo.data.size() > 0) {
								UserInfoLogin.DataBean user = loginInfo.data.get(0);
								user.saveUserInfoData(mActivity);
								loginChat(user.hx_username, user.hx_password);
							} else {
								AtyUtils.showShort(mActivity, loginInfo.message, false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("账号密码登录",
									error.toString());
							AtyUtils.showShort(mActivity, "登录失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only user-info actions are handled. The UI work is posted with runOnUiThread because it
		// touches the dialog and toasts.
		if (action == Platform.ACTION_USER_INFOR) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					AtyUtils.showShort(mActivity, "取消授权", false);
				}
			});
		}
	}

	@Override
	public void onError(final Platform platform, int action, Throwable throwable) {
		if (action == Platform.ACTION_USER_INFOR) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					if (platform == null || platform.getDb() == null
							|| TextUtils.isEmpty(platform.getDb().getUserId())) {
						AtyUtils.showShort(mActivity, "授权失败", false);
						return;
					}
					PlatformDb platDB = platform.getDb();// 获取平台数据DB
					String openID = platDB.getUserId();// 通过DB获取各种数据
					AtyUtils.i("第三方登录", openID);
					if (TextUtils.equals(QQ.NAME, platform.getName())) {
						otherLogin(1, openID);
					} else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
						otherLogin(2, openID);
					}
				}
			});
		}
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
		if (action == Platform.ACTION_USER_INFOR) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					AtyUtils.showShort(mActivity, "授权成功，正在登录...", false);
					// The platform's stored user id serves as the openID. QQ maps to type 1 and
					// WeChat to type 2, and any other platform name triggers no login.
					if (platform != null) {
						PlatformDb platDB = platform.getDb();// 获取平台数据DB
						String openID = platDB.getUserId();// 通过DB获取各种数据
						AtyUtils.i("第三方登录", openID);
						if (TextUtils.equals(QQ.NAME, platform.getName())) {
							otherLogin(1, openID);
						} else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
							otherLogin(2, openID);
						}
					}
				}
			});
		}
	}

	/**
	 * 根据openID登录
	 * 
	 * @param type
	 *            类型（1：QQ，2：微信）
	 * @param openID
	 *            第三方授权ID
	 */
	private void otherLogin(final int type, final String openID) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在登录，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the type as text, so type 2 hashes the string "2".
			params.put("token", MD5.GetMD5Code(type + ""));
			params.put("type", type + "");
			params.put("openID", openID);
			String url = "http://api.platform.example/apiService.asmx/Common17_CheckOpenID";
			ZmNetUtils.request(new ZmStringRequest(url, params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("QQ、微信登录", response);
							dismissDialog();
							UserInfoLogin loginInfo = JSON.parseObject(response, UserInfoLogin.class);
							// On 200 with data, the per-platform flag is stored before the user
							// record, and the flow then joins the password path at loginChat.
							if (loginInfo.code == 200 && loginInfo.data != null && loginInfo.data.size() > 0) {
								switch (type) {
								case 1:
									SpUtils.putData(mActivity, "is_login_qq", true);
									break;
								case 2:
									SpUtils.putData(mActivity, "is_login_wx", true);
									break;
								}
								UserInfoLogin.DataBean user = loginInfo.data.get(0);
								user.saveUserInfoData(mActivity);
								loginChat(user.hx_username, user.hx_password);
							} else if (loginInfo.code == 300) {
								startActivityForResult(new Intent(mActivity, CheckOpenidActivity.class).putExtra("type", type).putExtra("openID", openID), 3);
							} else {
								AtyUtils.showShort(mActivity, loginInfo.message, false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("QQ、微信登录", error.toString());
							AtyUtils.showShort(mActivity, "登录失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * 登录聊天
	 * 
	 * @param userid
	 * @param pwd
	 */
	private void loginChat(String userid, String pwd) {
		// If either chat credential is empty nothing happens. The caller has already dismissed its
		// dialog, so the user stays on this screen with no message.
		if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(pwd)) {
			ShowDialog("正在登录，请稍后...");
			// Both TIM callbacks post their work to the UI thread before touching the dialog,
			// preferences or activities.
			TIMManager.getInstance().login(userid, pwd, new TIMCallBack() {
				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissDialog();
							// These flags are written only after the chat login succeeds, while
							// the user record was already saved by the caller. A chat failure
							// leaves that record saved but these flags unwritten here.
							SpUtils.putData(mActivity, "is_login", true);
							SpUtils.putData(mActivity, "is_login_chat", true);
							Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(mActivity, MainActivity.class));
							// The fade transition replaces the default animation when the login
							// screen closes and MainActivity opens.
							finish();
							overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
						}
					});
				}

				@Override
				public void onError(final int code, final String error) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AtyUtils.i("聊天登录失败", code + "");
							AtyUtils.i("聊天登录失败", error + "");
							dismissDialog();
							// The toast shows the chat service's error text, and the user stays on
							// the login screen and can retry.
							Toast.makeText(mActivity, "登录失败:" + error, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

}
