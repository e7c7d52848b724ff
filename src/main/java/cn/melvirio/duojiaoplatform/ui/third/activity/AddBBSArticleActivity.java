/*
 * Lets the user write a forum post or a question and publish it. The int group, read from the
 * launching Intent, sets the title, whether the category field is shown and required, and which
 * failure message appears. Clicks open the category list (request code 2) or the photo picker
 * (request code 1), and onActivityResult takes in the chosen category or the picked photo paths.
 * publishArticle checks the fields, sends everything in one form request with the photos as Base64
 * text, and on code 200 returns RESULT_OK and finishes.
 */
package cn.melvirio.duojiaoplatform.ui.third.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.view.View;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表社区帖子
 *
 */
public class AddBBSArticleActivity extends DuoJiaoActivity implements View.OnClickListener {

	private EditText et_add_bbs_title, et_add_bbs_content;
	private TextView tv_add_bbs_type, tv_add_bbs_upload, tv_add_bbs_confirm;
	private PhotoPickerGridView mPhotoPickerGridView;

	private ZmImageLoader imageLoader;
	private int group;// 1贴子，大于1为提问
	/**
	 * Stays 0 until a category comes back from BBSTypeListActivity; publishArticle treats 0 as
	 * "not chosen" for posts, while questions always send 0.
	 */
	private int type;// 帖子分类，提问不用选

	@Override
	public BaseTitlebar initTitlebar() {
		// initViews reads group to hide the category field, so it has to be set before that runs;
		// with no "group" extra the screen defaults to 1, a post.
		group = getIntent().getIntExtra("group", 1);// 1贴子，大于1为提问
		return new DefaultTitlebar.Builder(this).setTitle(group == 1 ? "发帖" : "提问").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_bbs_article);
	}
	
	@Override
	public void initViews() {
		et_add_bbs_title = (EditText) findViewById(R.id.et_add_bbs_title);
		tv_add_bbs_type = (TextView) findViewById(R.id.tv_add_bbs_type);
		tv_add_bbs_type.setOnClickListener(this);
		if (group > 1) {
			tv_add_bbs_type.setVisibility(View.GONE);
		}
		et_add_bbs_content = (EditText) findViewById(R.id.et_add_bbs_content);
		tv_add_bbs_upload = (TextView) findViewById(R.id.tv_add_bbs_upload);
		tv_add_bbs_upload.setOnClickListener(this);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		tv_add_bbs_confirm = (TextView) findViewById(R.id.tv_add_bbs_confirm);
		tv_add_bbs_confirm.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		// The same loader draws the grid's thumbnails through the PhotoPickerImageLoader set
		// below.
		imageLoader = ImageLoaderGlide.getInstance(MyUtils.getContext());
		imageLoader.init(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img);
		
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		mPhotoPickerGridView.setUploadByGridView(false);
		mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
			private static final long serialVersionUID = 1L;

			@Override
			public void loadImage(String path, ImageView imageView) {
				imageLoader.loadImage(path, imageView);
			}

			@Override
			public int getRequestCode() {
				// This request code has to match the requestCode == 1 branch in onActivityResult,
				// which adds the picked photos to the grid.
				return 1;
			}
			
			@Override
			public void deletePic() {
				
			}

			@Override
			public int getLayoutId() {
				return 0;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_bbs_type:
			// Request code 2 pairs with the branch in onActivityResult that reads "type" and
			// "type_name".
			startActivityForResult(new Intent(mActivity, BBSTypeListActivity.class), 2);
			break;
		case R.id.tv_add_bbs_upload:
			mPhotoPickerGridView.uploadPics();
			break;
		case R.id.tv_add_bbs_confirm:
			publishArticle();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择的照片路径
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			List<String> olds = PicturePickerUtils.obtainResult(getContentResolver(), data);
			mPhotoPickerGridView.addPhotos((ArrayList<String>) olds);
		}
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			// A result without "type" sets type back to 0, and publishing a post is then refused
			// until another category is picked.
			type = data.getIntExtra("type", 0);
			String type_name = data.getStringExtra("type_name");
			tv_add_bbs_type.setText(type_name);
		}
	}
	
	// 发布帖子
	private void publishArticle() {
		if (AtyUtils.isTextEmpty(et_add_bbs_title)) {
			AtyUtils.showShort(mActivity, "请输入标题", false);
			return;
		}
		// Only posts need a category; for a question (group > 1) the field is hidden, so type
		// stays 0 and is not checked.
		if (group == 1 && type == 0) {
			AtyUtils.showShort(mActivity, "请输入帖子分类", false);
			return;
		}
		if (AtyUtils.isTextEmpty(et_add_bbs_content)) {
			AtyUtils.showShort(mActivity, "请输入内容", false);
			return;
		}
		// Checks run in screen order (title, category, content), and each failure shows one
		// message and returns before any network work.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在发布帖子，请稍后...");
			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("uid", API.getUserId());
			params.put("group", group + "");// 1贴子，大于1为提问
			params.put("type", type + "");// 贴子分类
			params.put("title", AtyUtils.getText(et_add_bbs_title));
			// All grid photos go out as one string, each Base64 image joined to the next with "|".
			params.put("img_src", mPhotoPickerGridView.getBase64Photos("|"));
			params.put("contents", AtyUtils.getText(et_add_bbs_content));
	
			String url = "http://api.forum-service.example/apiService.asmx/BBS08_PublishArticle";
			ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("发布帖子", response);
							// The server's message is shown whatever the outcome, but only code
							// 200 sets RESULT_OK and closes the screen; any other code keeps the
							// form open so it can be sent again.
							Bean bean = JSON.parseObject(response, Bean.class);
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
							AtyUtils.i("发布帖子", error.toString());
							// The error text follows group, so a post and a question each get
							// their own wording.
							if (group == 1) {
								AtyUtils.showShort(mActivity, "发布帖子失败，请稍后再试！", false);
							} else {
								AtyUtils.showShort(mActivity, "提问失败，请稍后再试！", false);
							}
						}
					}));
		} else {
			// With no connection, no dialog is shown and no request is sent;
			// ZmNetUtils.setNetworkConnect is called instead.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
