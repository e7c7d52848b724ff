/*
 * Lets the user write a post of text plus either one video or several photos, then publish it to
 * the server or save it as a local draft. Launch extras fill the starting state, and initData
 * redraws the media area from the type field. onActivityResult takes results from the camera, the
 * photo picker, the local-video screen and the roaming-location screen, writes them into that
 * state and calls initData again. A video post is uploaded through the presenter first, and its
 * success callback calls addData, while a photo post is Base64-encoded and sent to addData
 * directly.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.UserDynamicDrafts;
import cn.melvirio.duojiaoplatform.dialog.AddDynamicTypeDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.BMapLocationActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.LocalVideoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AllopatryRoamActivity;
import cn.melvirio.duojiaoplatform.upload.AliOssPresenter;
import cn.melvirio.duojiaoplatform.upload.UploadFileView;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.MyLocationData;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.ui.JCameraViewActivity;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.listener.GetBase64PhotosListener;
import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddUserDynamicActivity extends BMapLocationActivity<AliOssPresenter> implements UploadFileView, View.OnClickListener {

	private String contentStr;
	/**
	 * Every branch that changes type outside initTitlebar also calls initData, so the visible
	 * media area always matches this value.
	 */
	private int type;// 0未选择 1视频 2图片
	private List<String> photos;

	private AddDynamicTypeDialog dialogType;
	private LinearLayout ll_video_img;
	private ImageView iv_video_img, iv_video_img_del, iv_video_logo;
	/**
	 * A non-empty video_path is what makes publishing and draft saving take the video branch;
	 * initData clears it whenever type becomes 0.
	 */
	private String video_path, video_path_img;

	private EditText et_dynamic_content;
	private PhotoPickerGridView mPhotoPickerGridView;

	private TextView tv_add_dynamic, tv_add_dynamic_draft;

	private TextView tv_add_message_address, tv_add_message_roam;
	/**
	 * Only the first location fix fills the address; later fixes return early and so cannot
	 * overwrite a place picked on the roaming screen afterwards.
	 */
	private boolean isFirst = true;

	private String address = "";
	/**
	 * These stay 0 when nothing sets them, and are sent or stored as text by string concatenation,
	 * so a zero is sent as "0.0".
	 */
	private double latitude, longitude;

	private boolean isEdit;

	@Override
	public BaseTitlebar initTitlebar() {
		type = getIntent().getIntExtra("type", 0);
		contentStr = getIntent().getStringExtra("content");
		if (type == 1) {
			video_path = getIntent().getStringExtra("video_path");
			video_path_img = getIntent().getStringExtra("video_path_img");
		} else if (type == 2) {
			String photoStr = getIntent().getStringExtra("photos");
			// The photos extra is a JSON array of paths, parsed with fastjson into a list of
			// strings.
			photos = JSON.parseArray(photoStr, String.class);
		}
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			address = getIntent().getStringExtra("address");
			String lat = getIntent().getStringExtra("latitude");
			// A missing or empty extra gives 0; text that is not a number makes Double.parseDouble
			// throw NumberFormatException.
			latitude = TextUtils.isEmpty(lat) ? 0 : Double.parseDouble(lat);
			String lng = getIntent().getStringExtra("longitude");
			longitude = TextUtils.isEmpty(lng) ? 0 : Double.parseDouble(lng);
		}
		return new DefaultTitlebar.Builder(this).setTitle("发布动态").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_user_dynamic);
	}

	@Override
	public void initViews() {
		et_dynamic_content = (EditText) findViewById(R.id.et_dynamic_content);
		et_dynamic_content.setText(contentStr);
		// Puts the cursor after any prefilled text instead of at the start.
		et_dynamic_content.setSelection(et_dynamic_content.getText().length());

		ll_video_img = (LinearLayout) findViewById(R.id.ll_video_img);
		View video_img = findViewById(R.id.video_img);
		// The add tile and its delete button come from a shared picker layout, which is why
		// onClick matches R.id.iv_picker_add and R.id.iv_picker_del for them.
		iv_video_img = (ImageView) video_img.findViewById(R.id.iv_picker_add);
		iv_video_img.setImageResource(R.drawable.btn_addpic_yes);
		iv_video_img_del = (ImageView) video_img.findViewById(R.id.iv_picker_del);
		iv_video_logo = (ImageView) findViewById(R.id.iv_video_logo);

		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);

		tv_add_dynamic = (TextView) findViewById(R.id.tv_add_dynamic);
		tv_add_dynamic_draft = (TextView) findViewById(R.id.tv_add_dynamic_draft);
		tv_add_message_address = (TextView) findViewById(R.id.tv_add_message_address);
		tv_add_message_roam = (TextView) findViewById(R.id.tv_add_message_roam);

		iv_video_img.setOnClickListener(this);
		iv_video_img_del.setOnClickListener(this);
		tv_add_dynamic.setOnClickListener(this);
		tv_add_dynamic_draft.setOnClickListener(this);
		tv_add_message_roam.setOnClickListener(this);

		// When editing, the passed-in address is shown, and onLocationSuccess never replaces it.
		if (isEdit) {
			tv_add_message_address.setText(address);
		}
	}

	@Override
	public void initData() {
		// Type 0 shows an empty add tile, type 1 shows the video cover with a delete button and
		// play badge, and type 2 hides the tile and shows the photo grid.
		if (type == 0) {
			ll_video_img.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setVisibility(View.INVISIBLE);
			iv_video_img_del.setVisibility(View.INVISIBLE);
			iv_video_logo.setVisibility(View.INVISIBLE);
			iv_video_img.setImageResource(R.drawable.btn_addpic_yes);
			video_path = "";
		} else if (type == 1) {
			ll_video_img.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setVisibility(View.INVISIBLE);
			iv_video_img_del.setVisibility(View.VISIBLE);
			iv_video_logo.setVisibility(View.VISIBLE);
			// If the cover cannot be loaded, Glide shows the add-picture drawable instead.
			Glide.with(mActivity).load(video_path_img).error(R.drawable.btn_addpic_yes).into(iv_video_img);
		} else if (type == 2) {
			ll_video_img.setVisibility(View.INVISIBLE);
			mPhotoPickerGridView.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {

				private static final long serialVersionUID = 1L;

				@Override
				public void loadImage(String uri, final ImageView mImageView) {
					Glide.with(mActivity).load(uri).into(mImageView);
				}

				@Override
				public void deletePic() {
					// Removing the last photo falls back to type 0, so the add tile comes back.
					if (mPhotoPickerGridView.getPhotoSize() == 0) {
						type = 0;
						initData();
					}
				}

				@Override
				public int getRequestCode() {
					// Photos the grid picks come back to onActivityResult under code 3, which
					// appends them to the grid.
					return 3;
				}

				@Override
				public int getLayoutId() {
					return 0;
				}
			});
			mPhotoPickerGridView.addPhotos((ArrayList<String>) photos);
		}
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		if (!isEdit) {
			if (tv_add_message_address == null || !isFirst) {
				return;
			}
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			address = location.getAddrStr();
			// The name of the nearest point of interest, when one is listed, is preferred over the
			// full street address.
			if (location.getPoiList() != null && location.getPoiList().size() > 0) {
				Poi poi = location.getPoiList().get(0);
				address = poi.getName();
			}
			tv_add_message_address.setText(address);
			isFirst = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled screens and empty results are ignored, so the current state stays as it was.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:
				// This local type hides the field: the camera screen returns 1 for a recorded
				// video or 2 for a single photo.
				int type = data.getIntExtra("type", 0);
				if (type == 1) {
					this.video_path = data.getStringExtra("video_path");
					this.video_path_img = data.getStringExtra("video_path_img");
					int video_duration = data.getIntExtra("video_duration", 0);
				} else if (type == 2) {
					String image_path = data.getStringExtra("image_path");
					// A camera photo replaces any earlier list, so the photo post starts with just
					// this one image.
					if (photos == null) {
						photos = new ArrayList<>();
					} else {
						photos.clear();
					}
					photos.add(image_path);
				}
				this.type = type;
				initData();
				break;
			case 2:
				// Code 2 comes from the picker opened in the type dialog with a limit of nine
				// photos.
				photos = PicturePickerUtils.obtainResult(getContentResolver(), data);
				this.type = 2;
				initData();
				break;
			case 3:
				List<String> pns = PicturePickerUtils.obtainResult(getContentResolver(), data);
				mPhotoPickerGridView.addPhotos((ArrayList<String>) pns);
				break;
			case 4:
				this.video_path = data.getStringExtra("video_path");
				this.video_path_img = data.getStringExtra("video_path_img");
				int video_duration = data.getIntExtra("video_duration", 0);
				this.type = 1;
				initData();
				break;
			case 5:
				// A place picked on the roaming screen overrides the located coordinates and
				// address.
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
				address = data.getStringExtra("address");
				String city = data.getStringExtra("city");
				tv_add_message_address.setText(address);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_message_roam:
			// 异地漫游
			startActivityForResult(new Intent(mActivity, AllopatryRoamActivity.class).putExtra("isEti", false).putExtra("isChoosed", true).putExtra("isRoam", false), 5);
			break;
		case R.id.iv_picker_add:
			// In type 2 the tile is hidden, so only video playback (type 1) or the add dialog
			// (type 0) can happen here.
			if (type == 1) {
				// 查看视频
				startActivity(new Intent(this, ShowVideoPlayerActivity.class).putExtra("video_url", video_path).putExtra("video_cover", video_path_img));
			} else if (type == 0) {
				// 上传视频或图片
				if (dialogType == null) {
					// The dialog is built once on first use and reused after that.
					dialogType = new AddDynamicTypeDialog(mActivity);
					dialogType.setAddDynamicTypeListener(new AddDynamicTypeDialog.AddDynamicTypeListener() {

						@Override
						public void getVideo() {
							// 拍摄
							startActivityForResult(new Intent(mActivity, JCameraViewActivity.class), 1);
						}

						@Override
						public void getPhoto() {
							Picker.from(mActivity).count(9).enableCamera(false).setEngine(new GlideEngine()).forResult(2);
						}

						@Override
						public void getLocalVideo() {
							// 选择本地视频
							startActivityForResult(new Intent(mActivity, LocalVideoActivity.class).putExtra("seconds", 60), 4);
						}
					});
				}
				dialogType.showDialog();
			}
			break;
		case R.id.iv_picker_del:
			// 删除视频
			if (type == 1) {
				this.type = 0;
				initData();
			}
			break;
		case R.id.tv_add_dynamic:
			// 发布动态
			if (mPhotoPickerGridView.getPhotoSize() == 0 && TextUtils.isEmpty(video_path)) {
				AtyUtils.showShort(mActivity, "请选择图片或拍摄视频", false);
				return;
			}
			// The address stays empty until the first location fix, a roaming choice or an edit
			// extra supplies one.
			if (TextUtils.isEmpty(address)) {
				AtyUtils.showShort(mActivity, "请等待定位完成或手动选择地址", false);
				return;
			}
			// A video takes precedence: when video_path is set, the upload runs and the photo grid
			// is not encoded.
			if (!TextUtils.isEmpty(video_path)) {
				// 上传视频
				mPresenter.uploadFile(1, video_path);
			} else {
				// 添加动态
				ShowDialog("正在发布...");
				// All grid photos are encoded and joined with "|" into one string, which addData
				// sends as img_src.
				mPhotoPickerGridView.getBase64Photos(mActivity, "|", new GetBase64PhotosListener() {

					@Override
					public void getBase64Photos(String photos) {
						addData(photos);
					}
				});
			}
			break;
		case R.id.tv_add_dynamic_draft:
			// 保存草稿
			if (mPhotoPickerGridView.getPhotoSize() == 0 && TextUtils.isEmpty(video_path)) {
				AtyUtils.showShort(mActivity, "请选择图片或拍摄视频", false);
				return;
			}
			// The progress dialog opened here is closed in addUserDynamicDraft once the draft is
			// stored.
			ShowDialog("正在保存草稿...");
			if (TextUtils.isEmpty(video_path)) {
				mPhotoPickerGridView.getBase64Photos(mActivity, "|", new GetBase64PhotosListener() {

					@Override
					public void getBase64Photos(String photos) {
						// A photo draft stores the grid's file paths as a JSON array, with 2 as
						// its type and the current local time in yyyy-MM-dd HH:mm:ss form.
						UserDynamicDrafts data = new UserDynamicDrafts(API.getUserId(), 2, AtyUtils.getText(et_dynamic_content), JSON.toJSONString(mPhotoPickerGridView.getPhotoPath()), "", "", "", "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), latitude + "", longitude + "", address);
						addUserDynamicDraft(data);
					}
				});
			} else {
				// A video draft keeps the local video path and cover path, and nothing is
				// uploaded.
				UserDynamicDrafts data = new UserDynamicDrafts(API.getUserId(), 1, AtyUtils.getText(et_dynamic_content), "", "", video_path, video_path_img, "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), latitude + "", longitude + "", address);
				addUserDynamicDraft(data);
			}
			break;
		}
	}

	private void addUserDynamicDraft(UserDynamicDrafts data) {
		if (data != null) {
			// insertOrReplace writes the draft, replacing any stored row that matches it.
			DuoJiaoApp.mDynamicDrafts.insertOrReplace(data);
			dismissDialog();
			AtyUtils.showShort(mActivity, "保存草稿成功", false);
			// A result type of 2 tells the caller a draft was saved; a successful publish returns
			// 1 instead.
			setResult(RESULT_OK, new Intent().putExtra("type", 2));
			finish();
		}
	}

	@Override
	public AliOssPresenter initPresenter() {
		return new AliOssPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	/**
	 * This stays "" for photo posts, so their request carries an empty video_url.
	 */
	private String video_url = "";

	@Override
	public void uploadFileSuccess(int position, String fileUrl) {
		this.video_url = fileUrl;
		AtyUtils.i("视频上传成功", fileUrl);
		// Video posts send an empty img_src, and the uploaded URL goes into the request through
		// video_url.
		addData("");
	}

	// 添加动态
	protected void addData(String base64) {
		Map<String, String> params = new HashMap<>();
		// The token is MD5.GetMD5Code applied to the user id, and the user id is also sent as its
		// own field.
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		params.put("contents", AtyUtils.getText(et_dynamic_content));
		params.put("img_src", base64);
		params.put("video_url", video_url);
		params.put("latitude", latitude + "");
		params.put("longitude", longitude + "");
		params.put("address", address);
		ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/LiveService.asmx/Live17_AddDynamic", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				AtyUtils.i("发布动态", response);
				dismissDialog();
				Bean bean = JSON.parseObject(response, Bean.class);
				// Only code 200 closes the screen; any other code shows the server's message and
				// leaves the activity open, so the user can tap publish again.
				if (bean.code == 200) {
					AtyUtils.showShort(mActivity, "发布成功", false);
					setResult(RESULT_OK, new Intent().putExtra("type", 1));
					finish();
				} else {
					AtyUtils.showShort(mActivity, bean.message, false);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or server error the progress dialog is closed and a generic failure
				// toast is shown, and the entered content is kept.
				dismissDialog();
				AtyUtils.i("发布动态", error.toString());
				AtyUtils.showShort(mActivity, "发布失败，请稍后再试", false);
			}
		}));
	}
}
