/*
 * Personal identity verification screen: it pre-fills the form from the server, then collects a
 * real name, an 18-character ID number, a sex and three ID photos and submits them. The isEti flag
 * from the launching intent picks the Eti or Job endpoint for both the fetch and the submit.
 * Photos end up as base64 strings in three slots, whether downloaded from the server or picked by
 * the user. An index set on click tells the picker callback which slot to fill. A positive id from
 * the fetch marks an existing record, so submitting first asks the user to accept re-review.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.SingleOauth;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog2;
import cn.melvirio.duojiaoplatform.imageloader.LoadingBitmapListener;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoImageActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class AuthenticatePersonalActivity extends DuoJiaoImageActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private EditText et_authenticate_name;
	private EditText et_authenticate_card;
	private RadioButton rb_authenticate_man;
	private RadioButton rb_authenticate_woman;
	private ImageView iv_authenticate_card1;
	private ImageView iv_authenticate_card2;
	private ImageView iv_authenticate_card3;
	private TextView tv_authenticate_confirm;

	/**
	 * Read in initTitlebar; initData and confirm use it to choose between the Eti and Job
	 * endpoints.
	 */
	private boolean isEti;
	/**
	 * Stays 0 until the fetch returns a record; it is sent on submit, and a value above 0 triggers
	 * the re-review dialog.
	 */
	private int id;
	/**
	 * Photo slot (1 to 3) that the next picked image fills; onClick sets it before opening the
	 * picker, and 0 means no slot is chosen.
	 */
	private int index;
	/**
	 * 0 means unset, 1 man, 2 woman; only onCheckedChanged assigns it, and toAuthenticate rejects
	 * 0.
	 */
	private int sex;
	/**
	 * Each image slot stays null until a server image loads or the user picks one; submit requires
	 * all three to be non-empty.
	 */
	private String base64Img1;
	private String base64Img2;
	private String base64Img3;
	private DefaultHintDialog2 dialogHint;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("个人认证").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_authenticate_personal);
	}

	@Override
	public void initViews() {
		et_authenticate_name = (EditText) findViewById(R.id.et_authenticate_name);
		et_authenticate_card = (EditText) findViewById(R.id.et_authenticate_card);
		rb_authenticate_man = (RadioButton) findViewById(R.id.rb_authenticate_man);
		rb_authenticate_woman = (RadioButton) findViewById(R.id.rb_authenticate_woman);
		iv_authenticate_card1 = (ImageView) findViewById(R.id.iv_authenticate_card1);
		iv_authenticate_card2 = (ImageView) findViewById(R.id.iv_authenticate_card2);
		iv_authenticate_card3 = (ImageView) findViewById(R.id.iv_authenticate_card3);
		tv_authenticate_confirm = (TextView) findViewById(R.id.tv_authenticate_confirm);
		rb_authenticate_man.setOnCheckedChangeListener(this);
		rb_authenticate_woman.setOnCheckedChangeListener(this);
		iv_authenticate_card1.setOnClickListener(this);
		iv_authenticate_card2.setOnClickListener(this);
		iv_authenticate_card3.setOnClickListener(this);
		tv_authenticate_confirm.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取认证资料，请稍后...");
			Map<String, String> params = new HashMap<>();
			// The token is the MD5 of the user id and is sent with the raw id; confirm builds it
			// the same way.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.platform.example/etiService.asmx/Eti35_GetSingleOauth"
					: "http://api.platform.example/apiService.asmx/Job35_GetSingleOauth", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取认证资料", response);
					SingleOauth singleOauth = JSON.parseObject(response, SingleOauth.class);
					// Only code 200 with at least one record fills the form, using the first
					// record; any other reply just closes the progress dialog.
					if (singleOauth.code == 200) {
						if (singleOauth.data != null && singleOauth.data.size() > 0) {
							setData(singleOauth.data.get(0));
						}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("获取认证资料", error.toString());
					AtyUtils.showShort(mActivity, "获取认证资料失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setData(SingleOauth.DataBean data) {
		if (data != null) {
			id = data.id;
			et_authenticate_name.setText(data.truth_name);
			et_authenticate_card.setText(data.IDCard);
			// setChecked fires onCheckedChanged, which stores sex; any other value leaves both
			// buttons and the sex field unset.
			if (data.sex == 1) {
				rb_authenticate_man.setChecked(true);
			} else if (data.sex == 2) {
				rb_authenticate_woman.setChecked(true);
			}
			// Existing photos are re-encoded to base64 so they can be resubmitted unchanged; if a
			// load fails, that slot stays empty and submit asks for an upload.
			DuoJiaoApp.imageLoader.loadImage(data.ID_img_positive, iv_authenticate_card1, R.drawable.authenticate_upload_image, new LoadingBitmapListener() {

				@Override
				public void loadingBitmapSuccess(Bitmap bitmap) {
					if (bitmap != null) {
						base64Img1 = bitmapToBase64(bitmap);
					}
				}

				@Override
				public void loadingBitmapFailed() {
				}
			});
			DuoJiaoApp.imageLoader.loadImage(data.ID_img_negative, iv_authenticate_card2, R.drawable.authenticate_upload_image, new LoadingBitmapListener() {

				@Override
				public void loadingBitmapSuccess(Bitmap bitmap) {
					if (bitmap != null) {
						base64Img2 = bitmapToBase64(bitmap);
					}
				}

				@Override
				public void loadingBitmapFailed() {
				}
			});
			DuoJiaoApp.imageLoader.loadImage(data.hand_ID_img, iv_authenticate_card3, R.drawable.authenticate_upload_image, new LoadingBitmapListener() {

				@Override
				public void loadingBitmapSuccess(Bitmap bitmap) {
					if (bitmap != null) {
						base64Img3 = bitmapToBase64(bitmap);
					}
				}

				@Override
				public void loadingBitmapFailed() {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Each image view records its slot before opening the picker, so getImageBitmap knows
		// where the result goes.
		switch (v.getId()) {
		case R.id.iv_authenticate_card1:
			index = 1;
			uploadImg.showDialog();
			break;
		case R.id.iv_authenticate_card2:
			index = 2;
			uploadImg.showDialog();
			break;
		case R.id.iv_authenticate_card3:
			index = 3;
			uploadImg.showDialog();
			break;
		case R.id.tv_authenticate_confirm:
			toAuthenticate();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The unchecked event from the other button is ignored, so it cannot overwrite the new
		// choice.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_authenticate_man:
				sex = 1;
				break;
			case R.id.rb_authenticate_woman:
				sex = 2;
				break;
			}
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// With index still 0 no case matches and the picked image is dropped.
		switch (index) {
		case 1:
			iv_authenticate_card1.setImageBitmap(imageBitmap);
			base64Img1 = bitmapToBase64(imageBitmap);
			break;
		case 2:
			iv_authenticate_card2.setImageBitmap(imageBitmap);
			base64Img2 = bitmapToBase64(imageBitmap);
			break;
		case 3:
			iv_authenticate_card3.setImageBitmap(imageBitmap);
			base64Img3 = bitmapToBase64(imageBitmap);
			break;
		}
	}

	/**
	 * Images delivered through this overload are ignored; only the Uri/path overload fills a slot.
	 */
	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
	}

	/**
	 * Checks run in order, and the first failure shows its toast and stops. For example, a
	 * 17-character ID number fails the length check even after a name is entered.
	 */
	private void toAuthenticate() {
		if (AtyUtils.isTextEmpty(et_authenticate_name)) {
			AtyUtils.showShort(mActivity, "请输入您的真实姓名", false);
		} else if (AtyUtils.isTextEmpty(et_authenticate_card)) {
			AtyUtils.showShort(mActivity, "请输入您的身份证号", false);
		} else if (AtyUtils.getText(et_authenticate_card).length() != 18) {
			AtyUtils.showShort(mActivity, "请输入正确的身份证号", false);
		} else if (sex == 0) {
			AtyUtils.showShort(mActivity, "请选择性别", false);
		} else if (TextUtils.isEmpty(base64Img1)) {
			AtyUtils.showShort(mActivity, "请上传身份证正面", false);
		} else if (TextUtils.isEmpty(base64Img2)) {
			AtyUtils.showShort(mActivity, "请上传身份证反面", false);
		} else if (TextUtils.isEmpty(base64Img3)) {
			AtyUtils.showShort(mActivity, "请上传手持身份证", false);
		} else if (id > 0) {
			// The dialog is created on first use and reused after that.
			if (dialogHint == null) {
				dialogHint = new DefaultHintDialog2(mActivity);
			}
			dialogHint.showHintDialog("资料修改需重新审核，审核时间为1个工作日，审核期间发布功能将被禁止。", new HintDialogListener() {

				@Override
				public void clickConfirmButton() {
					confirm();
				}
			});
		} else {
			confirm();
		}
	}

	private void confirm() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在提交个人认证信息，请稍后...");
			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			// For a new record this sends 0.
			params.put("id", id + "");
			params.put("truth_name", AtyUtils.getText(et_authenticate_name));
			params.put("idcard", AtyUtils.getText(et_authenticate_card));
			params.put("sex", sex + "");
			params.put("card_front", base64Img1);
			params.put("card_back", base64Img2);
			params.put("hand_card", base64Img3);
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.platform.example/etiService.asmx/Eti21_SingleOauth"
					: "http://api.platform.example/apiService.asmx/Job21_SingleOauth", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("提交个人认证信息", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					// The server message is shown whatever the code; only 200 returns RESULT_OK
					// and closes the screen.
					if (bean != null) {
						AtyUtils.showShort(mActivity, bean.message, false);
						if (bean.code == 200) {
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("提交个人认证信息", error.toString());
					AtyUtils.showShort(mActivity, "提交个人认证信息失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
