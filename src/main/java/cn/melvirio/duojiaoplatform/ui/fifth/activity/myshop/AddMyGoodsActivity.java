/*
 * Screen for adding a goods item to a shop. It collects a title, current and original price,
 * category, stock count, a display image, banner and detail photo sets, an optional video and
 * parameter text, then posts them as form fields, with the images and video sent as Base64 text.
 * Clicks open child screens under request codes 3 (category) and 4 (video), and onActivityResult
 * stores what they return. The video is encoded on a background thread, and addGoods refuses to
 * submit while that or either grid's encoding is still pending. A response code of 200 returns
 * RESULT_OK to the caller and closes the screen.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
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
import cn.melvirio.duojiaoplatform.imageloader.ImageLoaderGlide;
import cn.melvirio.duojiaoplatform.imageloader.ZmImageLoader;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoImageActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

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

/**
 * Relies on the base activity for the shared fields mActivity and uploadImg, for the dialogs, and
 * for the image callbacks overridden below.
 */
public class AddMyGoodsActivity extends DuoJiaoImageActivity implements View.OnClickListener {

	private EditText et_goods_title;
	private EditText et_goods_price;
	private EditText et_goods_oprice;
	private LinearLayout ll_goods_category;
	private TextView tv_goods_category;
	private EditText et_goods_num;
	private ImageView iv_goods_logo_add;
	private ImageView iv_goods_logo_del;
	private ImageView iv_goods_video_add;
	private ImageView iv_goods_video_del;
	private ImageView iv_goods_video_logo;
	private PhotoPickerGridView mPhotoPickerGridView1;
	private PhotoPickerGridView mPhotoPickerGridView2;
	private EditText et_goods_params;

	/**
	 * Category id returned by the category picker, while tv_goods_category shows its name;
	 * addGoods checks the name's text, not this id.
	 */
	private String goods_category;
	/**
	 * Base64 of the display image: null until one is chosen and "" after it is deleted, and
	 * addGoods rejects both.
	 */
	private String goods_img;

	private ZmImageLoader imageLoader;

