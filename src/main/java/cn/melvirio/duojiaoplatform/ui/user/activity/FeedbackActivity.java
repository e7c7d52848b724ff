/*
 * Collects a feedback text plus optional photos and posts them for the current user. initData
 * wires the ImageLoaderGlide loader into the photo grid and fixes request code 1. The upload text
 * opens the picker through the grid, onActivityResult feeds the chosen paths back into the grid,
 * and the confirm text validates and submits. A 200 response returns RESULT_OK to the caller and
 * closes the screen.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.imageloader.ImageLoaderGlide;
import cn.melvirio.duojiaoplatform.imageloader.ZmImageLoader;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;
import io.valuesfeng.picker.widget.PhotoPickerGridView.PhotoPickerImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends DuoJiaoActivity implements OnClickListener {

	private TextView tv_feedback_upload;
	private PhotoPickerGridView mPhotoPickerGridView;// 上传照片
	private EditText et_feedback_content;// 意见反馈
	private TextView tv_feedback_confirm;// 确定

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("意见反馈")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_feedback);
	}

	@Override
	public void initViews() {
		tv_feedback_upload = (TextView) findViewById(R.id.tv_feedback_upload);
		tv_feedback_upload.setOnClickListener(this);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		tv_feedback_confirm = (TextView) findViewById(R.id.tv_feedback_confirm);
		tv_feedback_confirm.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The loader is built from the context that MyUtils returns and uses default_img for all
		// three placeholders. The grid's loadImage delegates to this field, so it must be assigned
		// before the grid draws any photo.
		imageLoader = ImageLoaderGlide.getInstance(MyUtils.getContext());
		imageLoader.init(R.drawable.default_img, R.drawable.default_img,
				R.drawable.default_img);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		// Photo picking is started from the upload text's click, where onClick calls uploadPics.
		mPhotoPickerGridView.setUploadByGridView(false);
		mPhotoPickerGridView
				.setImageLoader(new PhotoPickerImageLoader() {

					@Override
					public void loadImage(String path, ImageView iv) {
						imageLoader.loadImage(path, iv);
					}

					@Override
					public int getRequestCode() {
						// Request code 1 must match the check in onActivityResult; with any other
						// code, picked photos would not reach the grid.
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
	}

	/**
	 * Declared after initData but assigned there. The anonymous loader reads this field each time
	 * it loads an image.
	 */
	private ZmImageLoader imageLoader;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feedback_upload:// 从相册中选择图片
			mPhotoPickerGridView.uploadPics();
			break;
		case R.id.tv_feedback_confirm:// 确定
			confirmFeedback();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1 that carries data is handled. A cancelled
		// pick leaves the grid unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			List<String> dataList = PicturePickerUtils.obtainResult(
					getContentResolver(), data);
			// The picked paths are added to the grid, which turns them into Base64 text when the
			// feedback is submitted.
			mPhotoPickerGridView.addPhotos((ArrayList<String>) dataList);
		}
	}

	private void confirmFeedback() {
		// Empty text is rejected before the network check, so nothing is sent without content.
		if (AtyUtils.isTextEmpty(et_feedback_content)) {
			AtyUtils.showShort(mActivity, "请输入您的反馈意见", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在提交意见反馈，请稍后...");
			Map<String, String> map = new HashMap<String, String>();
			// As in the other requests, the token is the MD5 of the id sent with it, here the user
			// id.
			map.put("token", MD5.GetMD5Code(API.getUserId()));
			map.put("user_id", API.getUserId());
			map.put("contents", AtyUtils.getText(et_feedback_content));
			// All photos travel in one field as Base64 text separated by "|"; two photos, for
			// example, become first|second.
			map.put("img_src", mPhotoPickerGridView.getBase64Photos("|"));
			ZmNetUtils.request(new ZmStringRequest("http://api.yunfan.example/apiService.asmx/Common13_Feedback", map,
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("提交意见反馈", response);
							Bean bean = JSON
									.parseObject(response, Bean.class);
							// The server message is shown whatever the code. Only 200 sets
							// RESULT_OK and finishes, so after a failed submit the typed text
							// stays for another try.
							AtyUtils.showShort(mActivity, bean.message, false);
							if (bean.code == 200) {
								setResult(RESULT_OK, new Intent());
								finish();
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("提交意见反馈", error.toString());
							AtyUtils.showShort(mActivity, "提交意见反馈失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
