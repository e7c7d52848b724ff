/*
 * Shows the platform's contact details. initViews binds the four text views and makes the phone
 * line clickable; initData then fetches the about-us record, and setData fills the views from its
 * first entry. The phone field is shared between setData and the click handler, so tapping the
 * number does nothing until a response with a non-empty number has arrived. Nothing is requested
 * when there is no network.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.AboutUsBean;
import cn.melvirio.duojiaoplatform.dialog.CallPhoneDialog;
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

/**
 * 关于我们
 */
public class AboutUsActivity extends DuoJiaoActivity {

	private CallPhoneDialog dialogPhone;
	private TextView tv_about_us_email, tv_about_us_sina, tv_about_us_wx, tv_about_us_tel;

	/**
	 * First number taken from the server's tel field. It stays null until setData runs, which
	 * keeps the call dialog closed.
	 */
	private String phone;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("关于我们").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_about_us);
	}

	@Override
	public void initViews() {
		dialogPhone = new CallPhoneDialog(mActivity);
		tv_about_us_email = (TextView) findViewById(R.id.tv_about_us_email);
		tv_about_us_sina = (TextView) findViewById(R.id.tv_about_us_sina);
		tv_about_us_wx = (TextView) findViewById(R.id.tv_about_us_wx);
		tv_about_us_tel = (TextView) findViewById(R.id.tv_about_us_tel);
		tv_about_us_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(phone)) {
					dialogPhone.showCallPhoneDialog(phone);
				}
			}
		});
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取平台信息，请稍后...");
			Map<String, String> params = new HashMap<>();
			// The token is the MD5 of the method name string, not of any user data.
			params.put("token", MD5.GetMD5Code("Common16_GetAboutUs"));
			ZmStringRequest request = new ZmStringRequest("http://api.platform.example/apiService.asmx/Common16_GetAboutUs", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("关于我们", response);
					AboutUsBean aboutUsBean = JSON.parseObject(response, AboutUsBean.class);
					// Only the first element of data is shown. A non-200 code or an empty or
					// missing list shows the server's message instead.
					if (aboutUsBean.code == 200 && aboutUsBean.data != null && aboutUsBean.data.size() > 0) {
						// 赋值操作
						setData(aboutUsBean.data.get(0));
					} else {
						AtyUtils.showShort(mActivity, aboutUsBean.message, false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// The loading dialog is closed on both the success and the failure path, so it
					// never stays on screen.
					dismissDialog();
					AtyUtils.i("关于我们", error.toString());
					AtyUtils.showShort(mActivity, "获取平台信息失败，请稍后再试", false);
				}
			});
			ZmNetUtils.request(request);
		}
	}

	private void setData(AboutUsBean.DataBean data) {
		if (data != null) {
			tv_about_us_email.setText(data.email);
			tv_about_us_sina.setText(data.weibo);
			tv_about_us_wx.setText(data.wx);
			phone = data.tel;
			// The tel field may hold several numbers separated by semicolons, and only the first
			// is kept for display and dialing. For example, "111;222" becomes "111".
			if (!TextUtils.isEmpty(phone) && phone.contains(";")) {
				phone = phone.split(";")[0];
			}
			tv_about_us_tel.setText(phone);
		}
	}

}
