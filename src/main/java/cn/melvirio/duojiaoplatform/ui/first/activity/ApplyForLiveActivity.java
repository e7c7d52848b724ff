/*
 * Lets the user fill in and submit a live-streaming application: avatar, nickname, sex, city,
 * skill, up to eight photos, one video and a signature. Unless the state extra is 0, initData
 * fetches the user's earlier application and setData prefills the form, downloading the saved
 * video to external storage. The avatar and video are kept as Base64 strings in base64Img and
 * base64Video, which are filled asynchronously from the image callbacks, onActivityResult and
 * background threads, while the photo grid converts its own photos. applyForLive refuses to submit
 * until every field is filled and each conversion has finished, then posts everything in one form
 * request and finishes with RESULT_OK on code 200.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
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
import cn.melvirio.duojiaoplatform.bean.UserApplyInfo;
import cn.melvirio.duojiaoplatform.dialog.AddDynamicTypeDialog;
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
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.LocalVideoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjt2325.cameralibrary.ui.JCameraViewActivity;
import com.hyphenate.easeui.widget.EaseImageView;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请直播
 */
public class ApplyForLiveActivity extends DuoJiaoImageActivity implements View.OnClickListener,
        UserCityWheelDialog.OnGetCommonCityListener {

    /**
     * Set from the "state" extra in initTitlebar, or -1 if the extra is absent; initData only
     * compares it with 0.
     */
    private int state;

    private PhotoPickerGridView mPhotoPickerGridView;
    /**
     * Glide-backed loader for the photo grid thumbnails, given default_img for all three arguments
     * of init.
     */
    private ZmImageLoader imageLoader;
    private LinearLayout ll_user_info_avatar;
    private EaseImageView iv_user_info_avatar;
    private EditText et_user_info_name;
    private RadioButton rb_user_info_man, rb_user_info_woman;
    private TextView tv_user_info_city;
    private EditText et_user_info_specialty;
    private ImageView iv_user_info_video_add, iv_user_info_video_del;
    private EditText et_user_info_content;
    private TextView tv_user_info_confirm;
    /**
     * City wheel picker; its selection arrives through onGetCommonCity because this activity
     * registers itself as the listener.
     */
    private UserCityWheelDialog dialogCity;

    @Override
    public BaseTitlebar initTitlebar() {
        state = getIntent().getIntExtra("state", -1);
        return new DefaultTitlebar.Builder(this)
                .setTitle("申请直播")
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_apply_for_live);
    }

    @Override
    public void initViews() {
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        imageLoader = ImageLoaderGlide.getInstance(MyUtils.getContext());
        imageLoader.init(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img);
        initPhotoGridView();
        ll_user_info_avatar = (LinearLayout) findViewById(R.id.ll_user_info_avatar);
        ll_user_info_avatar.setOnClickListener(this);
        iv_user_info_avatar = (EaseImageView) findViewById(R.id.iv_user_info_avatar);
        iv_user_info_avatar.setShapeType(1);
        iv_user_info_avatar.setOnClickListener(this);
        et_user_info_name = (EditText) findViewById(R.id.et_user_info_name);
        rb_user_info_man = (RadioButton) findViewById(R.id.rb_user_info_man);
        rb_user_info_woman = (RadioButton) findViewById(R.id.rb_user_info_woman);
        tv_user_info_city = (TextView) findViewById(R.id.tv_user_info_city);
        tv_user_info_city.setOnClickListener(this);
        et_user_info_specialty = (EditText) findViewById(R.id.et_user_info_specialty);
        iv_user_info_video_add = (ImageView) findViewById(R.id.iv_user_info_video_add);
        iv_user_info_video_add.setOnClickListener(this);
        iv_user_info_video_del = (ImageView) findViewById(R.id.iv_user_info_video_del);
        iv_user_info_video_del.setOnClickListener(this);
        et_user_info_content = (EditText) findViewById(R.id.et_user_info_content);
        tv_user_info_confirm = (TextView) findViewById(R.id.tv_user_info_confirm);
        tv_user_info_confirm.setOnClickListener(this);

        dialogCity = new UserCityWheelDialog(mActivity);
        dialogCity.setOnGetCommonCityListener(this);
    }

    // 初始化图片选择器
    private void initPhotoGridView() {
        // At most eight photos can be picked, which matches the eight columns set below.
        int size = 8;
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        mPhotoPickerGridView.setMax(size);
        // Lays the grid out as one horizontal row: each column is a quarter of the screen width
        // minus 48dp, so four cells fit on screen, and the row is made wide enough for all eight.
        // On a 1080px screen where 48dp is 144px and 12dp is 36px: widthSize is 936, perWidth is
        // 234, allSize is 270, and the row width is 270 * 8 = 2160px.
        int widthSize = AtyUtils.getScreenWidth(mActivity) - MyUtils.dip2px(mActivity, 48);
        int allSize = widthSize / 4 + MyUtils.dip2px(mActivity, 12);
        int screenWidth = allSize * size;
        int perWidth = widthSize / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mPhotoPickerGridView.setLayoutParams(params);
        mPhotoPickerGridView.setColumnWidth(perWidth);
        mPhotoPickerGridView.setHorizontalSpacing(MyUtils.dip2px(mActivity, 8));
        mPhotoPickerGridView.setStretchMode(GridView.NO_STRETCH);
        mPhotoPickerGridView.setNumColumns(size);

        mPhotoPickerGridView.setDefaultAddRes(R.drawable.user_info_images_default);
        // Adapter the grid uses to draw thumbnails and to start the picker; getRequestCode returns
        // 1, which is the code onActivityResult answers by adding the picked photos to this grid.
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
            private static final long serialVersionUID = 1L;

            @Override
            public void loadImage(String path, ImageView iv) {
                imageLoader.loadImage(path, iv);
            }

            @Override
            public void deletePic() {

            }

            @Override
            public int getRequestCode() {
                return 1;
            }

            @Override
            public int getLayoutId() {
                return 0;
            }
        });
    }

    @Override
    public void initData() {
        // With state 0 nothing is fetched and the form starts empty; any other value, including
        // the -1 default, loads the stored application.
        if (state == 0) {
            return;
        }

        // Returns early after handing off to ZmNetUtils.setNetworkConnect, so no progress dialog
        // or request is started.
        if (!ZmNetUtils.isNetworkConnect(mActivity)) {
            ZmNetUtils.setNetworkConnect(mActivity);
            return;
        }
        ShowDialog("正在获取认证资料，请稍后...");
        Map<String, String> params = new HashMap<>();
        // The token is the MD5 of the user id and is sent with the plain id; applyForLive sends
        // the same pair.
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        String url = "http://api.liveapp.example/LiveService.asmx/Live09_GetApplyInfo";
        ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dismissDialog();
                AtyUtils.i("认证资料", response);
                // Only code 200 with a non-empty data list prefills the form, and only from the
                // first entry; other codes are dropped without a message.
                UserApplyInfo userApplyInfo = JSON.parseObject(response, UserApplyInfo.class);
                if (userApplyInfo.code == 200) {
                    if (userApplyInfo.data != null && userApplyInfo.data.size() > 0) {
                        setData(userApplyInfo.data.get(0));
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the progress dialog closes and the form stays as it was.
                dismissDialog();
                AtyUtils.i("认证资料", error.toString());
                AtyUtils.showShort(mActivity, "获取认证资料失败，请稍后再试！", false);
            }
        }));
    }

    /**
     * Copies one stored application into the form. Text fields are set directly; the avatar,
     * photos and video are loaded asynchronously and end up as the Base64 values that applyForLive
     * requires.
     */
    private void setData(UserApplyInfo.DataBean user) {
        if (user == null) {
            return;
        }
        // When the avatar bitmap arrives it is encoded into base64Img, so an unchanged avatar can
        // be resubmitted without picking it again; if loading fails, base64Img stays empty and
        // submission asks for an avatar.
        DuoJiaoApp.imageLoader.loadImage(user.avatar, iv_user_info_avatar,
                R.drawable.user_info_avatar_default, new LoadingBitmapListener() {

                    @Override
                    public void loadingBitmapSuccess(Bitmap loadedImage) {
                        if (loadedImage != null) {
                            base64Img = bitmapToBase64(loadedImage);
                        }
                    }

                    @Override
                    public void loadingBitmapFailed() {

                    }
                });
        et_user_info_name.setText(user.nick_name);
        // Sex codes 1 and 2 map to the two radio buttons, the same codes applyForLive sends; any
        // other value leaves both unchecked.
        if (user.sex == 1) {
            rb_user_info_man.setChecked(true);
        } else if (user.sex == 2) {
            rb_user_info_woman.setChecked(true);
        }
        tv_user_info_city.setText(user.city_name);
        et_user_info_specialty.setText(user.skill);
        et_user_info_content.setText(user.info);

        if (user.imgList != null && user.imgList.size() > 0) {
            ArrayList<String> photos = new ArrayList<String>();
            for (int i = 0; i < user.imgList.size(); i++) {
                photos.add(user.imgList.get(i).img_path);
            }
            // The stored image paths go into the grid like picked photos; applyForLive later
            // relies on the grid's isBase64Complete and getBase64Photos for them as well.
            mPhotoPickerGridView.addPhotos(photos);
        }

        // 视频
        if (user.videoList != null && user.videoList.size() > 0) {
            // Only the first stored video is used. It is downloaded to a file named with the
            // current time in milliseconds, and videoPath points at that file right away, before
            // the download finishes.
            String url = user.videoList.get(0).img_path;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DuoJiaoPlatform/DownLoad/Video/";
            File dir = new File(path);
            // mkdirs also creates any missing parent folders of the download directory.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            videoPath = path + "thvideo" + System.currentTimeMillis() + ".mp4";
            downloadVideo(url, videoPath);
        }
    }

    /**
     * Written only by the download thread, and read in its finally block to choose between
     * encoding the file and clearing videoPath.
     */
    private boolean isDownloadSuccess;

    /**
     * Streams the URL to the given file on a new thread, then either encodes it through
     * videoToBase64 or, after any exception, clears videoPath on the UI thread. Nothing happens
     * unless external storage is mounted.
     */
    private void downloadVideo(final String downloadUrl, final String path) {
        isDownloadSuccess = false;
        // 开启线程下载视频
        new Thread(new Runnable() {
            public void run() {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        URL url = new URL(downloadUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        int length = conn.getContentLength();
                        Log.i("下载文件", length + "");
                        // 开始下载视频
                        byte[] buffer = new byte[1024];
                        // The file is written in 1KB chunks and flushed after each one; the
                        // content length is only logged, not checked against the bytes received.
                        OutputStream os = new FileOutputStream(path);
                        while (true) {
                            int len = is.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            os.write(buffer, 0, len);
                            os.flush();
                        }
                        os.close();
                        is.close();
                        conn.disconnect();
                        isDownloadSuccess = true;
                        AtyUtils.i("下载文件", "下载完成");
                    } catch (Exception e) {
                        e.printStackTrace();
                        isDownloadSuccess = false;
                        AtyUtils.i("下载文件", e.toString());
                    } finally {
                        if (isDownloadSuccess) {
                            // videoToBase64 posts its work to the UI thread, so it can be called
                            // from this worker thread.
                            videoToBase64();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // videoPath is cleared only if it still names this download;
                                    // if the user picked another video in the meantime, that
                                    // choice is kept.
                                    if (path.equals(videoPath)) {
                                        videoPath = "";
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Request code 1 comes from the photo grid's picker, 4 from LocalVideoActivity and 2 from
     * JCameraViewActivity; each is handled only with RESULT_OK and a non-null intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            List<String> photos = PicturePickerUtils.obtainResult(getContentResolver(), data);
            mPhotoPickerGridView.addPhotos((ArrayList<String>) photos);
        }
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            // The extras give the cover image, the duration (0 if missing) and the file path;
            // videoToBase64 then shows the thumbnail and starts encoding.
            video_path_img = data.getStringExtra("video_path_img");
            dur = data.getIntExtra("video_duration", 0);
            videoPath = data.getStringExtra("video_path");
            videoToBase64();
        }
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            int type = data.getIntExtra("type", 0);
            // From the camera, only type 1 carries a video, and it is handled exactly like a local
            // video.
            if (type == 1) {
                video_path_img = data.getStringExtra("video_path_img");
                dur = data.getIntExtra("video_duration", 0);
                videoPath = data.getStringExtra("video_path");
                videoToBase64();
            } else if (type == 2) {
                data.getStringExtra("image_path");
            }
        }
    }

    /**
     * Base64 of the video at videoPath. It is emptied whenever a new encoding starts or the video
     * is deleted, so an empty value makes applyForLive report that the conversion is still
     * running.
     */
    private String base64Video;
    private String video_path_img;// 选择的视频预览图片
    private long dur;// 选择的视频的长度
    private String videoPath;// 选择的视频保存路径

    // 视频转base64
    private void videoToBase64() {
        // On the UI thread this shows a thumbnail and the delete button, copies videoPath into
        // path, and then reads and encodes the whole file on a new thread. The result is stored
        // only if videoPath still equals path, so a slower encode of an older video cannot
        // overwrite a newer choice or a deletion.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                    if (thumbBitmap != null) {
                        iv_user_info_video_add.setImageBitmap(thumbBitmap);
                    }
                    iv_user_info_video_del.setVisibility(View.VISIBLE);
                    final String path = videoPath;
                    base64Video = "";
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File file = new File(path);
                                FileInputStream inputFile = new FileInputStream(file);
                                byte[] buffer = new byte[(int) file.length()];
                                inputFile.read(buffer);
                                inputFile.close();
                                final String encoded = Base64.encodeToString(buffer, Base64.DEFAULT);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (path.equals(videoPath)) {
                                            base64Video = encoded;
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dismissDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info_avatar:
            case R.id.iv_user_info_avatar:
                // The avatar row and the avatar image both open the uploadImg dialog inherited
                // from DuoJiaoImageActivity.
                uploadImg.showDialog();
                break;
            case R.id.tv_user_info_city:
                dialogCity.showDialog();
                break;
            case R.id.iv_user_info_video_add:
                // With no video yet, the tap opens the source chooser: the camera with request
                // code 2, or a local video with code 4 and a seconds extra of 60. With a video, it
                // opens the player with the local path and cover.
                if (TextUtils.isEmpty(videoPath)) {
                    new AddDynamicTypeDialog(mActivity).showTypeDialog(new AddDynamicTypeDialog.AddDynamicTypeListener() {

                        @Override
                        public void getVideo() {

                        }

                        @Override
                        public void getPhoto() {
                            startActivityForResult(
                                    new Intent(mActivity, JCameraViewActivity.class).putExtra("state",
                                            258), 2);
                        }

                        @Override
                        public void getLocalVideo() {
                            startActivityForResult(
                                    new Intent(mActivity, LocalVideoActivity.class).putExtra("seconds", 60),
                                    4);
                        }
                    });
                } else {
                    startActivity(new Intent(this, ShowVideoPlayerActivity.class)
                            .putExtra("video_url", videoPath)
                            .putExtra("video_cover", video_path_img));
                }
                break;
            case R.id.iv_user_info_video_del:
                // Deleting resets videoPath and base64Video together, so an encode still running
                // for the old file is discarded by the path check in videoToBase64.
                if (!TextUtils.isEmpty(videoPath)) {
                    videoPath = "";
                    base64Video = "";
                    iv_user_info_video_del.setVisibility(View.INVISIBLE);
                    iv_user_info_video_add.setImageResource(R.drawable.user_info_images_default);
                }
                break;
            case R.id.tv_user_info_confirm:
                applyForLive();
                break;
        }
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        getImageBitmap(imageBitmap);
    }

    /**
     * Both image callbacks end here: the avatar is shown and re-encoded, replacing any avatar
     * Base64 that came from the prefill.
     */
    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
        iv_user_info_avatar.setImageBitmap(imageBitmap);
        base64Img = bitmapToBase64(imageBitmap);
    }

    @Override
    public void onGetCommonCity(int provinceId, int cityId, int districtId, String provinceName,
                                String cityName, String districtName) {
        // The shown city is the province, city and district names joined without separators, and
        // applyForLive sends this text as the city; the ids are not kept. String.valueOf turns a
        // null province name into the text "null".
        tv_user_info_city.setText(new StringBuilder(String.valueOf(provinceName)).append(cityName)
                                          .append(districtName).toString());
    }

    /**
     * Base64 of the avatar, set from the prefill download or from a newly picked image;
     * applyForLive will not submit without it.
     */
    private String base64Img;

    /**
     * Checks run in form order and stop at the first gap with a toast, so only one message shows
     * per tap. Photos and video are each checked twice, first that they are present and then that
     * their conversion has finished; while a conversion runs, the user is told to wait and must
     * tap again.
     */
    private void applyForLive() {
        if (TextUtils.isEmpty(base64Img)) {
            AtyUtils.showShort(mActivity, "请上传头像", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_user_info_name)) {
            AtyUtils.showShort(mActivity, "请输入昵称", false);
            return;
        }
        if (!rb_user_info_man.isChecked() && !rb_user_info_woman.isChecked()) {
            AtyUtils.showShort(mActivity, "请选择性别", false);
            return;
        }
        if (AtyUtils.isTextEmpty(tv_user_info_city)) {
            AtyUtils.showShort(mActivity, "请选择所在城市", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_user_info_specialty)) {
            AtyUtils.showShort(mActivity, "请输入特长", false);
            return;
        }
        if (mPhotoPickerGridView.getPhotoSize() == 0) {
            AtyUtils.showShort(mActivity, "请上传照片", false);
            return;
        }
        if (!mPhotoPickerGridView.isBase64Complete()) {
            AtyUtils.showShort(mActivity, "正在转换照片", false);
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            AtyUtils.showShort(mActivity, "请上传视频", false);
            return;
        }
        if (TextUtils.isEmpty(base64Video)) {
            AtyUtils.showShort(mActivity, "正在转换视频", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_user_info_content)) {
            AtyUtils.showShort(mActivity, "请输入签名", false);
            return;
        }
        if (!ZmNetUtils.isNetworkConnect(mActivity)) {
            ZmNetUtils.setNetworkConnect(mActivity);
            return;
        }
        ShowDialog("正在申请直播，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        params.put("avatar", base64Img);
        params.put("nick_name", AtyUtils.getText(et_user_info_name));
        if (rb_user_info_man.isChecked()) {
            params.put("sex", "1");
        } else if (rb_user_info_woman.isChecked()) {
            params.put("sex", "2");
        } else {
            params.put("sex", "0");
        }
        params.put("city", AtyUtils.getText(tv_user_info_city));
        params.put("skill", AtyUtils.getText(et_user_info_specialty));
        params.put("info", AtyUtils.getText(et_user_info_content));
        // The photos' Base64 strings are joined by a vertical bar into a single parameter.
        params.put("img_base64", mPhotoPickerGridView.getBase64Photos("|"));
        params.put("video_base64", base64Video);
        String url = "http://api.liveapp.example/LiveService.asmx/Live03_ApplyLive";
        ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                AtyUtils.i("申请直播", response);
                // The server's message is always shown; only code 200 sets RESULT_OK and closes
                // the screen.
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
                AtyUtils.i("申请直播", error.toString());
                AtyUtils.showShort(mActivity, "申请直播失败，请稍后再试！", false);
            }
        }));
    }

}