	@Override
	public void initContent() {
		setContent(R.layout.activity_addgoods);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("添加商品");
		TextView title_right_textopt = (TextView) findViewById(R.id.tv_righttext);
		title_right_textopt.setText("保存");
		title_right_textopt.setVisibility(View.VISIBLE);
		title_right_textopt.setOnClickListener(this);

		et_goods_title = (EditText) findViewById(R.id.et_goods_title);
		et_goods_price = (EditText) findViewById(R.id.et_goods_price);
		et_goods_oprice = (EditText) findViewById(R.id.et_goods_oprice);
		ll_goods_category = (LinearLayout) findViewById(R.id.ll_goods_category);
		ll_goods_category.setOnClickListener(this);
		tv_goods_category = (TextView) findViewById(R.id.tv_goods_category);
		et_goods_num = (EditText) findViewById(R.id.et_goods_num);
		iv_goods_logo_add = (ImageView) findViewById(R.id.iv_goods_logo_add);
		iv_goods_logo_add.setOnClickListener(this);
		iv_goods_logo_del = (ImageView) findViewById(R.id.iv_goods_logo_del);
		iv_goods_logo_del.setOnClickListener(this);
		iv_goods_video_add = (ImageView) findViewById(R.id.iv_goods_video_add);
		iv_goods_video_add.setOnClickListener(this);
		iv_goods_video_del = (ImageView) findViewById(R.id.iv_goods_video_del);
		iv_goods_video_del.setOnClickListener(this);
		iv_goods_video_logo = (ImageView) findViewById(R.id.iv_goods_video_logo);
		mPhotoPickerGridView1 = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView1);
		mPhotoPickerGridView2 = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView2);
		et_goods_params = (EditText) findViewById(R.id.et_goods_params);
	}

	@Override
	public void initData() {
		// The same default drawable serves all three placeholder states of the shared Glide-backed
		// loader used by both grids.
		imageLoader = ImageLoaderGlide.getInstance(MyUtils.getContext());
		imageLoader.init(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img);

		mPhotoPickerGridView1.setDefaultAddRes(R.drawable.add_product_upload);
		// Each grid gets a loader carrying the request code (1 or 2) that onActivityResult matches
		// to send picked photos back to that grid.
		mPhotoPickerGridView1.setImageLoader(new GoodsPhotoPickerImageLoader(1, imageLoader));

		mPhotoPickerGridView2.setDefaultAddRes(R.drawable.add_product_upload);
		mPhotoPickerGridView2.setImageLoader(new GoodsPhotoPickerImageLoader(2, imageLoader));
	}

	public void selectWorkCard() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_righttext:
			// 添加商品
			addGoods();
			break;
		case R.id.ll_goods_category:
			// Request code 3 is handled in onActivityResult, which stores the id and shows the
			// name.
			startActivityForResult(new Intent(mActivity, ChooseGoodsCategoryActivity.class), 3);
			break;
		case R.id.iv_goods_logo_add:
			// 商品logo
			uploadImg.showDialog();
			break;
		case R.id.iv_goods_logo_del:
			iv_goods_logo_add.setImageResource(R.drawable.add_product_upload);
			iv_goods_logo_del.setVisibility(View.INVISIBLE);
			// Resetting to "" rather than null still makes addGoods ask for a display image.
			goods_img = "";
			break;
		case R.id.iv_goods_video_add:
			// The first tap picks a video; once one is set, a tap plays it with its cover instead.
			if (TextUtils.isEmpty(video_path)) {
				// 添加商品视频
				startActivityForResult(new Intent(mActivity, LocalVideoActivity.class).putExtra("seconds", 60), 4);
			} else {
				startActivity(new Intent(this, ShowVideoPlayerActivity.class)
						.putExtra("video_url", video_path)
						.putExtra("video_cover", video_path_img));
			}
			break;
		case R.id.iv_goods_video_del:
			iv_goods_video_add.setImageResource(R.drawable.add_product_upload);
			iv_goods_video_del.setVisibility(View.INVISIBLE);
			iv_goods_video_logo.setVisibility(View.INVISIBLE);;
			video_path = "";
			// "" rather than null means no conversion is pending, so addGoods can submit without a
			// video.
			video_src = "";
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch needs RESULT_OK and non-null data, so a cancelled pick leaves the current
		// state as it was.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			List<String> photos = PicturePickerUtils.obtainResult(getContentResolver(), data);
			mPhotoPickerGridView1.addPhotos((ArrayList<String>) photos);
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			List<String> photos = PicturePickerUtils.obtainResult(getContentResolver(), data);
			mPhotoPickerGridView2.addPhotos((ArrayList<String>) photos);
		}
		if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
			// 选择商品分类
			goods_category = data.getStringExtra("goods_category");
			String goods_category_name = data.getStringExtra("goods_category_name");
			tv_goods_category.setText(goods_category_name);
		}
		if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
			// 选择商品视频
			video_path = data.getStringExtra("video_path");
			video_path_img = data.getStringExtra("video_path_img");
			// The cover image replaces the add icon, and the delete and play overlays become
			// visible.
			long video_duration = data.getLongExtra("video_duration", 0);
			Glide.with(mActivity).load(video_path_img).into(iv_goods_video_add);
			iv_goods_video_del.setVisibility(View.VISIBLE);
			iv_goods_video_logo.setVisibility(View.VISIBLE);
			// 将视频转换成Base64字符串，转换完成前 video_src 为 null
			video_src = null;
			// Captured so the background thread can later tell whether this video is still the
			// selected one.
			final String path = video_path;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String src = "";
					try {
						File file = new File(path);
						FileInputStream inputFile = new FileInputStream(file);  
						// The buffer is sized to the whole file; if opening or reading throws, src
						// stays "" and the screen is treated as having no video.
						byte[] buffer = new byte[(int) file.length()];
						inputFile.read(buffer);  
						inputFile.close();
						src = Base64.encodeToString(buffer, Base64.DEFAULT);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					final String result = src;
					// The result is posted to the main thread so video_src is only written there,
					// the same thread that reads it in addGoods and the click handlers.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (TextUtils.equals(path, video_path)) {// 视频已删除或已换掉时不用
								// Example: pick A, then B before A finishes; video_path is now B,
								// so A's result is dropped and video_src stays null until B's
								// finishes. Deleting instead leaves video_path "" and video_src
								// "".
								video_src = result;
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Null until the first pick; TextUtils.isEmpty treats null and "" alike.
	 */
	private String video_path;
	private String video_path_img = "";
	/**
	 * Three states: "" means no video (or a failed read), null means encoding is running, and
	 * anything else is the encoded video.
	 */
	private String video_src = "";

	/**
	 * Checks run in the order the fields appear and show only the first failure, so at most one
	 * toast per tap. The request is sent only when every check passes and the network is up.
	 */
	private void addGoods() {
		if (AtyUtils.isTextEmpty(et_goods_title)) {
			AtyUtils.showShort(mActivity, "请输入名称", false);
		} else if (AtyUtils.isTextEmpty(et_goods_price)) {
			AtyUtils.showShort(mActivity, "请输入商品金额", false);
		} else if (AtyUtils.isTextEmpty(et_goods_oprice)) {
			AtyUtils.showShort(mActivity, "请输入原价", false);
		} else if (AtyUtils.isTextEmpty(tv_goods_category)) {
			AtyUtils.showShort(mActivity, "请选择商品分类", false);
		} else if (AtyUtils.isTextEmpty(et_goods_num)) {
			AtyUtils.showShort(mActivity, "请输入库存数量", false);
		} else if (TextUtils.isEmpty(goods_img)) {
			AtyUtils.showShort(mActivity, "请上传展示图片", false);
		} else if (mPhotoPickerGridView1.getPhotoSize() == 0) {
			AtyUtils.showShort(mActivity, "请上传轮播图片", false);
		} else if (!mPhotoPickerGridView1.isBase64Complete()) {
			// The grid may still be encoding picked photos; submitting now would send an
			// incomplete set.
			AtyUtils.showShort(mActivity, "正在转换轮播图片", false);
		} else if (mPhotoPickerGridView2.getPhotoSize() == 0) {
			AtyUtils.showShort(mActivity, "请上传详情图片", false);
		} else if (!mPhotoPickerGridView2.isBase64Complete()) {
			AtyUtils.showShort(mActivity, "正在转换详情图片", false);
		} else if (video_src == null) {
			AtyUtils.showShort(mActivity, "正在转换视频", false);
		} else if (AtyUtils.isTextEmpty(et_goods_params)) {
			AtyUtils.showShort(mActivity, "请输入商品参数", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在添加商品，请稍后...");

			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of a fixed method name, so it is the same on every call.
			params.put("token", MD5.GetMD5Code("Shop_AddGoods"));
			params.put("user_id", API.getUserId());
			params.put("goods_name", AtyUtils.getText(et_goods_title));
			params.put("goods_oldPrice", AtyUtils.getText(et_goods_oprice));
			params.put("goods_price", AtyUtils.getText(et_goods_price));
			params.put("goods_category", goods_category);
			params.put("goods_stock", AtyUtils.getText(et_goods_num));
			params.put("goods_img", goods_img);
			// Each grid's encoded photos are joined into a single field, with a comma between
			// items.
			params.put("goods_banner", mPhotoPickerGridView1.getBase64Photos(","));
			params.put("goods_info", mPhotoPickerGridView2.getBase64Photos(","));
			params.put("goods_param", AtyUtils.getText(et_goods_params));
			params.put("video_src", video_src);// 视频Base64数据

			// Both listeners dismiss the progress dialog, so it closes whether the call succeeds
			// or fails.
			ZmNetUtils.request(new ZmStringRequest("http://api.mallhost.example/shopService.asmx/Shop_AddGoods", params,
					new Response.Listener<String>() {

				@Override
				public void onResponse(String arg) {
					dismissDialog();
					AtyUtils.i("添加商品", arg);
					Bean bean = JSON.parseObject(arg, Bean.class);
					AtyUtils.showShort(mActivity, bean.message, false);
					// Any other code shows the server's message and keeps the screen open with its
					// input, so the user can retry.
					if (bean.code == 200) {
						setResult(Activity.RESULT_OK, new Intent());
						finish();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg) {
					dismissDialog();
					AtyUtils.i("添加商品", arg.toString());
					AtyUtils.showShort(mActivity, "添加商品失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// The uri and path are ignored; only the bitmap is used.
		getImageBitmap(imageBitmap);
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		iv_goods_logo_add.setImageBitmap(imageBitmap);
        iv_goods_logo_del.setVisibility(View.VISIBLE);
        // Encoded at once on the calling thread, unlike the video, so there is no pending state
        // for the display image.
        goods_img = bitmapToBase64(imageBitmap);
	}

	/**
	 * Adapter that lets a photo grid load thumbnails through the shared image loader and report
	 * which request code it belongs to.
	 */
	public class GoodsPhotoPickerImageLoader implements PhotoPickerGridView.PhotoPickerImageLoader {
		private static final long serialVersionUID = 1L;
		private int requestCode;
		private ZmImageLoader imageLoader;

		public GoodsPhotoPickerImageLoader(int requestCode, ZmImageLoader imageLoader) {
			this.requestCode = requestCode;
			this.imageLoader = imageLoader;
		}

		@Override
		public void loadImage(String uri, ImageView imageView) {
			this.imageLoader.loadImage(uri, imageView);
		}

		@Override
		public int getRequestCode() {
			// 1 for the banner grid and 2 for the detail grid, as set in initData and matched in
			// onActivityResult.
			return requestCode;
		}

		@Override
		public int getLayoutId() {
			return 0;
		}

		@Override
		public void deletePic() {
			
		}
	}

}
