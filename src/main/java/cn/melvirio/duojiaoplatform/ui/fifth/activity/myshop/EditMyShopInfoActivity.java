/*
 * Loads the current user's shop record from the server and fills an edit form, then validates the
 * form and posts the whole record back. The shop front image and the cover image travel as encoded
 * strings. These strings are filled either when the server's images finish loading or when the
 * user picks new ones, and `index` records which image a pick belongs to. The city and area IDs
 * come from the loaded record or from `GetProvinceActivity` under request code 1. A save that the
 * server answers with code 200 returns `RESULT_OK` and closes the screen.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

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
import cn.melvirio.duojiaoplatform.bean.ShopInfo;
import cn.melvirio.duojiaoplatform.imageloader.LoadingBitmapListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoImageActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GetProvinceActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺编辑
 */
public class EditMyShopInfoActivity extends DuoJiaoImageActivity implements View.OnClickListener {

	private ImageView iv_storeimg;
	private ImageView iv_fengmianimg;
	private EditText et_store_name;
	private EditText et_store_phone;
	private TextView tv_store_city;
	private EditText et_store_address2;
	private EditText et_store_address;
	private EditText et_store_content;

	/**
	 * Set just before the picker dialog opens: 1 means the shop front image (`iv_storeimg`), 2
	 * means the cover (`iv_fengmianimg`). It stays 0 until one of them is tapped, and the picker
	 * callbacks ignore that value.
	 */
	private int index;
	/**
	 * Encoded shop front image exactly as it is posted to `Shop_Update`. It stays empty until the
	 * remote image loads or the user picks one, and saving is refused while it is empty.
	 */
	private String shop_img;
	private String shop_background;
	/**
	 * Starts as an empty string, so the update request carries an empty value if the record never
	 * loads; there is no field on screen for it.
	 */
	private String shop_linkMan = "";
	/**
	 * The city and area are kept as ID strings for the request. The text view only shows their
	 * names.
	 */
	private String shop_city;
	private String shop_area;

	@Override
	public void initContent() {
		setContent(R.layout.activity_editmyshopinfo);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("店铺编辑");
		TextView title_right_textopt = (TextView) findViewById(R.id.tv_righttext);
		title_right_textopt.setText("保存");
		title_right_textopt.setVisibility(View.VISIBLE);
		title_right_textopt.setOnClickListener(this);
		iv_storeimg = (ImageView) findViewById(R.id.iv_storeimg);
		iv_storeimg.setOnClickListener(this);
		iv_fengmianimg = (ImageView) findViewById(R.id.iv_fengmianimg);
		iv_fengmianimg.setOnClickListener(this);
		et_store_name = (EditText) findViewById(R.id.et_store_name);
		et_store_phone = (EditText) findViewById(R.id.et_store_phone);
		tv_store_city = (TextView) findViewById(R.id.tv_store_city);
		tv_store_city.setOnClickListener(this);
		et_store_address2 = (EditText) findViewById(R.id.et_store_address2);
		et_store_address = (EditText) findViewById(R.id.et_store_address);
		et_store_content = (EditText) findViewById(R.id.et_store_content);
	}

