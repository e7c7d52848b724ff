/*
 * Collects a registration form and submits it to the server: a name, one or two 18-character ID
 * numbers and a training institution. The institution comes from TrainingListActivity, started
 * with request code 1 and read back in onActivityResult into training_id and the label. The add
 * and dismiss icons show or hide the second ID row, and its visibility decides whether that field
 * is validated and sent. On a code 200 reply the screen returns RESULT_OK to its caller and
 * closes.
 */
package cn.melvirio.duojiaoplatform.ui.seventh.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationActivity extends DuoJiaoActivity implements View.OnClickListener {

	private EditText et_authentication_name, et_authentication_card1, et_authentication_card2;
	private TextView tv_authentication_training, tv_authentication_commit;
	private RelativeLayout rl_authentication_card1, rl_authentication_card2;
	private ImageView iv_authentication_add, iv_authentication_dismiss;
	/**
	 * Null until a selection comes back from TrainingListActivity; submission is refused while it
	 * is empty.
	 */
	private String training_id;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("登记信息")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_authentication);
	}

	@Override
	public void initViews() {
		et_authentication_name = (EditText) findViewById(R.id.et_authentication_name);
		rl_authentication_card1 = (RelativeLayout) findViewById(R.id.rl_authentication_card1);
		et_authentication_card1 = (EditText) findViewById(R.id.et_authentication_card1);
		iv_authentication_add = (ImageView) findViewById(R.id.iv_authentication_add);
		rl_authentication_card2 = (RelativeLayout) findViewById(R.id.rl_authentication_card2);
		et_authentication_card2 = (EditText) findViewById(R.id.et_authentication_card2);
		iv_authentication_dismiss = (ImageView) findViewById(R.id.iv_authentication_dismiss);
		tv_authentication_training = (TextView) findViewById(R.id.tv_authentication_training);
		tv_authentication_commit = (TextView) findViewById(R.id.tv_authentication_commit);
		iv_authentication_add.setOnClickListener(this);
		iv_authentication_dismiss.setOnClickListener(this);
		tv_authentication_training.setOnClickListener(this);
		tv_authentication_commit.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_authentication_add:
			rl_authentication_card2.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_authentication_dismiss:
			// Hiding the row does not clear its text; addAuthentication ignores the field because
			// it checks visibility, not content.
			rl_authentication_card2.setVisibility(View.GONE);
			break;
		case R.id.tv_authentication_training:
			// Request code 1 must match the check in onActivityResult, or the chosen institution
			// is never stored.
			startActivityForResult(new Intent(mActivity, TrainingListActivity.class), 1);
			break;
		case R.id.tv_authentication_commit:
			addAuthentication();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing Intent leaves the previous training_id and label
		// unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			// 选择培训机构
			training_id = data.getStringExtra("training_id");
			String training_name = data.getStringExtra("training_name");
			tv_authentication_training.setText(training_name);
		}
	}

	/**
	 * 登记认证用户
	 */
	private void addAuthentication() {
		// Checks run in a fixed order and stop at the first failure with a toast: name, first ID
		// present, first ID exactly 18 characters, second ID only if its row is visible,
		// institution chosen, then network. For example, an 18-character first ID with the second
		// row hidden and an institution chosen goes straight to the network check.
		if (AtyUtils.isTextEmpty(et_authentication_name)) {
			AtyUtils.showShort(mActivity, "请输入姓名", false);
		} else if (AtyUtils.isTextEmpty(et_authentication_card1)) {
			AtyUtils.showShort(mActivity, "请输入身份证号", false);
		} else {
			String IDCard1 = AtyUtils.getText(et_authentication_card1);
			// Only the length is checked: a 17- or 19-character entry fails, while any 18
			// characters pass.
			if (IDCard1.length() != 18) {
				AtyUtils.showShort(mActivity, "请输入正确的身份证号", false);
			} else {
				// Stays empty when the second row is hidden, so the IDCard2 parameter is still
				// sent, as an empty string.
				String IDCard2 = "";
				if (rl_authentication_card2.getVisibility() == View.VISIBLE) {
					if (AtyUtils.isTextEmpty(et_authentication_card2)) {
						AtyUtils.showShort(mActivity, "请输入身份证号", false);
						// Returns directly because this check sits inside the else branch; the
						// institution and network checks below are skipped.
						return;
					} else {
						IDCard2 = AtyUtils.getText(et_authentication_card2);
						if (IDCard2.length() != 18) {
							AtyUtils.showShort(mActivity, "请输入正确的身份证号", false);
							return;
						}
					}
				}
				if (TextUtils.isEmpty(training_id)) {
					AtyUtils.showShort(mActivity, "请选择培训机构", false);
				} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
					// The progress dialog is dismissed in both the success and the error callback.
					ShowDialog("正在提交认证信息，请稍后...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code(API.getUserId()));
					params.put("user_id", API.getUserId());
					params.put("user_name", AtyUtils.getText(et_authentication_name));
					params.put("IDCard1", IDCard1);
					params.put("IDCard2", IDCard2);
					params.put("training_id", training_id);
					ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/apiService.asmx/ENET02_Authentication", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							dismissDialog();
							AtyUtils.i("提交认证信息", result);
							Bean bean = JSON.parseObject(result, Bean.class);
							// The server's message is shown whatever the code; only code 200
							// closes the screen.
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {
								// RESULT_OK with an empty Intent tells the caller that
								// registration succeeded; no data is passed back.
								setResult(Activity.RESULT_OK, new Intent());
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("提交认证信息", error.toString());
							AtyUtils.showShort(mActivity, "提交认证信息失败，请稍后再试！", false);
						}
					}));
				} else {
					// Without a network, nothing is sent and no dialog is opened; control passes
					// to ZmNetUtils.setNetworkConnect instead.
					ZmNetUtils.setNetworkConnect(mActivity);
				}
			}
		}
	}
}
