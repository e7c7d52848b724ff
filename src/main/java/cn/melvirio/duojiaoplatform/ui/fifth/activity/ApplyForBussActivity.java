/*
 * First step of a merchant application: it collects a storefront image, shop name, city and area,
 * town, detailed address and description, checks that none is empty, and forwards them to
 * ComitBusInfoActivity. When type is 2 it first fetches the user's existing record from Shop_Info
 * and prefills the form, including reloading the old image. Any picked or reloaded image is kept
 * both as base64Img and as a PNG file at imgPath, and only the path is forwarded. City and area
 * ids come back from GetProvinceActivity, and a result code of 47 from any child screen closes
 * this one with RESULT_OK.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.ShopInfo;
import cn.melvirio.duojiaoplatform.imageloader.LoadingBitmapListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoImageActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.RoundImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请成为商家-1
 */
public class ApplyForBussActivity extends DuoJiaoImageActivity implements View.OnClickListener{

	private RoundImageView iv_storeimg;
	private EditText et_store_name, et_store_address2, et_store_address, et_store_content;
	private TextView tv_store_city;
	/**
	 * Base64 text of the current image; it is only tested for being non-empty before submitting
	 * and is never forwarded.
	 */
	private String base64Img;
	/**
	 * Read from the "type" extra with a default of 0; the value 2 triggers the prefill, and the
	 * value is forwarded unchanged.
	 */
	private int type;
	/**
	 * Absolute path of the PNG written by compressBitmap; it stays null if writing fails, which
	 * blocks submission.
	 */
	private String imgPath;
	/**
	 * City and area ids as strings, set either by the prefill or by the city picker result.
	 */
	private String shop_city, shop_area;

	@Override
	public void initContent() {
		type = getIntent().getIntExtra("type", 0);
		setContent(R.layout.activity_apply4buss);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("申请成为商家");
		iv_storeimg = (RoundImageView) findViewById(R.id.iv_storeimg);
		iv_storeimg.setOnClickListener(this);
		et_store_name = (EditText) findViewById(R.id.et_store_name);
		tv_store_city = (TextView) findViewById(R.id.tv_store_city);
		tv_store_city.setOnClickListener(this);
		et_store_address2 = (EditText) findViewById(R.id.et_store_address2);
		et_store_address = (EditText) findViewById(R.id.et_store_address);
		et_store_content = (EditText) findViewById(R.id.et_store_content);
		
		findViewById(R.id.tv_commitapplyform).setOnClickListener(this);
	}

