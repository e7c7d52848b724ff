/*
 * Lets the user review a goods order, with three star ratings, some text and optional photos, and
 * posts the review to the order-evaluation service. The order comes in through the "order" intent
 * extra in initViews. Photos are picked with request code 1 and come back through onActivityResult
 * into the picker grid. On submit, addComments reads the text, the grid's photos and each rating
 * view's star into one POST, and on success returns RESULT_OK to the caller and closes.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsOrderList;
import cn.melvirio.duojiaoplatform.imageloader.ImageLoaderGlide;
import cn.melvirio.duojiaoplatform.imageloader.ZmImageLoader;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.SixthGoodsCommentsView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSixthGoodsCommentsActivity extends DuoJiaoActivity implements View.OnClickListener {

	private TextView tv_add_comments_confirm;
	/**
	 * Order being reviewed, read from the "order" extra; addComments sends only the id of its
	 * first order_info entry, so that list must be non-empty.
	 */
	private SixthGoodsOrderList.DataBean t;
	private EditText et_add_comments_content;
	private ImageView iv_add_comments_upload;
	private PhotoPickerGridView mPhotoPickerGridView;
    private ZmImageLoader imageLoader;
	/**
	 * The three rating rows are told apart only by the titles set in initViews, and their star
	 * values become ms_star, fw_star and wl_star in that order.
	 */
	private SixthGoodsCommentsView mSixthGoodsCommentsView1;
	private SixthGoodsCommentsView mSixthGoodsCommentsView2;
	private SixthGoodsCommentsView mSixthGoodsCommentsView3;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("评价").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_sixth_goods_comments);
	}

	@Override
	public void initViews() {
		t = (SixthGoodsOrderList.DataBean) getIntent().getSerializableExtra("order");

		mSixthGoodsCommentsView1 = (SixthGoodsCommentsView) findViewById(R.id.mSixthGoodsCommentsView1);
		mSixthGoodsCommentsView1.setTitle("商品与描述相符：");
		mSixthGoodsCommentsView2 = (SixthGoodsCommentsView) findViewById(R.id.mSixthGoodsCommentsView2);
		mSixthGoodsCommentsView2.setTitle("卖家的服务态度：");
		mSixthGoodsCommentsView3 = (SixthGoodsCommentsView) findViewById(R.id.mSixthGoodsCommentsView3);
		mSixthGoodsCommentsView3.setTitle("物流服务的质量：");

		et_add_comments_content = (EditText) findViewById(R.id.et_add_comments_content);
		iv_add_comments_upload = (ImageView) findViewById(R.id.iv_add_comments_upload);
		iv_add_comments_upload.setOnClickListener(this);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		tv_add_comments_confirm = (TextView) findViewById(R.id.tv_add_comments_confirm);
		tv_add_comments_confirm.setOnClickListener(this);
	}

	@Override
	public void initData() {
        imageLoader = ImageLoaderGlide.getInstance(MyUtils.getContext());
        imageLoader.init(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		// Passing false goes with picking photos from the separate upload image, which calls
		// uploadPics in onClick.
		mPhotoPickerGridView.setUploadByGridView(false);
		mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {

            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            public int getRequestCode() {
                // Must stay equal to the requestCode checked in onActivityResult, or picked photos
                // are never added to the grid.
                return 1;
            }

            @Override
            public void loadImage(String url, ImageView iv) {
                imageLoader.loadImage(url, iv);
            }

			@Override
			public void deletePic() {

			}
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_comments_upload:
			mPhotoPickerGridView.uploadPics();
			break;
		case R.id.tv_add_comments_confirm:
			addComments();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored, and a null data intent adds
		// nothing.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (null != data) {
                List<String> list = PicturePickerUtils.obtainResult(getContentResolver(), data);
                // The cast holds only if obtainResult returns an ArrayList at runtime.
                mPhotoPickerGridView.addPhotos((ArrayList<String>) list);
			}
		}
	}

	private void addComments() {
		// An empty review stops here with a toast; ratings and photos are not checked.
		if (AtyUtils.isTextEmpty(et_add_comments_content)) {
			AtyUtils.showShort(mActivity, "请输入您的评价", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在评价订单，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is not a user credential: it is the MD5 of the fixed interface name.
			params.put("token", MD5.GetMD5Code("sh_Order_Evaluate"));// 接口名称
			params.put("user_id", API.getUserId());
			params.put("order_id", "" + t.order_info.get(0).id);
			params.put("contents", AtyUtils.getText(et_add_comments_content));
			// Each picked photo is Base64-encoded and joined with commas into one field; with no
			// photos this is whatever getBase64Photos returns for an empty grid.
			params.put("imgs_str", mPhotoPickerGridView.getBase64Photos(","));
			params.put("ms_star", "" + mSixthGoodsCommentsView1.star);
			params.put("fw_star", "" + mSixthGoodsCommentsView2.star);
			params.put("wl_star", "" + mSixthGoodsCommentsView3.star);
			ZmStringRequest request = new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/sh_Order_Evaluate", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Both listeners dismiss the progress dialog first, so it closes
							// whether the request succeeds, is rejected or fails.
							dismissDialog();
							AtyUtils.i("评价订单", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							// The server message is shown either way, but only code 200 closes the
							// screen; any other code leaves the form filled in so the user can
							// resubmit.
							if (bean.code == 200) {
								// The caller gets RESULT_OK with an empty intent, which it can use
								// to refresh the order list.
								setResult(RESULT_OK, new Intent());
								finish();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("评价订单", error.toString());
							// Transport errors show a fixed message instead of a server one, since
							// no response body is parsed.
							AtyUtils.showShort(mActivity, "评价订单失败，请稍后再试！", false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
