/*
 * Collects an after-sales request with a title, details, and either one video or a set of photos,
 * then posts it to the service-center endpoint. The field type holds the state. onClick and
 * onActivityResult set type and the media paths, then re-run initData, which shows the matching
 * views and, for a video, reads the whole file into base64Video. publishArticle checks the inputs
 * and asks the photo grid for a '|'-joined base64 string. Only inside that callback does it send
 * the request, and on code 200 it returns RESULT_OK and finishes.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.dialog.AddDynamicTypeDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.LocalVideoActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.ui.JCameraViewActivity;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.listener.GetBase64PhotosListener;
import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCustomerServiceCenterActivity extends DuoJiaoActivity implements View.OnClickListener {

	private LinearLayout ll_video_img;
	private ImageView iv_video_img;
	private ImageView iv_video_img_del;
	private ImageView iv_video_logo;
	private PhotoPickerGridView mPhotoPickerGridView;
	private EditText et_add_service_title, et_add_service_content;
	private TextView tv_add_service_confirm;

	/**
	 * video_path and video_path_img are filled by request codes 1 and 4 and read by initData in
	 * state 1 and by the video player launch in onClick.
	 */
	private String video_path;// 视频路径
	private String video_path_img;// 视频截图路径
	private List<String> photos;// 图片路径集合
	
	/**
	 * An empty string means no video is attached; publishArticle relies on TextUtils.isEmpty here,
	 * so every return to state 0 must set it back to "".
	 */
	private String base64Video = "";// video数据转换base64

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("申请售后")
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_add_customer_service_center);
	}

	@Override
	public void initViews() {
		ll_video_img = (LinearLayout) findViewById(R.id.ll_video_img);

		View video_img = findViewById(R.id.video_img);
		// These two views carry the picker ids iv_picker_add and iv_picker_del, which is why
		// onClick switches on those ids to handle the video slot.
		iv_video_img = (ImageView) video_img.findViewById(R.id.iv_picker_add);
		iv_video_img.setImageResource(R.drawable.btn_addpic_yes);
		iv_video_img_del = (ImageView) video_img.findViewById(R.id.iv_picker_del);

		iv_video_logo = (ImageView) findViewById(R.id.iv_video_logo);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);

		et_add_service_title = (EditText) findViewById(R.id.et_add_service_title);
		et_add_service_content = (EditText) findViewById(R.id.et_add_service_content);
		tv_add_service_confirm = (TextView) findViewById(R.id.tv_add_service_confirm);

		tv_add_service_confirm.setOnClickListener(this);
		iv_video_img.setOnClickListener(this);
		iv_video_img_del.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// Renders whatever type currently holds and is called again after every change to type, so
		// each branch sets the visibility of all the media views itself.
		if (type == 0) {
			ll_video_img.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setVisibility(View.INVISIBLE);
			iv_video_img_del.setVisibility(View.INVISIBLE);
			iv_video_logo.setVisibility(View.INVISIBLE);
			iv_video_img.setImageResource(R.drawable.btn_addpic_yes);
			// Clearing here drops an already encoded video, for example after delete is tapped in
			// state 1.
			base64Video = "";
		} else if (type == 1) {
			ll_video_img.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setVisibility(View.INVISIBLE);
			iv_video_img_del.setVisibility(View.VISIBLE);
			iv_video_logo.setVisibility(View.VISIBLE);

			// If the thumbnail cannot be loaded, the add icon is shown instead.
			Glide.with(mActivity).load(video_path_img).error(R.drawable.btn_addpic_yes).into(iv_video_img);

			try {
				File file = new File(video_path);
				FileInputStream inputFile = new FileInputStream(file);
				// The whole video is read into one array sized by file.length() and kept as base64
				// until submit; if reading throws, the trace is printed and base64Video keeps its
				// earlier value.
				byte[] buffer = new byte[(int) file.length()];
				inputFile.read(buffer);
				inputFile.close();
				base64Video = Base64.encodeToString(buffer, Base64.DEFAULT);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			ll_video_img.setVisibility(View.INVISIBLE);
			mPhotoPickerGridView.setVisibility(View.VISIBLE);
			// The grid uses request code 3 for its own add-more picker, and onActivityResult
			// appends those results to the grid without changing type.
			mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {

				private static final long serialVersionUID = 1L;

				@Override
				public void loadImage(String path, ImageView iv) {
					Glide.with((Activity) mActivity).load(path).into(iv);
				}

				@Override
				public void deletePic() {
					// Removing the last photo drops back to state 0, so the single add button
					// reappears.
					if (mPhotoPickerGridView.getPhotoSize() == 0) {
						type = 0;
						initData();
					}
				}

				@Override
				public int getRequestCode() {
					return 3;
				}

				@Override
				public int getLayoutId() {
					return 0;
				}
			});
			// photos holds either the single camera shot from request code 1 or the picker result
			// from request code 2.
			mPhotoPickerGridView.addPhotos((ArrayList<String>) photos);
		}
	}

	/**
	 * 0 means nothing chosen yet, 1 means a video is attached, 2 means photos are shown in the
	 * grid.
	 */
	private int type;// 0=视频或则照片，1=视频，2=照片

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_service_confirm:// 提交
			publishArticle();
			break;
		case R.id.iv_picker_add:// 选择视频或则照片
			// In state 1 the add image shows the video thumbnail, so tapping it plays the video;
			// in state 2 this view is hidden.
			if (type == 1) {// 播放视频
				startActivity(new Intent(this, ShowVideoPlayerActivity.class).putExtra("video_url", video_path).putExtra("video_cover", video_path_img));
			} else if (type == 0) { // 显示提示框
				// The dialog is built once and reused; its three choices return through
				// onActivityResult with request codes 1 (camera), 2 (photo picker) and 4 (local
				// video).
				if (dialogType == null) {
					dialogType = new AddDynamicTypeDialog(mActivity);
					dialogType.setAddDynamicTypeListener(new AddDynamicTypeDialog.AddDynamicTypeListener() {

						@Override
						public void getVideo() {
							startActivityForResult(new Intent(mActivity, JCameraViewActivity.class), 1);// 拍摄视频
						}

						@Override
						public void getPhoto() {
							Picker.from(mActivity).count(9)// 选择的数量
									.enableCamera(true)// 启动捕获图像
									.setEngine(new GlideEngine())// 加载图片引擎Glide
									.forResult(2);// 照片选择
						}

						@Override
						public void getLocalVideo() {
							// Passes 15 as the "seconds" extra to the local video screen.
							startActivityForResult(new Intent(mActivity, LocalVideoActivity.class).putExtra("seconds", 15), 4);// 本地视频
						}
					});
				}
				dialogType.showDialog();
			}
			break;
		case R.id.iv_picker_del:// 删除视频
			// Delete only acts in state 1; resetting through initData also clears base64Video.
			if (type == 1) {
				this.type = 0;
				initData();
			}
			break;

		default:
			break;
		}
	}

	private AddDynamicTypeDialog dialogType;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; a cancelled result or one without data leaves the current
		// state untouched.
		if (resultCode == -1 && data != null) {
			switch (requestCode) {
			case 1: // 拍摄视频
				// The camera screen reports 1 for a video or 2 for a photo, and that value becomes
				// type directly. For example, an extra of 2 gives photos = [image_path] and type
				// 2, while a missing extra gives 0 and resets the form.
				int type_video = data.getIntExtra("type", 0);
				if (type_video == 1) {// 视频
					video_path = data.getStringExtra("video_path");
					video_path_img = data.getStringExtra("video_path_img");
					data.getIntExtra("video_duration", 0);
				} else if (type_video == 2) {// 照片
					String image_path = data.getStringExtra("image_path");
					if (photos == null) {
						photos = new ArrayList<String>();
					} else {
						// A new camera photo replaces any earlier list rather than adding to it.
						photos.clear();
					}
					photos.add(image_path);
				}
				this.type = type_video;
				initData();
				break;
			case 2: // 照片选择完成
				photos = PicturePickerUtils.obtainResult(getContentResolver(), data);
				this.type = 2;
				initData();
				break;
			case 3: // 添加照片
				List<String> photos2 = PicturePickerUtils.obtainResult(getContentResolver(), data);
				mPhotoPickerGridView.addPhotos((ArrayList<String>) photos2);
				break;
			case 4: // 本地视频视频选择
				video_path = data.getStringExtra("video_path");
				video_path_img = data.getStringExtra("video_path_img");
				data.getIntExtra("video_duration", 0);
				this.type = 1;
				initData();
				break;

			}
		}
	}

	/** 提交 */
	private void publishArticle() {
		// The checks run in order (title, then details, then media), and the first one that fails
		// shows a toast and sends nothing.
		if (AtyUtils.isTextEmpty(et_add_service_title)) {
			AtyUtils.showShort(mActivity, "请输入问题标题", false);
		} else if (AtyUtils.isTextEmpty(et_add_service_content)) {
			AtyUtils.showShort(mActivity, "请输入问题详情", false);
		} else if (mPhotoPickerGridView.getPhotoSize() == 0 && TextUtils.isEmpty(base64Video)) {
			AtyUtils.showShort(mActivity, "请选择图片或拍摄视频", false);
		} else {
			// 图片和视频
			ShowDialog("正在申请售后，请稍后...");

			// The request is built inside this listener. The loading dialog opened above is closed
			// only in the response or error callback.
			mPhotoPickerGridView.getBase64Photos(mActivity, "|", new GetBase64PhotosListener() {

				@Override
				public void getBase64Photos(String base64) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code(API.getUserId()));
					params.put("user_id", API.getUserId());
					params.put("title", AtyUtils.getText(et_add_service_title));
					params.put("content", AtyUtils.getText(et_add_service_content));
					params.put("imgs", base64);
					params.put("video", base64Video);

					ZmNetUtils.request(new ZmStringRequest("http://api.service-center.example/apiService.asmx/AddServiceInfo", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();

							AtyUtils.i("申请售后", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							// Only code 200 closes the screen with RESULT_OK, which the list
							// screen uses to refresh its first tab. Other codes keep the form open
							// after showing the server message.
							if (bean.code == 200) {
								setResult(RESULT_OK, new Intent());
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("申请售后", error.toString());
							AtyUtils.showShort(mActivity, "申请售后失败，请稍后再试！", false);
						}
					}));
				}
			});

		}
	}
}
