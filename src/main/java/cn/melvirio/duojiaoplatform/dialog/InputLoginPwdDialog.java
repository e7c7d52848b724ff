/*
 * Asks the user to type their login password again and checks it with the server before letting a
 * caller go on. initDialog inflates the layout and routes both buttons to onClick. Confirm reads
 * the typed password and pairs it with the phone number saved in shared preferences, and login
 * posts both to the login endpoint. Only a successful reply calls the HintDialogListener passed to
 * showInputLoginPwdDialog and closes the dialog; any other result leaves the dialog open with an
 * error toast.
 */
package cn.melvirio.duojiaoplatform.dialog;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.UserInfoLogin;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入登录密码确认对话框
 * 
 * 
 */
public class InputLoginPwdDialog extends BaseDialog implements View.OnClickListener {

	private EditText et_login_pwd;

	public InputLoginPwdDialog(Context context) {
		super(context);
	}
	
	private TextView tv_dialog_cencel;
	private TextView tv_dialog_confirm;

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_input_login_pwd, null);
		et_login_pwd = (EditText) view.findViewById(R.id.et_login_pwd);
		tv_dialog_cencel = (TextView) view.findViewById(R.id.tv_dialog_cencel);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_cencel.setOnClickListener(this);
		tv_dialog_confirm.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cencel:// 点击取消按钮
			dismissDialog();
			break;
		case R.id.tv_dialog_confirm:// 点击确定按钮
			String pwd = AtyUtils.getText(et_login_pwd);
			// An empty entry stops here without sending a request, and the dialog stays open for
			// another try.
			if (TextUtils.isEmpty(pwd)) {
				AtyUtils.showShort(context, "请输入登录密码", false);
				return;
			}
			// Falls back to an empty string when no phone number has been saved, so the request
			// still goes out with an empty phone.
			String phone = (String) SpUtils.getData(context, "user_phone", "");// 用户手机号码
			login(phone, pwd);
			break;
		}
	}

	private void login(final String phone, final String pwd) {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 digest of the phone number itself.
		params.put("token", MD5.GetMD5Code(phone));
		params.put("phone", phone);
		params.put("pwd", pwd);
		ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/apiService.asmx/Common04_UserLogin", params,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				AtyUtils.i("账号密码登录", response);
				UserInfoLogin userInfoLogin = JSON.parseObject(response, UserInfoLogin.class);
				// All three checks must pass: code 200, a data list present and at least one
				// entry. A 200 reply with an empty list still shows the wrong-password toast.
				if (userInfoLogin.code == 200 && userInfoLogin.data != null && userInfoLogin.data.size() > 0) {
					if (listener != null) {
						listener.clickConfirmButton();
					}
					dismissDialog();
				} else {
					AtyUtils.showShort(context, "密码错误", false);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.i("账号密码登录", error.toString());
				// Network and server errors show the same toast as a rejected password.
				AtyUtils.showShort(context, "密码错误", false);
			}
		}));
	}

	/**
	 * Set on each showInputLoginPwdDialog call and may be null; then a correct password only
	 * closes the dialog.
	 */
	private HintDialogListener listener;

	public void showInputLoginPwdDialog(HintDialogListener listener) {
		this.listener = listener;
		showDialog();
	}

}
