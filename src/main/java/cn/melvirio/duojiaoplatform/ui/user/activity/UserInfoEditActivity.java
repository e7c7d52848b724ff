/*
 * Loads the signed-in user's profile from the server, fills an edit form with it, lets the user
 * change the avatar, an album of up to eight photos, sex, birthday, city and text fields, and
 * posts everything back. initViews must have bound every view before setData runs, because the
 * fetch callback writes straight into them. The avatar travels as the shared base64Img field,
 * which is filled either when the server avatar finishes loading or when the user picks a new
 * image. The photo grid holds its own photo list and base64 state. editUserInfo reads both and
 * only submits once every field passes validation.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ImageListBean;
import cn.melvirio.duojiaoplatform.bean.UserInfo;
import cn.melvirio.duojiaoplatform.dialog.UserBirthdayDialog;
import cn.melvirio.duojiaoplatform.dialog.UserCityWheelDialog;
import cn.melvirio.duojiaoplatform.imageloader.ImageLoaderGlide;
import cn.melvirio.duojiaoplatform.imageloader.LoadingBitmapListener;
import cn.melvirio.duojiaoplatform.imageloader.ZmImageLoader;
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
import com.hyphenate.easeui.widget.EaseImageView;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoEditActivity extends DuoJiaoImageActivity implements View.OnClickListener,
		UserBirthdayDialog.OnGetBirthdayListener, UserCityWheelDialog.OnGetCommonCityListener {

	/**
	 * Album grid capped at eight photos; its add-photo picker is launched with request code 1,
	 * which onActivityResult listens for.
	 */
	private PhotoPickerGridView mPhotoPickerGridView;

	private EditText et_user_info_name;
	private LinearLayout ll_user_info_avatar;
	private EaseImageView iv_user_info_avatar;
	private RadioButton rb_user_info_man;
	private RadioButton rb_user_info_woman;
	private TextView tv_user_info_birthday;
	private TextView tv_user_info_city;
	private EditText et_user_info_school;
	private EditText et_user_info_company;
	private EditText et_user_info_job;
	private EditText et_user_info_content;

	private TextView tv_user_info_confirm;

	/**
	 * First profile record returned by the fetch; stays null until a successful response arrives.
	 */
	private UserInfo.DataBean data;
	private UserBirthdayDialog dialogBirthday;
	private UserCityWheelDialog dialogCity;
	/**
	 * Base64 of the current avatar bitmap; submission is refused while it is empty.
	 */
	private String base64Img;

	private ZmImageLoader imageLoader;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("个人资料").setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_user_info_edit);
	}

	@Override
	public void initViews() {
		// Separate loader for album thumbnails, using one placeholder image for all three of its
		// states.
		imageLoader = ImageLoaderGlide.getInstance(MyUtils.getContext());
		imageLoader.init(R.drawable.default_img, R.drawable.default_img,R.drawable.default_img);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		mPhotoPickerGridView.setMax(8);
		int size = 8;
		// Usable width is the screen width minus 48dp of margins, split into four columns so four
		// thumbnails fit across the screen.
		int childWidthSize = AtyUtils.getScreenWidth(this) - MyUtils.dip2px(this, 48);
		// The grid is sized for all eight columns, each reserving a quarter width plus 12dp, so it
		// is wider than the screen. For example, with 936px usable and 12dp at 36px, each column
		// takes 234 + 36 = 270px, giving 2160px in total.
		int allWidth = (childWidthSize / 4 + MyUtils.dip2px(this, 12)) * size;
		int itemWidth = childWidthSize / 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mPhotoPickerGridView.setLayoutParams(params);
		mPhotoPickerGridView.setColumnWidth(itemWidth);
		mPhotoPickerGridView.setHorizontalSpacing(MyUtils.dip2px(this, 8));
		mPhotoPickerGridView.setStretchMode(GridView.NO_STRETCH);
		mPhotoPickerGridView.setNumColumns(size);
		mPhotoPickerGridView.setDefaultAddRes(R.drawable.user_info_images_default);
		mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
			@Override
			public void loadImage(String imageUrl, ImageView iv) {
				imageLoader.loadImage(imageUrl, iv);
			}
			@Override
			public int getRequestCode() {
				// Must match the requestCode checked in onActivityResult, or picked photos are
				// never added.
				return 1;
			}
			
			@Override
			public int getLayoutId() {
				return 0;
			}
			
			@Override
			public void deletePic() {
				
			}
		});
		
		et_user_info_name = (EditText) findViewById(R.id.et_user_info_name);

		ll_user_info_avatar = (LinearLayout) findViewById(R.id.ll_user_info_avatar);
		ll_user_info_avatar.setOnClickListener(this);

		iv_user_info_avatar = (EaseImageView) findViewById(R.id.iv_user_info_avatar);
		iv_user_info_avatar.setShapeType(1);
		iv_user_info_avatar.setOnClickListener(this);

		rb_user_info_man = (RadioButton) findViewById(R.id.rb_user_info_man);
		rb_user_info_woman = (RadioButton) findViewById(R.id.rb_user_info_woman);
		tv_user_info_birthday = (TextView) findViewById(R.id.tv_user_info_birthday);
		tv_user_info_birthday.setOnClickListener(this);
		tv_user_info_city = (TextView) findViewById(R.id.tv_user_info_city);
		tv_user_info_city.setOnClickListener(this);
		et_user_info_school = (EditText) findViewById(R.id.et_user_info_school);
		et_user_info_company = (EditText) findViewById(R.id.et_user_info_company);
		et_user_info_job = (EditText) findViewById(R.id.et_user_info_job);
		et_user_info_content = (EditText) findViewById(R.id.et_user_info_content);

		tv_user_info_confirm = (TextView) findViewById(R.id.tv_user_info_confirm);
		tv_user_info_confirm.setOnClickListener(this);

		// Both dialogs report back through this activity's onGetBirthday and onGetCommonCity
		// callbacks.
		dialogBirthday = new UserBirthdayDialog(mActivity);
		dialogBirthday.setOnGetBirthdayListener(this);
		dialogCity = new UserCityWheelDialog(mActivity);
		dialogCity.setOnGetCommonCityListener(this);
	}

	@Override
	public void initData() {
		// Without a connection no request is sent, and the form stays empty.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取个人资料，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// Token is the MD5 of the user id, and the same scheme is used when saving.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());

			ZmStringRequest request = new ZmStringRequest("http://api.platform.example/apiService.asmx/Common06_GetUserInfo", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("获取个人资料", response);
							UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
							// Only a 200 code with at least one record updates the screen. Any
							// other reply just closes the progress dialog and shows nothing.
							if (userInfo.code == 200 && userInfo.data != null && userInfo.data.size() > 0) {
								data = userInfo.data.get(0);
								if (data.user != null) {
									// The fetched user is stored locally before the form is
									// filled.
									data.user.saveUserInfoData(mActivity);
								}
								setData(data);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("获取个人资料", error.toString());
							AtyUtils.showShort(mActivity, "获取个人资料失败，请稍后再试！", false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setData(UserInfo.DataBean data) {
		if(data!=null){
			List<ImageListBean> imgList = data.imgList;
			if (imgList != null && imgList.size() > 0) {
				ArrayList<String> photos = new ArrayList<>();
				for (int i = 0; i < imgList.size(); i++) {
					photos.add(imgList.get(i).img_path);
				}
				// The server's image paths seed the grid, so an unchanged album still counts
				// toward the photo check on submit.
				mPhotoPickerGridView.addPhotos(photos);
			}
			UserInfo.DataBean.UserBean user = data.user;
			if (user != null) {
				et_user_info_name.setText(user.nick_name);
				// On a successful load the server avatar is encoded into base64Img, so a user who
				// keeps the avatar can still pass the "avatar required" check and resubmit it.
				DuoJiaoApp.imageLoader.loadImage(user.avatar, iv_user_info_avatar,
						R.drawable.user_info_avatar_default, new LoadingBitmapListener() {
					@Override
					public void loadingBitmapSuccess(Bitmap bitmap) {
						if (bitmap != null) {
							base64Img = bitmapToBase64(bitmap);
						} else {
							loadingBitmapFailed();
						}
					}

					@Override
					public void loadingBitmapFailed() {
						iv_user_info_avatar.setImageResource(R.drawable.user_info_avatar_default);
					}
				});
				// Sex 1 checks man and 2 checks woman. Any other value leaves both unchecked, so
				// the user has to pick one before saving.
				if (user.sex == 1) {
					rb_user_info_man.setChecked(true);
				} else if (user.sex == 2) {
					rb_user_info_woman.setChecked(true);
				}
				tv_user_info_birthday.setText(user.birthday);
				// Strings longer than 11 characters are cut to their first 10, e.g. "1990-05-01
				// 00:00:00" becomes "1990-05-01". A string of exactly 11 characters is shown
				// whole.
				if (!TextUtils.isEmpty(user.birthday) && user.birthday.length() > 11) {
					tv_user_info_birthday.setText(user.birthday.substring(0, 10));
				}
				tv_user_info_city.setText(user.city_name);
				et_user_info_school.setText(user.school);
				et_user_info_company.setText(user.company);
				et_user_info_job.setText(user.occupation);
				et_user_info_content.setText(user.info);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and results from other request codes.
		if(requestCode == 1 && resultCode == RESULT_OK && data != null) {
			List<String> result = PicturePickerUtils.obtainResult(getContentResolver(), data);
			mPhotoPickerGridView.addPhotos((ArrayList<String>) result);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_info_avatar:
		case R.id.iv_user_info_avatar:
			// 修改头像
			uploadImg.showDialog();
			break;
		case R.id.tv_user_info_birthday:
			// 选择出生日期
			dialogBirthday.showDialog();
			break;
		case R.id.tv_user_info_city:
			// 选择所在城市
			dialogCity.showDialog();
			break;
		case R.id.tv_user_info_confirm:
			// 确定修改
			editUserInfo();
			break;
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// The Uri and file path are discarded; only the bitmap is used.
		getImageBitmap(imageBitmap);
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		iv_user_info_avatar.setImageBitmap(imageBitmap);
		// Replaces any base64 taken from the server avatar, so the newly picked image is what gets
		// submitted.
		base64Img = bitmapToBase64(imageBitmap);
	}

	@Override
	public void onGetBirthday(int age, int year, int month, int day) {
		// Month and day are not zero-padded, e.g. 1990, 5, 1 gives "1990-5-1", unlike the padded
		// form shown after a fetch.
		String birthday = new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day).toString();
		tv_user_info_birthday.setText(birthday);
	}

	@Override
	public void onGetCommonCity(int id1, int id2, int id3,
			String name1, String name2, String name3) {
		// The three region names are joined with no separator, and the ids are dropped, so only
		// the combined name is sent as city_name.
		String city = new StringBuilder().append(name1).append(name2).append(name3).toString();
		tv_user_info_city.setText(city);
	}

	private void editUserInfo() {
		// Checks run in this order, and only the first failing one shows a toast. Nothing is sent
		// until all pass, including the grid reporting that its base64 conversion is complete.
		if (mPhotoPickerGridView.getPhotoSize() == 0) {
			AtyUtils.showShort(mActivity, "请上传相册图片", false);
		} else if (!mPhotoPickerGridView.isBase64Complete()) {
			AtyUtils.showShort(mActivity, "正在转换图片", false);
		} else if (AtyUtils.isTextEmpty(et_user_info_name)) {
			AtyUtils.showShort(mActivity, "请输入昵称", false);
		} else if (TextUtils.isEmpty(base64Img)) {
			AtyUtils.showShort(mActivity, "请上传头像", false);
		} else if (!(rb_user_info_man.isChecked() || rb_user_info_woman.isChecked())) {
			AtyUtils.showShort(mActivity, "请选择性别", false);
		} else if (AtyUtils.isTextEmpty(tv_user_info_birthday)) {
			AtyUtils.showShort(mActivity, "请选择出生日期", false);
		} else if (AtyUtils.isTextEmpty(tv_user_info_city)) {
			AtyUtils.showShort(mActivity, "请选择所在城市", false);
		} else if (AtyUtils.isTextEmpty(et_user_info_school)) {
			AtyUtils.showShort(mActivity, "请输入毕业院校", false);
		} else if (AtyUtils.isTextEmpty(et_user_info_company)) {
			AtyUtils.showShort(mActivity, "请输入公司", false);
		} else if (AtyUtils.isTextEmpty(et_user_info_job)) {
			AtyUtils.showShort(mActivity, "请输入职业", false);
		} else if (AtyUtils.isTextEmpty(et_user_info_content)) {
			AtyUtils.showShort(mActivity, "请输入个人简介", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在修改个人资料，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("nick_name", AtyUtils.getText(et_user_info_name));
			params.put("avatar", base64Img);
			if (rb_user_info_man.isChecked()) {
				params.put("sex", "1");
			} else if (rb_user_info_woman.isChecked()) {
				params.put("sex", "2");
			} else {
				params.put("sex", "0");
			}
			params.put("birthday", AtyUtils.getText(tv_user_info_birthday));
			params.put("city_name", AtyUtils.getText(tv_user_info_city));
			params.put("school", AtyUtils.getText(et_user_info_school));
			params.put("occupation", AtyUtils.getText(et_user_info_job));
			params.put("company", AtyUtils.getText(et_user_info_company));
			params.put("info", AtyUtils.getText(et_user_info_content));
			// The album goes as the grid's base64 strings joined with "|".
			params.put("img_src", mPhotoPickerGridView.getBase64Photos("|"));

			ZmStringRequest request = new ZmStringRequest("http://api.platform.example/apiService.asmx/Common07_EditUserInfo", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("修改个人资料", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							// The server's message is shown whether or not the save succeeded.
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {
								// Success returns RESULT_OK with an empty Intent and closes the
								// screen, so the caller can tell a save happened.
								setResult(RESULT_OK, new Intent());
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("修改个人资料", error.toString());
							AtyUtils.showShort(mActivity, "修改个人资料失败，请稍后再试！", false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
