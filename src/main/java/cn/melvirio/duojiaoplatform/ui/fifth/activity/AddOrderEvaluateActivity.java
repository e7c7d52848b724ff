/*
 * Shows one ordered item from the "goods" intent extra and lets the user rate it on three star
 * scales, write a review, attach photos and submit. initData fills order_id and order_goods_id
 * from the extra, and addComments sends them; if the extra is missing, both stay null. Photos are
 * picked manually: the upload icon calls uploadPics, the picked images come back in
 * onActivityResult under request code 1, and the grid adds them. On submit, the photos go out as
 * comma-joined Base64 strings together with the three star values. A reply with code 200 returns
 * RESULT_OK and closes the screen.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ShopOrderInfo;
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

/**
 * 订单评价
 */
public class AddOrderEvaluateActivity extends DuoJiaoActivity implements View.OnClickListener {

	/**
	 * Both ids hold the numbers from the goods extra converted to text, and addComments sends them
	 * as they are.
	 */
	private String order_id, order_goods_id;

	private ImageView iv_goodsimg;
	private TextView tv_goodsname;
	private TextView tv_goodscate;
	private TextView tv_goodsprice;
	private TextView tv_goods_count;

	private SixthGoodsCommentsView mSixthGoodsCommentsView1;
	private SixthGoodsCommentsView mSixthGoodsCommentsView2;
	private SixthGoodsCommentsView mSixthGoodsCommentsView3;

	private EditText et_add_comments_content;
	private ImageView iv_add_comments_upload;

	private PhotoPickerGridView mPhotoPickerGridView;
	private TextView tv_add_comments_confirm;

	private ZmImageLoader imageLoader;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("评价").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_order_evaluate);
	}

	@Override
	public void initViews() {
		iv_goodsimg = (ImageView) findViewById(R.id.iv_goodsimg);
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		tv_goodscate = (TextView) findViewById(R.id.tv_goodscate);
		tv_goodsprice = (TextView) findViewById(R.id.tv_goodsprice);
		tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);

		// Each view's star field is sent with the review: view 1 as ms_star, view 2 as fw_star and
		// view 3 as wl_star.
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
		// 订单商品
		ShopOrderInfo.DataBean.GoodsListBean.GoodsBean goods = (ShopOrderInfo.DataBean.GoodsListBean.GoodsBean) getIntent()
				.getSerializableExtra("goods");
		// With no extra, this whole block is skipped, the item header stays blank and the ids stay
		// null.
		if (goods != null) {
			order_id = goods.order_id + "";
			order_goods_id = goods.id + "";
			DuoJiaoApp.imageLoader.loadImage(goods.goods_img, iv_goodsimg);
			tv_goodsname.setText(goods.goods_name);
			// Each spec part treats a literal "null" string the same as an empty one, so the text
			// "null" never reaches the screen.
			String oneType = "";
			if (!TextUtils.isEmpty(goods.oneType)) {
				if (!goods.oneType.equals("null")) {
					oneType = goods.oneType;
				}
			}
			String oneName = "";
			if (!TextUtils.isEmpty(goods.oneName)) {
				if (!goods.oneName.equals("null")) {
					oneName = goods.oneName;
				}
			}
			String twoType = "";
			if (!TextUtils.isEmpty(goods.twoType)) {
				if (!goods.twoType.equals("null")) {
					twoType = goods.twoType;
				}
			}
			String twoName = "";
			if (!TextUtils.isEmpty(goods.twoName)) {
				if (!goods.twoName.equals("null")) {
					twoName = goods.twoName;
				}
			}
			// A pair is built only when both its type and its name are present. For example, type
			// "颜色" with name "红" gives "颜色：红", and the second pair gets four leading spaces as a
			// gap.
			String one = "";
			if (!TextUtils.isEmpty(oneType) && !TextUtils.isEmpty(oneName)) {
				one = oneType + "：" + oneName;
			}
			String two = "";
			if (!TextUtils.isEmpty(twoType) && !TextUtils.isEmpty(twoName)) {
				two = "    " + twoType + "：" + twoName;
			}
			// The second pair is shown only after the first. If the first pair is empty,
			// tv_goodscate is left unset even when the second pair exists.
			if (!TextUtils.isEmpty(one)) {
				tv_goodscate.setText(one);
				if (!TextUtils.isEmpty(two)) {
					tv_goodscate.setText(one + two);
				}
			}
			tv_goodsprice.setText("¥ " + MyUtils.get2Point(goods.goods_price));
			tv_goods_count.setText("x" + goods.quantity);
		}

		// 初始化图片加载框架
		imageLoader = ImageLoaderGlide.getInstance(MyUtils.getContext());
		imageLoader.init(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		mPhotoPickerGridView.setUploadByGridView(false);// 点击右侧的选择图片的ImageView手动上传图片
		mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {

			@Override
			public void loadImage(String path, ImageView ivImage) {
				imageLoader.loadImage(path, ivImage);
			}

			@Override
			public int getRequestCode() {
				// This code must match the requestCode check in onActivityResult; if one changes
				// without the other, picked photos are silently dropped.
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
		// Cancelled picks, other request codes and a null Intent are ignored, so the grid keeps
		// what it already had.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			List<String> images = PicturePickerUtils.obtainResult(getContentResolver(), data);
			mPhotoPickerGridView.addPhotos((ArrayList<String>) images);
		}
	}

	/**
	 * 评价订单
	 */
	private void addComments() {
		// Only the review text is required; the stars and photos are sent without any check.
		if (AtyUtils.isTextEmpty(et_add_comments_content)) {
			AtyUtils.showShort(mActivity, "请输入您的评价", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在评价订单，请稍后...");

			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code("Order_Evaluate"));
			params.put("user_id", API.getUserId());
			params.put("order_id", order_id);
			params.put("order_goods_id", order_goods_id);
			params.put("contents", AtyUtils.getText(et_add_comments_content));
			// The photos are encoded as Base64 inside this request, so the upload size grows with
			// the number of images.
			params.put("imgs_str", mPhotoPickerGridView.getBase64Photos(","));
			params.put("ms_star", mSixthGoodsCommentsView1.star + "");
			params.put("fw_star", mSixthGoodsCommentsView2.star + "");
			params.put("wl_star", mSixthGoodsCommentsView3.star + "");
			ZmStringRequest request = new ZmStringRequest(
					"http://api.mall-service.example/shopService.asmx/Order_Evaluate", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("评价订单", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.message, false);
							// Only code 200 closes the screen; any other code shows the server
							// message and keeps the review for a retry.
							if (bean.code == 200) {
								setResult(RESULT_OK, new Intent());
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("评价订单", error.toString());
							// A network or parse failure shows a fixed message, and the entered
							// review and photos stay in place.
							AtyUtils.showShort(mActivity, "评价订单失败，请稍后再试！", false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
