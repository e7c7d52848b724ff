/*
 * Shows a form for an organisation's verification record, fills it from the server when a record
 * already exists, and submits it again. initData fetches the record from one of two endpoint
 * pairs, picked by isEti. setData copies the text into the fields and loads five images, turning
 * each one into a base64 string. onClick records which image slot was tapped in index, and
 * getImageBitmap puts the picked picture into that slot. toAuthenticate checks every field and
 * image in a fixed order before confirm posts them all.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.BusinessOauth;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog2;
import cn.melvirio.duojiaoplatform.dialog.UserCityWheelDialog;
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

/**
 * Handles its own clicks and receives the city picked in the wheel dialog; picking images goes
 * through the superclass's uploadImg and getImageBitmap.
 */
public class AuthenticateEnterpriseActivity extends DuoJiaoImageActivity implements View.OnClickListener, UserCityWheelDialog.OnGetCommonCityListener {

	private EditText et_authenticate_number, et_authenticate_name, et_authenticate_user;
	private TextView tv_authenticate_city;
	private EditText et_authenticate_content, et_authenticate_card;
	/**
	 * Slots 1 to 5 hold, in order: ID front, ID back, licence, hand-held ID and the authorisation
	 * letter, matching the keys used in setData and confirm.
	 */
	private ImageView iv_authenticate_card1, iv_authenticate_card2, iv_authenticate_card3;
	private ImageView iv_authenticate_card4, iv_authenticate_card5;
	private TextView tv_authenticate_confirm;

