/*
 * Collects a merchant application, where "buss" 1 needs a photo of the user holding the ID card
 * and 2 needs a company name, business licence and public bank account. Tapping an image slot
 * records which photo is wanted in whichPhoto and opens the picture chooser. onActivityResult
 * turns the chosen image into a downscaled bitmap and stores its Base64 in the matching field.
 * Submitting checks the form in a fixed order, then commit merges it with the shop details from
 * the intent and posts it; on code 200 it returns result 47.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.popwin.SelectPicPopwin;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.ImageSizeUtil;
import cn.melvirio.duojiaoplatform.utils.PhotoCast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请成为商家
 * 
 */
public class ComitBusInfoActivity extends DuoJiaoActivity implements View.OnClickListener {

	// 图片类型：身份证正面、身份证背面、手持身份证或营业执照
	private static final int IDFACE = 9;
	/**
	 * These values equal the literals 9, 11 and 15 that onClick writes into whichPhoto and
	 * setImageAndUpload switches on.
	 */
	private static final int IDBACK = 11;
	private static final int DRIVERCARD = 15;

	private EditText et_bussname,et_tname;
	private EditText tv_contact;
	private ImageView ic_idcardposi, ic_idcardnege;
	private TextView ic_drivercard_name;
	private ImageView ic_drivercard;
	/**
	 * The three Base64 fields stay null until a photo is picked for that slot, which is what
	 * submit validation checks.
	 */
	private String contact,busname,tname,idfacebase64,idbackbase64,drivercardbase64,publicamount,bankname;
	private EditText tv_publicamount;
	private EditText tv_bankname;
	@Override
	public void initContent() {
		setContent(R.layout.activity_comitmaninfo);

	}

	/**
	 * Any value other than 2 skips the company, account and bank checks; only 1 hides those
	 * sections and relabels the third photo.
	 */
	private int buss=1;
	
	private Intent intent;

	private LinearLayout ll_buss,ll_publicinfos;
	@Override
	public void initViews() {
		((TextView)findViewById(R.id.tv_title)).setText("申请成为商家");
		et_bussname=(EditText) findViewById(R.id.et_bussname);
		et_tname=(EditText) findViewById(R.id.et_tname);
		tv_contact = (EditText) findViewById(R.id.tv_contact);
		ic_idcardposi = (ImageView) findViewById(R.id.ic_idcardposi);
		ic_idcardnege = (ImageView) findViewById(R.id.ic_idcardnege);
		ic_drivercard_name = (TextView) findViewById(R.id.ic_drivercard_name);
		ic_drivercard = (ImageView) findViewById(R.id.ic_drivercard);

		findViewById(R.id.tv_commitapplyform).setOnClickListener(this);
		ic_idcardposi.setOnClickListener(this);
		ic_idcardnege.setOnClickListener(this);
		ic_drivercard.setOnClickListener(this);
		tv_publicamount=(EditText) findViewById(R.id.tv_publicamount);
		tv_bankname=(EditText) findViewById(R.id.tv_bankname);
		ll_buss=(LinearLayout) findViewById(R.id.ll_buss);
		ll_publicinfos=(LinearLayout) findViewById(R.id.ll_publicinfos);
	}

	@Override
	public void initData() {
		intent = getIntent();
		buss = intent.getIntExtra("buss", 1);

		if (buss == 1) {
			ic_drivercard_name.setText("手持身份证");
			ll_buss.setVisibility(View.GONE);
			ll_publicinfos.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commitapplyform:
			// Checks run in order and each failure shows one message and leaves the switch, so
			// only the first missing item is reported.
			contact = tv_contact.getText().toString().trim();
			if (TextUtils.isEmpty(contact)) {
				MyUtils.showToast(mActivity, "请选择您的联系方式");
				break;
			}
			busname = et_bussname.getText().toString().trim();
			// The company name is required only for business applicants.
			if (TextUtils.isEmpty(busname) && buss == 2) {
				MyUtils.showToast(mActivity, "请输入企业名称");
				break;
			}
			tname = et_tname.getText().toString().trim();
			if (TextUtils.isEmpty(tname)) {
				MyUtils.showToast(mActivity, "请输入您的姓名");
				break;
			}
			if (TextUtils.isEmpty(idfacebase64)) {
				MyUtils.showToast(mActivity, "请上传一张身份证正面照片");
				break;
			}
			if (TextUtils.isEmpty(idbackbase64)) {
				MyUtils.showToast(mActivity, "请上传一张身份证背面照片");
				break;
			}
			// The same slot holds either the hand-held ID photo or the licence, so the message
			// depends on the applicant type.
			if (TextUtils.isEmpty(drivercardbase64)) {
				if (buss == 1) {
					MyUtils.showToast(mActivity, "请上传一张手持身份证照片");
				} else {
					MyUtils.showToast(mActivity, "请上传营业执照");
				}
				break;
			}
			publicamount = tv_publicamount.getText().toString().trim();
			if (TextUtils.isEmpty(publicamount) && buss == 2) {
				MyUtils.showToast(mActivity, "请填写您的对公帐号");
				break;
			}
			bankname = tv_bankname.getText().toString().trim();
			if (TextUtils.isEmpty(bankname) && buss == 2) {
				MyUtils.showToast(mActivity, "请填写开户行");
				break;
			}
			commit();
			break;
		case R.id.ic_idcardposi:// 身份证正面
			whichPhoto = 9;
			new SelectPicPopwin(mActivity).showDialog();
			break;
		case R.id.ic_idcardnege:// 身份证反面

			whichPhoto = 11;
			new SelectPicPopwin(mActivity).showDialog();
			break;
		case R.id.ic_drivercard:// 手持身份证或营业执照
			whichPhoto = 15;
			new SelectPicPopwin(mActivity).showDialog();
			break;
		}
	}

