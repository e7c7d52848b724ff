/*
 * Collects a user's etiquette registration profile (avatar, name, sex, city, body measurements,
 * talent, photos and short videos) and submits it to a web service. initViews wires the views, a
 * nine-slot photo picker grid and a video thumbnail grid. initData then requests the user record
 * and, in edit mode, the existing etiquette record; both replies fill the form through the two
 * setData overloads. Photos arrive from the picker under request code 1, and videos from the
 * camera under request code 2 or through the handler. onClick checks the fields in a fixed order
 * and posts everything as base64 strings.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;
import an.melvirio.appoaframework.weight.CircularImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.GridAdapter1;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.EtiquetteInfo;
import cn.melvirio.duojiaoplatform.bean.ImageListBean;
import cn.melvirio.duojiaoplatform.bean.UserInfo;
import cn.melvirio.duojiaoplatform.bean.VideoListBean;
import cn.melvirio.duojiaoplatform.dialog.UserCityWheelDialog1;
import cn.melvirio.duojiaoplatform.imageloader.ImageLoaderGlide;
import cn.melvirio.duojiaoplatform.imageloader.LoadingBitmapListener;
import cn.melvirio.duojiaoplatform.imageloader.ZmImageLoader;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoImageActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.ui.second.AppUtils;
import cn.melvirio.duojiaoplatform.ui.second.utils.ImageSizeUtil;
import cn.melvirio.duojiaoplatform.ui.second.utils.PotoCast;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.Bimp;
import cn.melvirio.duojiaoplatform.utils.L;
import cn.melvirio.duojiaoplatform.utils.ToastUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjt2325.cameralibrary.ui.JCameraViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼仪登记Activity
 */
public class EtiquetteRegisterActivity extends DuoJiaoImageActivity implements View.OnClickListener, UserCityWheelDialog1.OnGetCommonCityListener1{
	private CircularImage iv_avatar;
	private EditText tv_name;
	private EditText tv_sex;
	private TextView tv_city;
	private TextView tv_commit;
	private EditText et_height;//身高
	private EditText et_weight;//体重
	private EditText et_bust;//胸围
	private EditText et_waist;//腰围
	private EditText et_hipline;//臀围
	private EditText et_skill_name;//才艺
    private NoScrollGridView noScrollgridview1;
	private GridAdapter1  adapter1;
	/**
	 * Downscaled copies of each picker result are appended here in onActivityResult;
	 * getAllImageBase64 reads from this list, while the submit path takes its photo data from the
	 * picker grid instead.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Base64 video thumbnails, joined with "|" into the video_base64 parameter on submit; this
	 * list is also handed to GridAdapter1.
	 */
	public  List<String> VideoImgBase64 = new ArrayList<>();
	/**
	 * Video file or cover paths; a click on a video cell reads this list at the clicked position
	 * to choose what to play.
	 */
	public  List<String> videoPathList = new ArrayList<>();
	
	/**
	 * Base64 of the current avatar; submission is refused while it is empty, so it must be set by
	 * loading the stored avatar or by picking a new one.
	 */
	private String base64Img;
	/**
	 * Holds "1" or "2" once a server record supplies the sex, and stays empty otherwise; it is
	 * sent as is in the sex parameter.
	 */
	private String sexiD = "";
	private String videoBase64 = "";
	/**
	 * Both ids stay 0 until a server reply or the city dialog sets them, and they are sent as
	 * decimal strings.
	 */
	private int province_id;
	private int city_id;
	
