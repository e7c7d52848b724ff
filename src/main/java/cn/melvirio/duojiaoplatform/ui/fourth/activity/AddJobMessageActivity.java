package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.UserJobList;
import cn.melvirio.duojiaoplatform.bean.UserSalaryList;
import cn.melvirio.duojiaoplatform.dialog.UserJobListDialog;
import cn.melvirio.duojiaoplatform.dialog.UserSalaryListDialog;
import cn.melvirio.duojiaoplatform.imageloader.ImageLoaderGlide;
import cn.melvirio.duojiaoplatform.imageloader.ZmImageLoader;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.BMapLocationActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.MyLocationData;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布招聘(求职)/活动(花絮)信息
 */
public class AddJobMessageActivity extends BMapLocationActivity implements View.OnClickListener, UserJobListDialog.GetUserJobListener, CompoundButton.OnCheckedChangeListener, UserSalaryListDialog.GetUserSalaryListener {

	private boolean isFirst = true;
	private boolean isEti;// 是否是泛交友
	private boolean isLocal;// 是否是本地人
	private boolean isWanted;// 是否是求职(花絮)

	private String title;// 标题
	private int job_id;// 职业id
	private int salary_id;// 薪资id

	private TextView tv_add_message_job;// 职业
	private TextView tv_add_message_salary;// 薪资
	private RadioButton rb_add_message_man, rb_add_message_woman, rb_add_message_all;
	private EditText et_add_message;// 填写内容
	private PhotoPickerGridView mPhotoPickerGridView;
	private ZmImageLoader imageLoader;// 图片加载
	private TextView tv_add_message_address;// 所在位置
	private TextView tv_add_message_roam;// 流动
	private int sex = -1;// 性别
	private UserJobListDialog dialogJob;// 选择职业
	private UserSalaryListDialog dialogSalary;// 选择薪资
	private String address;// 地址
	private double latitude, longitude;// 经纬度

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		isLocal = getIntent().getBooleanExtra("isLocal", false);
		isWanted = getIntent().getBooleanExtra("isWanted", false);
		title = "发布信息";
		if (isWanted) {
			title = isEti ? "发布花絮信息" : "发布求职信息";
		} else {
			title = isEti ? "发布活动信息" : "发布招聘信息";
		}
		return new DefaultTitlebar.Builder(this)
				.setTitle(title)
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_job_message);
	}

	@Override
	public void initViews() {
		View ll_job = findViewById(R.id.ll_job);
		ll_job.setVisibility(isEti ? View.GONE : View.VISIBLE);
		findViewById(R.id.ll_add_message_job).setOnClickListener(this);
		tv_add_message_job = (TextView) findViewById(R.id.tv_add_message_job);
		findViewById(R.id.ll_add_message_salary).setOnClickListener(this);
		tv_add_message_salary = (TextView) findViewById(R.id.tv_add_message_salary);
		rb_add_message_man = (RadioButton) findViewById(R.id.rb_add_message_man);
		rb_add_message_man.setOnCheckedChangeListener(this);
		rb_add_message_woman = (RadioButton) findViewById(R.id.rb_add_message_woman);
		rb_add_message_woman.setOnCheckedChangeListener(this);
		rb_add_message_all = (RadioButton) findViewById(R.id.rb_add_message_all);
		rb_add_message_all.setOnCheckedChangeListener(this);
		et_add_message = (EditText) findViewById(R.id.et_add_message);
		if (isWanted) {
			et_add_message.setHint(isEti ? "请输入您的花絮信息..." : "请输入您的求职信息...");
			rb_add_message_all.setVisibility(View.GONE);
		} else {
			et_add_message.setHint(isEti ? "请输入您的活动内容..." : "请输入您的招聘内容...");
			rb_add_message_all.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.tv_add_message_upload).setOnClickListener(this);
		imageLoader = ImageLoaderGlide.getInstance(MyUtils.getContext());
		imageLoader.init(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		mPhotoPickerGridView.setUploadByGridView(false);// 手动上传图片，不点击图片选择完毕后立即上传
		mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
			
			@Override
			public void loadImage(String url, ImageView imageView) {
				imageLoader.loadImage(url, imageView);
			}
			
			@Override
			public void deletePic() {

			}

			@Override
			public int getRequestCode() {
				return 2;
			}

			@Override
			public int getLayoutId() {
				return 0;
			}
		});
		tv_add_message_address = (TextView) findViewById(R.id.tv_add_message_address);
		tv_add_message_roam = (TextView) findViewById(R.id.tv_add_message_roam);
		tv_add_message_roam.setOnClickListener(this);
		if (isLocal) {// 本地人不可以选择流动
			tv_add_message_roam.setVisibility(View.GONE);
		} else {
			tv_add_message_roam.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.tv_add_message_confirm).setOnClickListener(this);
		dialogJob = new UserJobListDialog(mActivity);
		dialogJob.setGetUserJobListener(this);
		dialogSalary = new UserSalaryListDialog(mActivity);
		dialogSalary.setGetUserSalaryListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.rb_add_message_man:
					sex = 1;
					break;
				case R.id.rb_add_message_woman:
					sex = 2;
					break;
				case R.id.rb_add_message_all:
					sex = 0;
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_add_message_job:// 职业
				dialogJob.showDialog();
				break;
			case R.id.ll_add_message_salary:// 薪资
				dialogSalary.showDialog();
				break;
			case R.id.tv_add_message_upload:// 上传图片
				mPhotoPickerGridView.uploadPics();
				break;
			case R.id.tv_add_message_roam:// 流动
				startActivityForResult(new Intent(mActivity, AllopatryRoamActivity.class)
						.putExtra("isEti", isEti).putExtra("isChoosed", true).putExtra("isRoam", false), 1);
				break;
			case R.id.tv_add_message_confirm:// 确定
				if (!isEti) {
					if (AtyUtils.isTextEmpty(tv_add_message_job)) {
						AtyUtils.showShort(mActivity, "请选择职位", false);
						break;
					}
					if (AtyUtils.isTextEmpty(tv_add_message_salary)) {
						AtyUtils.showShort(mActivity, "请选择薪资", false);
						break;
					}
				}
				if (sex == -1) {
					AtyUtils.showShort(mActivity, "请选择性别", false);
					break;
				}
				if (AtyUtils.isTextEmpty(et_add_message)) {
					AtyUtils.showShort(mActivity, et_add_message.getHint(), false);
					break;
				}
				if (TextUtils.isEmpty(address)) {
					AtyUtils.showShort(mActivity, "没有获取到当前位置，请检查是否开启定位权限", false);
					break;
				}
				addJobMessage();
				break;
		}
	}

	@Override
	public void getUserJob(UserJobList.DataBean job) {
		tv_add_message_job.setText(job.job_name);
		job_id = job.id;
	}

	@Override
	public void getUserSalary(UserSalaryList.DataBean salary) {
		tv_add_message_salary.setText(salary.name);
		salary_id = salary.id;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		if (tv_add_message_address != null && isFirst) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			address = location.getAddrStr();
			if (location.getPoiList() != null && location.getPoiList().size() > 0) {
				Poi poi = (Poi) location.getPoiList().get(0);
				address = poi.getName();
			}
			tv_add_message_address.setText(address);
			isFirst = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			// 流动
			latitude = data.getDoubleExtra("latitude", 0D);
			longitude = data.getDoubleExtra("longitude", 0D);
			address = data.getStringExtra("address");
			data.getStringExtra("city");
			tv_add_message_address.setText(address);
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			// 上传图片
			List<String> photos = PicturePickerUtils.obtainResult(getContentResolver(), data);
			mPhotoPickerGridView.addPhotos((ArrayList<String>) photos);
		}
	}

	private void addJobMessage() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在" + title + "，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("longitude", longitude + "");
			params.put("latitude", latitude + "");
			// type（1招聘信息2求职信息3求职（花絮）信息4招聘（活动）信息）
			if (isWanted) {
				params.put("type", isEti ? "3" : "2");
			} else {
				params.put("type", isEti ? "4" : "1");
			}
			if (isEti) {
				params.put("gender", sex + "");
			} else {
				params.put("job", job_id + "");
				params.put("salary", salary_id + "");
				params.put("sex", sex + "");
			}
			params.put("contents", AtyUtils.getText(et_add_message));
			params.put("address", address);
			params.put("img_src", mPhotoPickerGridView.getBase64Photos("|"));
			ZmNetUtils.request(new ZmStringRequest(isEti ? "http://api.jobplatform.example/etiService.asmx/Eti11_AddRecruitment" : "http://api.jobplatform.example/apiService.asmx/Job11_AddRecruitment", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i(title, response);
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mActivity, bean.message, false);
					if (bean.code == 200) {
						setResult(Activity.RESULT_OK, new Intent());
						finish();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i(title, error.toString());
					AtyUtils.showShort(mActivity, title + "失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