	@Override
	public void initData() {
		// Without a connection no request is sent and the form stays blank; the work is handed to
		// `ZmNetUtils.setNetworkConnect`.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取店铺信息，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is `MD5.GetMD5Code` of the service method name. The same pattern with
			// "Shop_Update" is used when saving.
			params.put("token", MD5.GetMD5Code("Shop_Info"));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.store-service.example/shopService.asmx/Shop_Info",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("店铺信息", response);
					ShopInfo shopInfo = JSON.parseObject(response, ShopInfo.class);
					// Only the first entry of `data.info` is shown. A non-200 code, missing data
					// or an empty list all end with the server's message instead.
					if (shopInfo.code == 200 && shopInfo.data != null && shopInfo.data.info != null
							&& shopInfo.data.info.size() > 0) {
						setData(shopInfo.data.info.get(0));
					} else {
						AtyUtils.showShort(mActivity, shopInfo.message, false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("店铺信息", error.toString());
					AtyUtils.showShort(mActivity, "获取店铺信息失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setData(ShopInfo.DataBean.InfoBean bean) {
		if (bean != null) {
			// The avatar is always requested. Its encoded form is stored only if the load succeeds
			// with a bitmap, so a failed load leaves `shop_img` empty and forces the user to pick
			// a new image before saving.
			DuoJiaoApp.imageLoader.loadImage(bean.avatar, iv_storeimg, R.drawable.ease_default_avatar,
					new LoadingBitmapListener() {

						@Override
						public void loadingBitmapSuccess(Bitmap bitmap) {
							if (bitmap != null) {
								shop_img = bitmapToBase64(bitmap);
							}
						}

						@Override
						public void loadingBitmapFailed() {
						}
					});
			// A background equal to the text "null" is treated like a missing one. No load is
			// tried, `shop_background` stays unset, and saving then asks for a cover image.
			if (bean.background != null && !bean.background.equals("null")) {
				DuoJiaoApp.imageLoader.loadImage(bean.background, iv_fengmianimg, R.drawable.fengmianbg,
						new LoadingBitmapListener() {

							@Override
							public void loadingBitmapSuccess(Bitmap bitmap) {
								if (bitmap != null) {
									shop_background = bitmapToBase64(bitmap);
								}
							}

							@Override
							public void loadingBitmapFailed() {
							}
						});
			}
			shop_linkMan = bean.linkman;
			et_store_phone.setText(bean.mobile);
			et_store_name.setText(bean.name);
			// The city and area names are joined with no separator. The same happens in
			// `onActivityResult`.
			tv_store_city.setText(bean.city_name + bean.area_name);
			// Concatenating with an empty string turns the IDs into the string form the update
			// request needs.
			shop_city = bean.city_id + "";
			shop_area = bean.area_id + "";
			et_store_address2.setText(bean.town);
			et_store_address.setText(bean.address);
			et_store_content.setText(bean.infor);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_righttext:
			saveShopInfo();
			break;
		case R.id.iv_storeimg:
			index = 1;
			uploadImg.showDialog();
			break;
		case R.id.tv_store_city:
			// Request code 1 here must match the check in `onActivityResult`. The extra asks the
			// province screen to return its choice.
			startActivityForResult(new Intent(mActivity, GetProvinceActivity.class).putExtra("isReturn", true), 1);
			break;
		case R.id.iv_fengmianimg:
			index = 2;
			uploadImg.showDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the user cancels or no data comes back, the city and area already loaded from the
		// server stay as they were.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			shop_city = data.getStringExtra("shop_city");
			shop_area = data.getStringExtra("shop_area");
			tv_store_city.setText(data.getStringExtra("shop_city_name") + data.getStringExtra("shop_area_name"));
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// Both the front-image and cover cases simply hand off to the one-argument overload, which
		// does the work keyed on the same `index`.
		switch (index) {
		case 1:
			getImageBitmap(imageBitmap);
			break;
		case 2:
			getImageBitmap(imageBitmap);
			break;
		}
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		switch (index) {
		case 1:
			// The picked bitmap is both shown and encoded at once. Replacing the image this way
			// overwrites whatever the server load stored earlier.
			iv_storeimg.setImageBitmap(imageBitmap);
			shop_img = bitmapToBase64(imageBitmap);
			break;
		case 2:
			iv_fengmianimg.setImageBitmap(imageBitmap);
			shop_background = bitmapToBase64(imageBitmap);
			break;
		}
	}

	private void saveShopInfo() {
		// The checks run in form order and stop at the first failure with a toast. The phone must
		// be non-empty and also pass `AtyUtils.isMobile`, and the network is checked only after
		// every field is valid.
		if (TextUtils.isEmpty(shop_img)) {
			AtyUtils.showShort(mActivity, "请上传店铺门头", false);
		} else if (TextUtils.isEmpty(shop_background)) {
			AtyUtils.showShort(mActivity, "请上传店铺封面", false);
		} else if (AtyUtils.isTextEmpty(et_store_name)) {
			AtyUtils.showShort(mActivity, "请输入店铺名称", false);
		} else if (AtyUtils.isTextEmpty(et_store_phone)) {
			AtyUtils.showShort(mActivity, "请输入联系电话", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_store_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (AtyUtils.isTextEmpty(tv_store_city)) {
			AtyUtils.showShort(mActivity, "请选择市县", false);
		} else if (AtyUtils.isTextEmpty(et_store_address2)) {
			AtyUtils.showShort(mActivity, "请输入乡镇(街道办事处)", false);
		} else if (AtyUtils.isTextEmpty(et_store_address)) {
			AtyUtils.showShort(mActivity, "请输入详细地址(精确到村、街道门牌号)", false);
		} else if (AtyUtils.isTextEmpty(et_store_content)) {
			AtyUtils.showShort(mActivity, "请输入店铺介绍内容", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在修改店铺信息，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Shop_Update"));
			params.put("user_id", API.getUserId());
			params.put("shop_img", shop_img);
			params.put("shop_background", shop_background);
			params.put("shop_linkMan", shop_linkMan);
			params.put("shop_mobile", AtyUtils.getText(et_store_phone));
			params.put("shop_name", AtyUtils.getText(et_store_name));
			params.put("shop_city", shop_city);
			params.put("shop_area", shop_area);
			params.put("shop_town", AtyUtils.getText(et_store_address2));
			params.put("shop_address", AtyUtils.getText(et_store_address));
			params.put("shop_info", AtyUtils.getText(et_store_content));
			// The fields from `company` through `ct_type` are sent empty, and `type` is fixed to
			// "2". This screen edits only the shop's display details.
			params.put("company", "");
			params.put("real_name", "");
			params.put("real_mobile", "");
			params.put("IdCard_First", "");
			params.put("IdCard_Second", "");
			params.put("IdCard_Hand", "");
			params.put("License_Img", "");
			params.put("Account_No", "");
			params.put("Account_Bank", "");
			params.put("ct_type", "");
			params.put("type", "2");
			ZmNetUtils.request(new ZmStringRequest("http://api.store-service.example/shopService.asmx/Shop_Update",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("修改店铺信息", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					// The server message is shown whether or not the update succeeded. Only code
					// 200 reports `RESULT_OK` to the caller and closes the screen.
					AtyUtils.showShort(mActivity, bean.message, false);
					if (bean.code == 200) {
						setResult(RESULT_OK, new Intent());
						finish();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.e("修改店铺信息", error);
					AtyUtils.showShort(mActivity, "修改店铺信息失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