	/**
	 * Stays 0 unless a loaded record sets it. It is sent back with the submission, and a value
	 * above 0 triggers the re-review warning first.
	 */
	private int id;
	private DefaultHintDialog2 dialogHint;
	private UserCityWheelDialog dialogCity;
	/**
	 * Each string stays null until its image loads or is picked, and toAuthenticate refuses to
	 * submit while any of them is empty.
	 */
	private String base64Img1, base64Img2, base64Img3, base64Img4, base64Img5;
	/**
	 * Tells getImageBitmap which slot (1 to 5) gets the next picked picture. onClick sets it
	 * before the picker opens.
	 */
	private int index;
	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		// isEti is read here and then chooses the endpoint in both initData and confirm. It is
		// false when the intent has no extra.
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("单位认证")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_authenticate_enterprise);
	}

	@Override
	public void initViews() {
		et_authenticate_number = (EditText) findViewById(R.id.et_authenticate_number);
		et_authenticate_name = (EditText) findViewById(R.id.et_authenticate_name);
		et_authenticate_user = (EditText) findViewById(R.id.et_authenticate_user);
		tv_authenticate_city = (TextView) findViewById(R.id.tv_authenticate_city);
		et_authenticate_content = (EditText) findViewById(R.id.et_authenticate_content);
		et_authenticate_card = (EditText) findViewById(R.id.et_authenticate_card);
		iv_authenticate_card1 = (ImageView) findViewById(R.id.iv_authenticate_card1);
		iv_authenticate_card2 = (ImageView) findViewById(R.id.iv_authenticate_card2);
		iv_authenticate_card3 = (ImageView) findViewById(R.id.iv_authenticate_card3);
		iv_authenticate_card4 = (ImageView) findViewById(R.id.iv_authenticate_card4);
		iv_authenticate_card5 = (ImageView) findViewById(R.id.iv_authenticate_card5);
		tv_authenticate_confirm = (TextView) findViewById(R.id.tv_authenticate_confirm);

		tv_authenticate_city.setOnClickListener(this);
		iv_authenticate_card1.setOnClickListener(this);
		iv_authenticate_card2.setOnClickListener(this);
		iv_authenticate_card3.setOnClickListener(this);
		iv_authenticate_card4.setOnClickListener(this);
		iv_authenticate_card5.setOnClickListener(this);
		tv_authenticate_confirm.setOnClickListener(this);

		dialogCity = new UserCityWheelDialog(mActivity);
		dialogCity.setOnGetCommonCityListener(this);
	}

	@Override
	public void initData() {
		// When offline, only the network prompt runs; nothing loads and the form stays empty.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取认证资料，请稍后...");
			Map<String, String> params = new HashMap<>();
			// The token is the MD5 of the user id, and the same two values authenticate the submit
			// request in confirm.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest(isEti
					? "http://api.service-host.example/etiService.asmx/Eti36_GetBusinessOauth"
					: "http://api.service-host.example/apiService.asmx/Job36_GetBusinessOauth",
					params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("获取认证资料", response);
							BusinessOauth businessOauth = JSON.parseObject(response, BusinessOauth.class);
							// Only the first record is used. A non-200 code, null data or an empty
							// list leaves the form blank and id at 0 with no message, so the user
							// enters a new record.
							if (businessOauth != null && businessOauth.code == 200 && businessOauth.data != null && businessOauth.data.size() > 0) {
								setData(businessOauth.data.get(0));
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

	/**
	 * The server's field names differ from the submit keys; for example name becomes
	 * enterprise_name and legal becomes legal_name.
	 */
	private void setData(BusinessOauth.DataBean item) {
		if (item != null) {
			id = item.id;
			et_authenticate_number.setText(item.TDUP);
			et_authenticate_name.setText(item.name);
			et_authenticate_user.setText(item.legal);
			tv_authenticate_city.setText(item.city);
			et_authenticate_content.setText(item.abbreviation);
			et_authenticate_card.setText(item.IDCard);

			// Images load asynchronously. Until a load succeeds its base64 string stays null, so
			// confirming early, or after a failed load, stops at that image's check until the user
			// picks it again.
			DuoJiaoApp.imageLoader.loadImage(item.ID_img_positive, iv_authenticate_card1, R.drawable.authenticate_upload_image, new LoadingBitmapListener() {

				@Override
				public void loadingBitmapSuccess(Bitmap bmp) {
					if (bmp != null) {
						base64Img1 = bitmapToBase64(bmp);
					}
				}

				@Override
				public void loadingBitmapFailed() {
				}
			});
			DuoJiaoApp.imageLoader.loadImage(item.ID_img_negative, iv_authenticate_card2, R.drawable.authenticate_upload_image, new LoadingBitmapListener() {

				@Override
				public void loadingBitmapSuccess(Bitmap bmp) {
					if (bmp != null) {
						base64Img2 = bitmapToBase64(bmp);
					}
				}

				@Override
				public void loadingBitmapFailed() {
				}
			});
			DuoJiaoApp.imageLoader.loadImage(item.license, iv_authenticate_card3, R.drawable.authenticate_upload_image, new LoadingBitmapListener() {

				@Override
				public void loadingBitmapSuccess(Bitmap bmp) {
					if (bmp != null) {
						base64Img3 = bitmapToBase64(bmp);
					}
				}

				@Override
				public void loadingBitmapFailed() {
				}
			});
			DuoJiaoApp.imageLoader.loadImage(item.hand_ID_img, iv_authenticate_card4, R.drawable.authenticate_upload_image, new LoadingBitmapListener() {

				@Override
				public void loadingBitmapSuccess(Bitmap bmp) {
					if (bmp != null) {
						base64Img4 = bitmapToBase64(bmp);
					}
				}

				@Override
				public void loadingBitmapFailed() {
				}
			});
			DuoJiaoApp.imageLoader.loadImage(item.Unit_author, iv_authenticate_card5, R.drawable.authenticate_upload_image, new LoadingBitmapListener() {

				@Override
				public void loadingBitmapSuccess(Bitmap bmp) {
					if (bmp != null) {
						base64Img5 = bitmapToBase64(bmp);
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
		switch (v.getId()) {
		case R.id.tv_authenticate_city:
			dialogCity.showDialog();
			break;
		case R.id.iv_authenticate_card1:
			index = 1;
			// index must be set before the picker opens so the result lands in the right slot. The
			// case order here has no effect.
			uploadImg.showDialog();
			break;
		case R.id.iv_authenticate_card2:
			index = 2;
			uploadImg.showDialog();
			break;
		case R.id.iv_authenticate_card4:
			index = 4;
			uploadImg.showDialog();
			break;
		case R.id.iv_authenticate_card3:
			index = 3;
			uploadImg.showDialog();
			break;
		case R.id.iv_authenticate_card5:
			index = 5;
			uploadImg.showDialog();
			break;
		case R.id.tv_authenticate_confirm:
			toAuthenticate();
			break;
		}
	}

	@Override
	public void onGetCommonCity(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName) {
		// The names are joined with no separator and the ids are dropped. This text is the only
		// city value checked and sent.
		tv_authenticate_city.setText(provinceName + cityName + areaName);
	}

	@Override
	public void getImageBitmap(Uri uri, String path, Bitmap bitmap) {
		// If index is 0 or anything outside 1 to 5, no case matches and the bitmap is dropped.
		switch (index) {
		case 1:
			iv_authenticate_card1.setImageBitmap(bitmap);
			base64Img1 = bitmapToBase64(bitmap);
			break;
		case 2:
			iv_authenticate_card2.setImageBitmap(bitmap);
			base64Img2 = bitmapToBase64(bitmap);
			break;
		case 3:
			iv_authenticate_card3.setImageBitmap(bitmap);
			base64Img3 = bitmapToBase64(bitmap);
			break;
		case 4:
			iv_authenticate_card4.setImageBitmap(bitmap);
			base64Img4 = bitmapToBase64(bitmap);
			break;
		case 5:
			iv_authenticate_card5.setImageBitmap(bitmap);
			base64Img5 = bitmapToBase64(bitmap);
			break;
		}
	}

	@Override
	public void getImageBitmap(Bitmap bitmap) {
	}

	/**
	 * Each check shows its toast and stops at the first failure. Text fields are checked first,
	 * then the ID length, then the images in the order front, back, hand-held, licence, letter.
	 */
	private void toAuthenticate() {
		if (AtyUtils.isTextEmpty(et_authenticate_number)) {
			AtyUtils.showShort(mActivity, "请输入单位注册号", false);
		} else if (AtyUtils.isTextEmpty(et_authenticate_name)) {
			AtyUtils.showShort(mActivity, "请输入单位名称", false);
		} else if (AtyUtils.isTextEmpty(et_authenticate_user)) {
			AtyUtils.showShort(mActivity, "请输入法人姓名", false);
		} else if (AtyUtils.isTextEmpty(tv_authenticate_city)) {
			AtyUtils.showShort(mActivity, "请选择您所在的城市", false);
		} else if (AtyUtils.isTextEmpty(et_authenticate_content)) {
			AtyUtils.showShort(mActivity, "请输入您的单位简介", false);
		} else if (AtyUtils.isTextEmpty(et_authenticate_card)) {
			AtyUtils.showShort(mActivity, "请输入法人身份证号码", false);
		} else if (AtyUtils.getText(et_authenticate_card).length() != 18) {
			AtyUtils.showShort(mActivity, "请输入正确的身份证号", false);
		} else if (TextUtils.isEmpty(base64Img1)) {
			AtyUtils.showShort(mActivity, "请上传身份证正面", false);
		} else if (TextUtils.isEmpty(base64Img2)) {
			AtyUtils.showShort(mActivity, "请上传身份证反面", false);
		} else if (TextUtils.isEmpty(base64Img4)) {
			AtyUtils.showShort(mActivity, "请上传手持身份证", false);
		} else if (TextUtils.isEmpty(base64Img3)) {
			AtyUtils.showShort(mActivity, "请上传公司营业执照", false);
		} else if (TextUtils.isEmpty(base64Img5)) {
			AtyUtils.showShort(mActivity, "请上传单位授权书(加盖公章)", false);
		} else {
			// An id above 0 means an existing record is being edited, so the user must accept the
			// re-review warning before confirm runs. The dialog is created once and reused.
			if (id > 0) {
				if (dialogHint == null) {
					dialogHint = new DefaultHintDialog2(mActivity);
				}
				dialogHint.showHintDialog("资料修改需重新审核，审核时间为1个工作日，"
						+ "审核期间发布功能将被禁止。", new HintDialogListener() {

							@Override
							public void clickConfirmButton() {
								confirm();
							}
						});
			} else {
				confirm();
			}
		}
	}

	private void confirm() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在提交单位认证信息，请稍后...");
			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			// A new record sends "0" here.
			params.put("id", id + "");
			params.put("TDUP", AtyUtils.getText(et_authenticate_number));
			params.put("enterprise_name", AtyUtils.getText(et_authenticate_name));
			params.put("legal_name", AtyUtils.getText(et_authenticate_user));
			params.put("city", AtyUtils.getText(tv_authenticate_city));
			params.put("abbreviation", AtyUtils.getText(et_authenticate_content));
			params.put("idcard", AtyUtils.getText(et_authenticate_card));
			// The images go as base64 strings in the same form parameters as the text.
			params.put("card_front", base64Img1);
			params.put("card_back", base64Img2);
			params.put("license", base64Img3);
			params.put("hand_card", base64Img4);
			params.put("unit_author", base64Img5);
			ZmNetUtils.request(new ZmStringRequest(isEti
					? "http://api.service-host.example/etiService.asmx/Eti22_BusinessOauth"
					: "http://api.service-host.example/apiService.asmx/Job22_BusinessOauth",
					params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("提交单位认证信息", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							if (bean != null) {
								// The server's message is shown for every parsed reply. Only code
								// 200 sets RESULT_OK with an empty intent and closes the screen;
								// any other code leaves the form open to correct.
								AtyUtils.showShort(mActivity, bean.message, false);
								if (bean.code == 200) {
									Intent data = new Intent();
									setResult(RESULT_OK, data);
									finish();
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The progress dialog is dismissed on failure as well, so it never
							// stays on screen after an error.
							dismissDialog();
							AtyUtils.i("提交单位认证信息", error.toString());
							AtyUtils.showShort(mActivity, "提交单位认证信息失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