	/**
	 * Latest etiquette record, kept only while the edit-mode reply is handled.
	 */
	private EtiquetteInfo.DataBean data1;
	private UserInfo.DataBean data;
	private UserCityWheelDialog1 dialogCity;
    // 上传图片控件GridView
    private PhotoPickerGridView mPhotoPickerGridView;
    /**
     * Glide-backed loader that draws thumbnails inside the photo picker grid.
     */
    private ZmImageLoader imageLoader;
    private ScrollView scrollview;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setTitle("礼仪登记")
		.setBackImage(R.drawable.back_white)
		.create();
	}
	
	@Override
	public void initContent() {
		setContent(R.layout.activity_etiquette_register);
	}
	
	@Override
	public void initViews() {
		isEditVideo = false;
		iv_avatar = (CircularImage) findViewById(R.id.iv_avatar);
		noScrollgridview1 = (NoScrollGridView) findViewById(R.id.noScrollgridview1);
		tv_name = (EditText) findViewById(R.id.tv_name);
		tv_sex = (EditText) findViewById(R.id.tv_sex);
		tv_city = (TextView) findViewById(R.id.tv_city);
		iv_avatar = (CircularImage) findViewById(R.id.iv_avatar);
		scrollview = (ScrollView)findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 20);
		iv_avatar.setOnClickListener(this);
		
		//添加照片选择器的显示（相机获取 & 本地图库获取）
		imageLoader = ImageLoaderGlide.getInstance(MyUtils.getContext());
		imageLoader.init(R.drawable.default_img,R.drawable.default_img,R.drawable.default_img);
	    mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        final int max;
		// Caps the picker at nine photos and reuses the same nine as the column count, so all
		// slots sit in one row.
		mPhotoPickerGridView.setMax(max = 9);

		// Usable width is the screen width minus 48dp of margins, split into four item widths. For
		// example, on a 1080px screen at 3px per dp: 1080 - 144 = 936, so itemWidth = 234 and
		// columnWidth = 234 + 36 = 270.
		int screenWidthDp = AtyUtils.getScreenWidth(this) - MyUtils.dip2px(this, 48);
		int columnWidth;
		int horizontalSpace;
		int numColumns;
		int itemWidth;
		horizontalSpace = MyUtils.dip2px(this, 8);
		itemWidth = screenWidthDp / 4;
		columnWidth = itemWidth + MyUtils.dip2px(this, 12);
		numColumns = max;

		// Nine columns give a grid width of 270 * 9 = 2430px in the example, which is wider than
		// the screen. The + 0.5 has no effect, because the product is already an int and the cast
		// truncates.
		int allWidth = (int) (columnWidth * numColumns + 0.5);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mPhotoPickerGridView.setLayoutParams(params);
		mPhotoPickerGridView.setHorizontalSpacing(horizontalSpace);
		mPhotoPickerGridView.setColumnWidth(itemWidth);
		// NO_STRETCH keeps each column at itemWidth instead of spreading the columns over the grid
		// width.
		mPhotoPickerGridView.setStretchMode(GridView.NO_STRETCH);
		mPhotoPickerGridView.setNumColumns(numColumns);
		mPhotoPickerGridView.setDefaultAddRes(R.drawable.user_info_images_default);

		mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
			@Override
			public void loadImage(String path, ImageView imageView) {
				imageLoader.loadImage(path, imageView);
			}

			// This code must match the requestCode == 1 branch in onActivityResult, which reads
			// the chosen photos.
			@Override
			public int getRequestCode() {
				// 选图返回时onActivityResult中的请求码
				return 1;
			}

			@Override
			public int getLayoutId() {
				return 0;
			}

			@Override
			public void deletePic() {
				// 当图片删除时的回调
			}
		});
		// Bimp.videoBmp is reached through the class name, so it is static and outlives this
		// screen; clearing it stops thumbnails from an earlier visit from showing up here.
		Bimp.videoBmp.clear();
		adapter1 = new GridAdapter1(this.mActivity,VideoImgBase64,videoPathList);
		noScrollgridview1.setAdapter(adapter1);
		noScrollgridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position equal to the thumbnail count is the cell after the last video.
				// Clicking it opens the camera activity with state 258 and request code 2; any
				// lower position plays the video path at that index.
				if (position == Bimp.videoBmp.size()) {
					startActivityForResult(new Intent(mActivity,JCameraViewActivity.class).putExtra("state", 258), 2);
				}else{
					startActivity(new Intent(EtiquetteRegisterActivity.this, ShowVideoPlayerActivity.class)
					.putExtra("video_url", videoPathList.get(position))
					.putExtra("video_cover", video_path_img));
				}
			}
		});
		
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		et_height = (EditText) findViewById(R.id.et_height);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_waist = (EditText) findViewById(R.id.et_waist);
		et_bust = (EditText) findViewById(R.id.et_bust);
		et_hipline = (EditText) findViewById(R.id.et_hipline);
		et_skill_name = (EditText) findViewById(R.id.et_skill_name);

		tv_commit.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		// The city dialog reports its choice back through onGetCommonCity on this activity.
		dialogCity = new UserCityWheelDialog1(mActivity);
		dialogCity.setOnGetCommonCityListener(this);
	}
	
	@Override
	public void initData() {
		// The user record is always requested, and the etiquette record only in edit mode. The two
		// requests run at the same time and both write the name, avatar and sex fields, so
		// whichever reply comes back last decides those values.
		getUserInfo();
		// Publishing the handler through the static DuoJiaoApp.handler lets messages sent there
		// reach handleMessage below.
		DuoJiaoApp.handler = handler;
		// Both lists are emptied before any reply can add to them, so a reused activity starts
		// without stale videos.
		VideoImgBase64.clear();
		videoPathList.clear();
		if (getIntent().getStringExtra("edit").equals("edit")) {
			getEtiquetteInfo();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 获取礼仪资料
	 */
	private void getEtiquetteInfo() {
		// 普通post请求的处理
		Map<String, String> params = new HashMap<>();
		// Both requests on this screen send the same pair: the user id passed through
		// MD5.GetMD5Code as the token, plus the raw id.
		params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));
		params.put("user_id", DuoJiaoApp.mID);
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.app.example/apiService.asmx/Eti03_GetEtiquetteInfo",
				params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				AtyUtils.i("获取个人资料", response);
				EtiquetteInfo info = JSON.parseObject(response, EtiquetteInfo.class);
				// Only a code of 200 with a non-empty data list is used, and only its first
				// element; any other reply is ignored without a message.
				if (info.code == 200 && info.data != null && info.data.size() > 0) {
					data1 = info.data.get(0);
					if (data1.model != null) {
						setData(data1);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				AtyUtils.i("获取个人资料", error.toString());
				AtyUtils.showShort(mActivity, "获取个人资料失败，请稍后再试！", false);
			}
		}));
	
	}
	
	/**
	 * 显示获取的礼仪资料
	 * @param data1
	 */
	private void setData(EtiquetteInfo.DataBean data1) {
		if (data1 != null) {
			List<ImageListBean> imgList = data1.imgList;
			// Stored photos are added to the picker grid by their server paths, so they appear
			// next to any photos picked later.
			if (imgList != null && imgList.size() > 0) {
			        ArrayList<String> photos = new ArrayList<String>();
			        for (int i = 0; i < imgList.size(); i++) {
			            photos.add(imgList.get(i).img_path);
                }
                mPhotoPickerGridView.addPhotos(photos);
            }

			EtiquetteInfo.DataBean.UserBean user = data1.model;
			if (user != null) {
				tv_name.setText(user.nick_name);
				DuoJiaoApp.imageLoader.loadImage(user.avatar, iv_avatar, R.drawable.user_info_avatar_default, new LoadingBitmapListener() {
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
						iv_avatar.setImageResource(R.drawable.user_info_avatar_default);
					}
				});
				// In this record sex is a string, so "1" shows 男 and "2" shows 女; any other value
				// leaves the sex field as it was.
				if (user.sex.equals("1")) {
					tv_sex.setText("男");
				}else if(user.sex.equals("2")){
					tv_sex.setText("女");
				}

				tv_city.setText(user.city_name);
				et_height.setText(user.height);
				et_weight.setText(user.weight);
				et_bust.setText(user.bust);
				et_waist.setText(user.waist);
				et_hipline.setText(user.hipline);
				et_skill_name.setText(user.skill_name);
				// The ids arrive as strings and are parsed, so they are sent back unchanged unless
				// the user picks a new city.
				province_id = Integer.parseInt(user.province_id);
				city_id = Integer.parseInt(user.city_id);
				sexiD = user.sex;
			}
			L.i("videoList", data1.videoList.size()+"././././");
			// Each cover loads asynchronously, so the thumbnails are appended in the order their
			// loads finish, not in list order.
			for (final VideoListBean picBean : data1.videoList) {
                // 加载视频封面图
                ImageLoader.getInstance().loadImage(picBean.thumb_path, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ToastUtils.showToast(mActivity, "获取图片失败");
                        // A cover that fails to load is replaced by the default image in the
                        // thumbnail list, but nothing is added to the base64 or path lists.
                        Bimp.videoBmp.add(BitmapFactory.decodeResource(getResources(), R.drawable.default_img));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        Bimp.videoBmp.add(bitmap);
                        // A loaded cover is kept three ways: as a bitmap for display, as base64
                        // for submission, and as a saved local file whose path is used for
                        // playback.
                        String imgToBase64 = AtyUtils.imgToBase64(bitmap);
                        VideoImgBase64.add(imgToBase64);
                        String saveBitmap = PotoCast.saveBitmap(mActivity, bitmap);
                        videoPathList.add(saveBitmap);

                        adapter1.notifyDataSetChanged();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }
		}
	}
	
	/**
	 * 获取个人信息
	 */
	private void getUserInfo() {
		// Without a connection no request is sent, and the network prompt from ZmNetUtils is shown
		// instead.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取个人资料，请稍后...");
			// 普通post请求的处理
			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.app.example/apiService.asmx/Common06_GetUserInfo",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取个人资料", response);
					UserInfo info = JSON.parseObject(response, UserInfo.class);
					if (info.code == 200 && info.data != null && info.data.size() > 0) {
						data = info.data.get(0);
						if (data.user != null) {
							// The fresh user record is saved locally before the form is filled
							// from it.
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
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
	private void setData(UserInfo.DataBean data) {
		if (data != null) {
			UserInfo.DataBean.UserBean user = data.user;
			if (user != null) {
				tv_name.setText(user.nick_name);
				DuoJiaoApp.imageLoader.loadImage(user.avatar, iv_avatar, R.drawable.user_info_avatar_default, new LoadingBitmapListener() {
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
						iv_avatar.setImageResource(R.drawable.user_info_avatar_default);
					}
				});
				// In this record sex is an int, so it is converted to the "1"/"2" string form used
				// for submission.
				if (user.sex == 1) {
					tv_sex.setText("男");
					sexiD = "1";
				}else if(user.sex == 2){
					tv_sex.setText("女");
					sexiD = "2";
				}
				// Only the city id is taken from the user record. The province id and the city
				// text keep their previous values until the etiquette record or the city dialog
				// sets them.
				city_id = user.city_id;
			}

		}
	}
	
	
	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// Both picker callbacks end in the Bitmap overload, so a new avatar updates the image view
		// and base64Img together.
		getImageBitmap(imageBitmap);
	}
	
	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		iv_avatar.setImageBitmap(imageBitmap);
		base64Img = bitmapToBase64(imageBitmap);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the photo picker. Each path is logged, downscaled into bitmaps, and
        // then added to the grid that supplies img_base64.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null) { // 图片多选器返回
            List<String> photos = PicturePickerUtils.obtainResult(getContentResolver(), data);
            for(int i = 0; i < photos.size(); i++){
            	L.i("photos", photos.get(i)+"");
            }
            for(int i = 0;i < photos.size(); i++){
            	Bitmap smallBitmap = ImageSizeUtil.getSmallBitmap(photos.get(i));
            	bitmaps.add(smallBitmap);
            }
            mPhotoPickerGridView.addPhotos((ArrayList<String>) photos);
        }
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
        	// For request code 2, type 1 means a recorded video. It saves the cover path used by
        	// the player and adds the video path. The frame taken from the file is stored only
        	// when extraction succeeds.
        	int type = data.getIntExtra("type", 0);
        	if (type == 1) {
        		video_path_img = data.getStringExtra("video_path_img");
                String videoPath= data.getStringExtra("video_path");
                videoPathList.add(videoPath);
                L.i("videoPath.....", videoPath);
                Bitmap bitmap = createVideoThumbnail(videoPath);
                if (bitmap != null) {
                	String base64Photo1 = PotoCast.bitmapToBase64(bitmap);
                	VideoImgBase64.add(base64Photo1);
                	// The thumbnail is encoded to base64 and decoded back, so the displayed bitmap
                	// and the submitted string come from the same compressed data.
                	Bimp.videoBmp.add(PotoCast.base64ToBitmap(base64Photo1));
                	adapter1.notifyDataSetChanged();
                }
        	}else if(type == 2){
        		data.getStringExtra("image_path");
        	}
        }
	}
	/**
	 * Message 1 carries a video file path in obj. The path is recorded, the whole file is encoded
	 * into videoBase64, and a frame thumbnail is added the same way as for a camera result.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
                System.out.println(msg.obj+"./././");
                String path = (String)msg.obj;
                videoPathList.add(path);
                L.i("path.....", path);
                try {
					// If encoding throws, the trace is printed and videoBase64 keeps its earlier
					// value.
					videoBase64 = AppUtils.encodeBase64File(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
                Bitmap bitmap = createVideoThumbnail(path);
                if (bitmap != null) {
                	String base64Photo1 = PotoCast.bitmapToBase64(bitmap);
                	VideoImgBase64.add(base64Photo1);
                	Bimp.videoBmp.add(PotoCast.base64ToBitmap(base64Photo1));
                	adapter1.notifyDataSetChanged();
                }
				break;
			default:
				break;
			}
		};
	};
	private boolean isEditVideo;
	private String video_path_img;
	
	
	
	// 用MediaMetadataRetriever获取视频的一帧作为缩略图
	private Bitmap createVideoThumbnail(String filePath) {  
	    Bitmap bitmap = null;  
	    File file = new File(filePath);  
	    // A missing path, a directory or a zero-length file returns null, so every caller checks
	    // for null before using the thumbnail.
	    if(file!=null && file.exists()  && !file.isDirectory()  && file.length()!=0){  
	        MediaMetadataRetriever media = new MediaMetadataRetriever();  
	        media.setDataSource(filePath); 
			// With no time argument, MediaMetadataRetriever picks a representative frame itself.
			bitmap = media.getFrameAtTime();  
	    }
	    return bitmap;  
	}
	
	/**
	 * Joins the base64 of each collected bitmap with commas. For example, three bitmaps give
	 * "a,b,c" and an empty list gives "". Each comma is written before an entry except the first.
	 */
	private String getAllImageBase64(){
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i< bitmaps.size();i++){
			if (buffer.length() > 0) {
				buffer.append(",");
			}
			Bitmap bitmap = bitmaps.get(i);
			buffer.append(AppUtils.imgToBase64(bitmap));
		}
		return buffer.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			uploadImg.showDialog();
			break;
		case R.id.tv_city:
			dialogCity.showDialog();
			break;
		case R.id.tv_commit:
			// The checks run top to bottom and stop at the first failure, which shows one message:
			// avatar, city, height, weight, bust, waist, hipline, talent, then photo conversion.
			// Name and sex are not checked.
			if (TextUtils.isEmpty(base64Img)) {
				AtyUtils.showShort(mActivity, "请上传头像", false);
			} else if (TextUtils.isEmpty(tv_city.getText().toString().trim())) {
				ToastUtils.showToast(mActivity, "请选择城市");
			} else if (TextUtils.isEmpty(et_height.getText().toString().trim())) {
				ToastUtils.showToast(mActivity, "请输入身高");
			} else if (TextUtils.isEmpty(et_weight.getText().toString().trim())) {
				ToastUtils.showToast(mActivity, "请输入体重");
			} else if (TextUtils.isEmpty(et_bust.getText().toString().trim())) {
					ToastUtils.showToast(mActivity, "请输入胸围");
			} else if (TextUtils.isEmpty(et_waist.getText().toString().trim())) {
				ToastUtils.showToast(mActivity, "请输入腰围");
			} else if (TextUtils.isEmpty(et_hipline.getText().toString().trim())) {
				ToastUtils.showToast(mActivity, "请输入臀围");
			} else if (TextUtils.isEmpty(et_skill_name.getText().toString().trim())) {
				ToastUtils.showToast(mActivity, "请输入才艺");
			} else if (!mPhotoPickerGridView.isBase64Complete()) {
				ToastUtils.showToast(mActivity, "正在转换照片");
			}else {
				// 注册的网络请求
				Map<String, String> params = new HashMap<>();
				params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));
				params.put("user_id", DuoJiaoApp.mID);
				params.put("avatar", base64Img);
				params.put("nick_name", tv_name.getText().toString());
				params.put("sex", sexiD);
				params.put("province", province_id + "");
				params.put("city", city_id + "");
				params.put("height", et_height.getText().toString().trim());
				params.put("weight", et_weight.getText().toString().trim());
				params.put("bust", et_bust.getText().toString().trim());
				params.put("waist", et_waist.getText().toString().trim());
				params.put("hipline", et_hipline.getText().toString().trim());
				params.put("skill_name", et_skill_name.getText().toString().trim());
                // Photos are joined with "|" by the grid. The loop below joins the video
                // thumbnails the same way, so two thumbnails A and B are sent as "A|B".
                params.put("img_base64", mPhotoPickerGridView.getBase64Photos("|"));
                StringBuffer sbVideoImg = new StringBuffer();
                for(String base64Str : VideoImgBase64){
                    if(sbVideoImg.length() != 0 ) sbVideoImg.append("|");
                    sbVideoImg.append(base64Str);
                }
                params.put("video_base64", sbVideoImg.toString());
				ShowDialog("");
				// The result filter does the real work: it hides the dialog, shows the server
				// message and returns null. The listener callbacks only hide the progress dialog.
				NetUtils.request("http://api.app.example/apiService.asmx/Eti03_AddEtiquette", params, Bean.class, new ResultFilter() {
					
					@Override
					public String handle(String data) {
						L.i("提交返回结果", data);
						dismissDialog();
						JSONObject obj = JSON.parseObject(data);
						// The code is compared as a string. On "200" the activity returns result
						// code 102 to its caller and closes; any other code keeps the form open so
						// the user can retry.
						if (obj.getString("code").equals("200")) {
							ToastUtils.showToast(mActivity, obj.getString("message"));
							Intent i = new Intent();
							setResult(102, i);
							finish();
						}else{
							ToastUtils.showToast(mActivity, obj.getString("message"));
						}
						
						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onFilterError(String result) {
						dismissDialog();
					}

					@Override
					public void onSuccess(List<Bean> obj) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
					}
				});
			}
			break;
		}
	}
	
	@Override
	public void onGetCommonCity(int id1, int id2, String name1, String name2) {
		// The shown name is the province name followed by the city name with no separator, and
		// both ids are replaced together so they always come from the same dialog choice.
		tv_city.setText(name1 + name2);
		province_id = id1;
		city_id = id2;
		L.i("id1+id2", city_id + "./././" + province_id);
	}
}
