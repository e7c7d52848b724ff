/*
 * Shows a home screen of four tappable rows and routes each tap. One row opens either the
 * classroom list or the registration screen, depending on a verification flag. Another opens a web
 * page in DuojiaoWebActivity, and the last two only show a coming-soon toast. The flag is
 * refreshed on every onResume by an asynchronous server query, so it reflects the latest check
 * only after that query's reply arrives.
 */
package cn.melvirio.duojiaoplatform.ui.seventh;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.DuojiaoWebActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.AuthenticationActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.ClassRoomListActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class SeventhActivity extends DuoJiaoActivity implements View.OnClickListener {

	/**
	 * Written only by getValidateIsAuth, which sets it false before each query and true once a
	 * reply carries code 200; read by onClick.
	 */
	private boolean isValidateIsAuth;// 是否已认证

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("首页")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_seventh);
	}

	@Override
	public void initViews() {
		findViewById(R.id.rl_seventh_shanxi).setOnClickListener(this);
		findViewById(R.id.rl_seventh_yunshang).setOnClickListener(this);
		findViewById(R.id.rl_seventh_jiangxi).setOnClickListener(this);
		findViewById(R.id.rl_seventh_zhongyang).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_seventh_shanxi:
			// Until the query started in onResume answers with code 200, the flag is false, so a
			// tap here opens AuthenticationActivity instead of the list.
			if (isValidateIsAuth) {
				startActivity(new Intent(mActivity, ClassRoomListActivity.class));
			} else {// 未认证先登记信息
				startActivity(new Intent(mActivity, AuthenticationActivity.class));
			}
			break;
		case R.id.rl_seventh_yunshang:
			startActivity(new Intent(mActivity, DuojiaoWebActivity.class).putExtra("title", "云上智农").putExtra("url", "http://xue.yszn.net.cn"));
			break;
		case R.id.rl_seventh_jiangxi:
			AtyUtils.showShort(mActivity, "敬请期待", true);
			break;
		case R.id.rl_seventh_zhongyang:
			AtyUtils.showShort(mActivity, "敬请期待", true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every return to this screen, so a registration completed in
		// AuthenticationActivity is picked up when the user comes back.
		getValidateIsAuth();
	}

	/**
	 * 查询用户是否认证过
	 */
	private void getValidateIsAuth() {
		// Cleared first so that a failed request, a non-200 reply or no network all leave the user
		// treated as unverified.
		isValidateIsAuth = false;
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 digest of the user id, sent alongside the plain id.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/apiService.asmx/ENET03_ValidateIsAuth", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("查询用户是否认证过", result);
					Bean bean = JSON.parseObject(result, Bean.class);
					// Any other code leaves the flag false, and nothing is shown to the user; the
					// raw reply is only logged.
					if (bean.code == 200) {
						isValidateIsAuth = true;
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("查询用户是否认证过", error.toString());
				}
			}));
		}
	}
}