	private void commit() {
		// The shop fields come from the launching intent, not from this form, and are sent as they
		// are.
		int type = intent.getIntExtra("type", 1);
		// The shop image path comes from the intent and is downscaled with limits of 300 and 300
		// before encoding.
		Bitmap bitmap =ImageSizeUtil.getSmallBitmap(intent.getStringExtra("imgpath"),300,300);
		
		String storename = intent.getStringExtra("storename");
		String shop_city = intent.getStringExtra("shop_city");
		String shop_area = intent.getStringExtra("shop_area");
		String shop_town = intent.getStringExtra("shop_town");
		String shop_address = intent.getStringExtra("shop_address");
		String shop_info = intent.getStringExtra("shop_info");

		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在申请成为商家，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Shop_Update"));
			params.put("user_id", API.getUserId());
			// bitmapToBase64 returns null when the image could not be loaded.
			params.put("shop_img", bitmapToBase64(bitmap));
			params.put("shop_background", "");// 商家背景
			params.put("shop_linkMan", tname);
			params.put("shop_mobile", contact);
			params.put("shop_name", storename);
			params.put("shop_city", shop_city);
			params.put("shop_area", shop_area);
			params.put("shop_town", shop_town);
			params.put("shop_address", shop_address);
			params.put("shop_info", shop_info);
			params.put("type", type + "");
			params.put("company", busname);
			params.put("real_name", tname);
			params.put("real_mobile", contact);
			params.put("IdCard_First", idfacebase64);
			params.put("IdCard_Second", idbackbase64);
			// The shared third photo goes into IdCard_Hand for individuals or License_Img for
			// businesses, and the other key gets an empty string.
			params.put("IdCard_Hand", buss == 1 ? drivercardbase64 : "");
			params.put("License_Img", buss == 2 ? drivercardbase64 : "");
			params.put("Account_No", publicamount);
			params.put("Account_Bank", bankname);
			params.put("ct_type", buss + "");

			ZmNetUtils.request(new ZmStringRequest("http://api.market-platform.example/shopService.asmx/Shop_Update", params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("申请成为商家", response);
							// The server message is shown whether or not the call succeeded; only
							// code 200 closes the screen.
							Bean b = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, b.message, false);
							if (b.code == 200) {
								setResult(47,new Intent());
								finish();
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							try {
								AtyUtils.i("申请成为商家", new String(error.networkResponse.data));
								AtyUtils.showShort(mActivity, "申请成为商家失败，请稍后再试！" + new String(error.networkResponse.data), false);
							} catch (Exception e) {
							}
							AtyUtils.showShort(mActivity, "申请成为商家失败，请稍后再试！", false);
						}
					}));
		} else {
			// When offline, no request is made and ZmNetUtils.setNetworkConnect is called instead.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
		
	//图片id
	private int whichPhoto = -1;
	private void setImageAndUpload(String path) {
		Bitmap bitmap=ImageSizeUtil.getSmallBitmap(path);
		// If the image cannot be decoded, no field or preview changes.
		if (bitmap != null) {
			// 转为Base64，提交时使用
			String img64 = PhotoCast.imgToBase64(bitmap);
			switch (whichPhoto) {
			case 9:// 身份证正面
				idfacebase64=img64;
				ic_idcardposi.setImageBitmap(bitmap);
				break;
			case 11:// 身份证背面
				idbackbase64=img64;
				ic_idcardnege.setImageBitmap(bitmap);
				break;
			case 15:// 手持身份证或营业执照
				drivercardbase64=img64;
				ic_drivercard.setImageBitmap(bitmap);
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 16 is handled as a gallery pick, where the returned URI is resolved to a
		// file path.
		if (requestCode == 16) {// 相册
			if (data != null && data != null) {
				Uri uri = data.getData();// 得到图片的全路径
				String path = PhotoCast.getPath(mActivity, uri);
				setImageAndUpload(path);
			}
		}else if (requestCode == 32) {// 拍照
			// Request code 32 reads the camera's output from PhotoCast.tempFile, and only if that
			// file exists.
			if (PhotoCast.tempFile.exists()) {
				String path = PhotoCast.tempFile.getAbsolutePath();
				setImageAndUpload(path);
			}
		}
	}	

	/**
	 * Base64位编码<br>
	 * 
	 * @param bitmap
	 * @return
	 */
	protected String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Encodes as JPEG at quality 100. Base64.DEFAULT wraps lines, so the string
				// contains newlines.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns null for a null bitmap or when encoding throws.
		return result;
	}
}
