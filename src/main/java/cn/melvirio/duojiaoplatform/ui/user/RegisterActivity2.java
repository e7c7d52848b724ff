/*
 * Binds a mobile number to a QQ or WeChat login identified by the intent's openID and type. The
 * number comes from the intent and is locked in the field. With isRegister false the user must
 * request and enter an SMS code first; with isRegister true the code row is hidden and the code
 * checks are skipped. Submit posts type, openID, phone and password to a bind endpoint picked by
 * isRegister. On a 200 reply it sets the stored login flag for that type and returns the phone and
 * password as the activity result.
 */
package cn.melvirio.duojiaoplatform.ui.user;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.VerifyCode;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.RegisterAgreementActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.utils.ZmMd5Utils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity2 extends DuoJiaoActivity implements
		View.OnClickListener {

	private EditText et_register_username, et_register_code,
			et_register_password1, et_register_password2;
	private TextView tv_register_code, tv_register;
	private LinearLayout ll_register_code, ll_register_agreement;
	private CheckBox cb_register;

	/**
	 * Defaults to false, the code-verified path, when the extra is absent.
	 */
	private boolean isRegister; // false 注册并绑定 true 直接绑定
	/**
	 * Defaults to 1; it selects the login flag saved on success and is also the input for the
	 * token.
	 */
	private int type; // 1 qq 2 wx
	/**
	 * phone arrives from the intent and is read again from the field in getCode; code is set only
	 * by a successful code request and is used only when isRegister is false.
	 */
	private String phone, code, pwd, openID;
	private int time;

	@Override
	public BaseTitlebar initTitlebar() {
		// All extras are read here, so this must run before initData, which fills the phone field,
		// and before register.
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		type = getIntent().getIntExtra("type", 1);
		openID = getIntent().getStringExtra("openID");
		phone = getIntent().getStringExtra("phone");
		return new DefaultTitlebar.Builder(this).setTitle("绑定手机号")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_register);
	}

	@Override
	public void initViews() {
		et_register_username = (EditText) findViewById(R.id.et_register_username);
		ll_register_code = (LinearLayout) findViewById(R.id.ll_register_code);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		tv_register_code = (TextView) findViewById(R.id.tv_register_code);
		tv_register_code.setOnClickListener(this);
		et_register_password1 = (EditText) findViewById(R.id.et_register_password1);
		et_register_password2 = (EditText) findViewById(R.id.et_register_password2);
		ll_register_agreement = (LinearLayout) findViewById(R.id.ll_register_agreement);
		cb_register = (CheckBox) findViewById(R.id.cb_register);
		findViewById(R.id.tv_register_agreement).setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
	}

	@Override
	public void initData() {
		et_register_username.setText(phone);
		// Removing the key listener keeps the field from taking typed input, so the number sent
		// matches the intent.
		et_register_username.setKeyListener(null);
		et_register_username.setClickable(false);
		// The second password, the agreement row and its checkbox are hidden here, so register
		// checks neither.
		et_register_password2.setVisibility(View.GONE);
		ll_register_agreement.setVisibility(View.GONE);
		tv_register.setText("确认");
		if (isRegister) {
			// Direct binding needs no SMS code, so the whole code row, including the button that
			// starts getCode, is hidden.
			ll_register_code.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:
			register();
			break;
		case R.id.tv_register_code:
			getCode();
			break;
		case R.id.tv_register_agreement:// 服务协议
			startActivity(new Intent(mActivity, RegisterAgreementActivity.class));
			break;
		}
	}

	// 获取验证码
	private void getCode() {
		// The number is not checked for format here, because it comes pre-filled from the intent.
		if (!ZmNetUtils.isNetworkConnect(mActivity)) {
			ZmNetUtils.setNetworkConnect(mActivity);
		} else {
			phone = AtyUtils.getText(et_register_username);
			// Started before the request, so the button stays disabled for a minute even if
			// sending fails.
			countDown(tv_register_code);
			ShowDialog("正在发送短信验证码，请稍后...");
			Map<String, String> params = new HashMap<>();
			params.put("token", ZmMd5Utils.getSmsToken(phone));
			params.put("phone", phone);
			ZmNetUtils.request(new ZmStringRequest(
					"http://api.platform.example/apiService.asmx/Common02_GetVerifyCode", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("发送短信验证码", response);
							VerifyCode verifyCode = JSON.parseObject(response,
									VerifyCode.class);
							AtyUtils.showShort(mActivity, verifyCode.message, false);
							// Only a 200 reply with at least one data entry stores a code;
							// otherwise register keeps asking for one.
							if (verifyCode.code == 200
									&& verifyCode.data != null
									&& verifyCode.data.size() > 0) {
								code = verifyCode.data.get(0).code;
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("发送短信验证码", error.toString());
							AtyUtils.showShort(mActivity, "发送短信验证码失败，请稍后再试！", false);
						}
					}));
		}
	}

	// 倒计时
	private void countDown(final TextView textView) {
		// The idle-label check stops a second timer from starting while a countdown runs.
		if ("获取验证码".equals(textView.getText().toString().trim())) {
			time = 60;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Ticks fire on the Timer's background thread, so changes to time and the
					// button are posted to the UI thread.
					textView.post(new Runnable() {
						@Override
						public void run() {
							// From 60 the ticks show 60 down to 1 over a minute, then the 61st
							// tick restores the button and cancels the timer.
							if (time <= 0) {
								textView.setEnabled(true);
								textView.setText("获取验证码");
								textView.setTextColor(getResources().getColor(
										R.color.colorWhite));
								textView.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.shape_solid_theme_50dp));
								timer.cancel();
							} else {
								textView.setEnabled(false);
								textView.setText(Integer.toString(time--)
										+ "s后重发");
								textView.setTextColor(getResources().getColor(
										R.color.colorTextHint));
								textView.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.shape_solid_default_img_50dp));
							}
						}
					});
				}
			}, 1000, 1000);
		}
	}

	// 绑定手机号
	private void register() {
		// The three code checks apply only to the register-and-bind path; each failure returns
		// before the password check.
		if (!isRegister) {
			if (TextUtils.isEmpty(code)) {
				AtyUtils.showShort(mActivity, "请先获取短信验证码", false);
				return;
			}
			if (AtyUtils.isTextEmpty(et_register_code)) {
				AtyUtils.showShort(mActivity, "请输入短信验证码", false);
				return;
			}
			// The entered code is compared with the one the server returned for this number.
			if (!TextUtils.equals(code, AtyUtils.getText(et_register_code))) {
				AtyUtils.showShort(mActivity, "请输入正确的短信验证码", false);
				return;
			}
		}
		if (AtyUtils.isTextEmpty(et_register_password1)) {
			AtyUtils.showShort(mActivity, "请输入密码", false);
		} else if (!ZmNetUtils.isNetworkConnect(mActivity)) {
			ZmNetUtils.setNetworkConnect(mActivity);
		} else {
			pwd = AtyUtils.getText(et_register_password1);

			String url;
			// isRegister true posts to the plain bind endpoint, false to the register-and-bind
			// endpoint; both get the same parameters.
			if (isRegister) {
				url = "http://api.platform.example/apiService.asmx/Common19_BindOAuth";
			} else {
				url = "http://api.platform.example/apiService.asmx/Common20_RegisterBindOAuth";
			}

			Map<String, String> params = new HashMap<>();
			// The token is built from the type as a string, for example "1" for QQ, not from the
			// phone.
			params.put("token", MD5.GetMD5Code(type + ""));
			params.put("type", type + "");
			params.put("openID", openID);
			params.put("phone", phone);
			params.put("pwd", pwd);
			ShowDialog("正在绑定手机号，请稍后...");
			ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("绑定手机号", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mActivity, bean.message, false);
					// Each type saves its own flag; a type other than 1 or 2 saves none but still
					// returns the result.
					if (bean.code == 200) {
						switch (type) {
						case 1:// qq
							SpUtils.putData(mActivity, "is_login_qq", true);
							break;
						case 2:// wx
							SpUtils.putData(mActivity, "is_login_wx", true);
							break;
						}

						Intent intent = new Intent();
						intent.putExtra("phone", phone);
						intent.putExtra("pwd", pwd);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("绑定手机号", error.toString());
					// A network failure leaves the form and any stored code in place, so the user
					// can retry.
					AtyUtils.showShort(mActivity, "绑定手机号失败，请稍后再试！", false);
				}
			}));
		}
	}
}