	@Override
	public void initData() {
		if(type == 2){//重新认证时，获取原先的数据
			// Without a connection it calls setNetworkConnect instead of fetching, and the form
			// stays blank.
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				ShowDialog("正在获取认证信息，请稍后...");
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", MD5.GetMD5Code("Shop_Info"));
				params.put("user_id", API.getUserId());
				ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/Shop_Info", params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						AtyUtils.i("获取认证信息", response);
						// The reply is parsed with fastjson; only the first info entry is used,
						// and a missing data or info level, or an empty info list, shows the
						// server message instead.
						ShopInfo ShopInfo = JSON.parseObject(response, ShopInfo.class);
						if (ShopInfo.code == 200 && ShopInfo.data != null && ShopInfo.data.info != null && ShopInfo.data.info.size() > 0) {
							setData(ShopInfo.data.info.get(0));
						} else {
							AtyUtils.showShort(mActivity, ShopInfo.message, false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.i("获取认证信息", error.toString());
						AtyUtils.showShort(mActivity, "获取认证信息失败，请稍后再试！", false);
					}
				}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

	/**
	 * A null entry leaves the form untouched. The city label joins the city name and area name,
	 * and the ids are turned into strings by concatenation.
	 */
	private void setData(ShopInfo.DataBean.InfoBean infoBean) {
		if (infoBean != null) {
			DuoJiaoApp.imageLoader.loadImage(infoBean.avatar, iv_storeimg, R.drawable.ease_default_avatar, new LoadingBitmapListener() {
				
				@Override
				public void loadingBitmapSuccess(Bitmap loadedImage) {
					// The reloaded image takes the same path as a picked one, so a re-application
					// can submit without choosing a new image; if loading fails, base64Img and
					// imgPath stay empty and the image check blocks submission.
					if (loadedImage != null) {
						base64Img = bitmapToBase64(loadedImage);
						compressBitmap(loadedImage);
					}
				}
				
				@Override
				public void loadingBitmapFailed() {
				}
			});
			et_store_name.setText(infoBean.name);
			tv_store_city.setText(infoBean.city_name + infoBean.area_name);
			shop_city = infoBean.city_id + "";
			shop_area = infoBean.area_id + "";
			et_store_address2.setText(infoBean.town);
			et_store_address.setText(infoBean.address);
			et_store_content.setText(infoBean.infor);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_storeimg:// 封面
				uploadImg.showDialog();
				break;
			case R.id.tv_store_city:// 所在城市
				// Request code 1 is the one onActivityResult matches for the city pick.
				startActivityForResult(new Intent(mActivity, GetProvinceActivity.class).putExtra("isReturn", true), 1);
				break;
			case R.id.tv_commitapplyform:// 提交申请表
				commitApply();
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The code 47 check comes before the request-code check, so any child returning 47 with
		// data closes this screen.
		if (resultCode == 47 && data != null) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			shop_city = data.getStringExtra("shop_city");
			shop_area = data.getStringExtra("shop_area");
			tv_store_city.setText(data.getStringExtra("shop_city_name") + data.getStringExtra("shop_area_name"));
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// The URI and path are ignored; only the bitmap is used.
		getImageBitmap(imageBitmap);
	}
	
	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		iv_storeimg.setImageBitmap(imageBitmap);
		base64Img = bitmapToBase64(imageBitmap);
		compressBitmap(imageBitmap);
	}

	/**
	 * Writes the bitmap as a PNG with a random name in external storage, falling back to the app's
	 * files directory when no external directory is returned.
	 */
	private void compressBitmap(Bitmap imageBitmap) {
		File exFile = Environment.getExternalStorageDirectory();
		if (exFile == null) {
			exFile = getFilesDir();
		}
		File f = new File(exFile, MyUtils.getRandomName());
		if (f.exists()) {
			f.delete();
		}
		// Cleared before writing so that a failed write leaves no earlier path behind for
		// commitApply to accept.
		imgPath = null;
		try {
			FileOutputStream out = new FileOutputStream(f);
			imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			// Set only after the stream is flushed and closed without an exception.
			imgPath = f.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The checks run in order and only the first failing one shows its toast; the network check
	 * comes last, after all fields pass.
	 */
	private void commitApply() {
		if (TextUtils.isEmpty(base64Img) || TextUtils.isEmpty(imgPath)) {
			AtyUtils.showShort(mActivity, "请上传商家门头", false);
		} else if (AtyUtils.isTextEmpty(et_store_name)) {
			AtyUtils.showShort(mActivity, "请输入店铺名称", false);
		} else if (AtyUtils.isTextEmpty(tv_store_city)) {
			AtyUtils.showShort(mActivity, "请选择市县", false);
		} else if (AtyUtils.isTextEmpty(et_store_address2)) {
			AtyUtils.showShort(mActivity, "请输入乡镇(街道办事处)", false);
		} else if (AtyUtils.isTextEmpty(et_store_address)) {
			AtyUtils.showShort(mActivity, "请输入详细地址(精确到村、街道门牌号)", false);
		} else if (AtyUtils.isTextEmpty(et_store_content)) {
			AtyUtils.showShort(mActivity, "请输入店铺介绍内容", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// When the "buss" extra is missing, it defaults to 1.
			int buss = getIntent().getIntExtra("buss", 1);// 1企业2个人
			// Request code 49; the follow-up screen's outcome is handled by the result-code-47
			// branch in onActivityResult.
			startActivityForResult(new Intent(mActivity, ComitBusInfoActivity.class)
				.putExtra("shop_city", shop_city/* 城市id */)
				.putExtra("shop_area", shop_area/* 地区id */)
				.putExtra("shop_town", AtyUtils.getText(et_store_address2)/* 乡镇 */)
				.putExtra("shop_address", AtyUtils.getText(et_store_address)/* 详细地址 */)
				.putExtra("shop_info", AtyUtils.getText(et_store_content)/* 店铺介绍信息 */)
				.putExtra("storename", AtyUtils.getText(et_store_name)/* 店铺名称 */)
				.putExtra("imgpath", imgPath/* 店铺封面图片地址 */)
				.putExtra("buss", buss)
				.putExtra("type", type), 49);//申请成为商家，提交店铺地址资料
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
}
