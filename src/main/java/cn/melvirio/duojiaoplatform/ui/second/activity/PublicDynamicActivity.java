/*
 * Builds a post from text and up to nine images and submits it. piclis (paths), bitmaps
 * (downscaled images) and the child views of ll_selectpics are parallel lists that share indices.
 * initPhotolist adds one thumbnail and one bitmap for each path, and the removal handler deletes
 * the same index from all three lists. The first photos come from the "photos" extra and more come
 * back from PhotoSelectorActivity. On submit the bitmaps are Base64-encoded and joined with "|";
 * success returns result 102 and closes the screen, and the back key asks for confirmation before
 * leaving.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.ui.second.AppUtils;
import cn.melvirio.duojiaoplatform.ui.second.photoselector.model.PhotoModel;
import cn.melvirio.duojiaoplatform.ui.second.photoselector.ui.PhotoSelectorActivity;
import cn.melvirio.duojiaoplatform.ui.second.utils.ImageSizeUtil;
import cn.melvirio.duojiaoplatform.ui.second.utils.SelectphotoHandler;
import cn.melvirio.duojiaoplatform.utils.L;
import cn.melvirio.duojiaoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布动态
 */
public class PublicDynamicActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request code for results from PhotoSelectorActivity, checked in onActivityResult.
	 */
	private static final int IMAGE_REQUEST_CODE1 = 16;
    private static final int CAPTURE_REQUEST_CODE1 = 32;
    private TextView tv_commit;
	private EditText et_content;
	private LinearLayout ll_selectpics;
    private View iv_addpic;
    /**
     * The list from the launching intent, read once in initData.
     */
    protected List<PhotoModel> photos;
    /**
     * The nine-image limit is always counted on this list.
     */
    private List<String> piclis=new ArrayList<String>();
    /**
     * Index i must match piclis index i and the i-th thumbnail view, because removal and upload
     * both rely on that order.
     */
    private List<Bitmap> bitmaps=new ArrayList<Bitmap>();
    /**
     * Every batch returned by the picker is added here.
     */
    private List<PhotoModel> selected;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_publish_dynamic);
		((TextView)findViewById(R.id.title)).setText("发布动态");
	}

	@Override
	public void initViews() {
	    selected = new ArrayList<PhotoModel>();
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		et_content=(EditText) findViewById(R.id.et_content);
		ll_selectpics=(LinearLayout) findViewById(R.id.ll_selectpics);
		iv_addpic=(View) findViewById(R.id.iv_addpic);
		tv_commit.setOnClickListener(this);
		iv_addpic.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (piclis.size() >= 9) {
                    MyUtils.showToast(mActivity, "最多选择9张图片");
                } else {
                    // 选择图片
                    Intent intent = new Intent(mActivity, PhotoSelectorActivity.class);
                    // Asks only for the slots left: with 4 images already chosen the picker allows
                    // 5.
                    intent.putExtra("key_max", 9 - piclis.size());
                    Bundle b=new Bundle();
                    // "from" is "2" here, while PersonnelCenterActivity's album branch sends "1".
                    b.putString("from", "2");
                    intent.putExtras(b);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, IMAGE_REQUEST_CODE1);
                }
            }
        });
		// A static handler that receives the path to remove in msg.obj; it replaces any handler
		// set earlier.
		SelectphotoHandler.handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String path = (String) msg.obj;
                // Finds the first index whose path matches; if none matches, n stays -1 and
                // nothing is removed.
                int n=-1;
                for (int i = 0; i < piclis.size(); i++) {
                    if(piclis.get(i).equals(path)){
                        n= i;
                        break;
                    }
                }
                if(n!=-1){
                    // The same index is removed from the views, the bitmaps and the paths so the
                    // three lists stay aligned.
                    ll_selectpics.removeViewAt(n);
                    bitmaps.remove(n);
                    piclis.remove(n);
                }
                // After a removal the count is under 9 again, so the add button is shown.
                if(piclis.size()<9){
                    iv_addpic.setVisibility(View.VISIBLE);
                }
            }
        };
	}

	@Override
	public void initData() {
		// Needs a "photos" extra holding a serializable list of PhotoModel, as
		// PersonnelCenterActivity sends.
		photos = (List<PhotoModel>) getIntent().getExtras().getSerializable("photos");
		L.i("photos",photos.size()+"././");
		for (int i = 0; i < photos.size(); i++) {
		    L.i("image_path",photos.get(i).getOriginalPath());
		    piclis.add(photos.get(i).getOriginalPath());
        }
		// Both lists are still empty here, so each path gets exactly one thumbnail.
		initPhotolist();
	}
	
	
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            // BUTTON1 is the first button, "确定", set in onKeyDown; "取消" falls through, and the
            // dialog just closes.
            case AlertDialog.BUTTON1:// 确定
                PublicDynamicActivity.this.finish();
                break;
            }
        }
    };

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			commitData();
			break;

		default:
			break;
		}
	}

	
	private void commitData() {
	    // Whitespace-only text is rejected; images are optional and give an empty "img_src".
	    if(TextUtils.isEmpty(et_content.getText().toString().trim())){
	         ToastUtils.showToast(mActivity, "请输入内容");
	    }else{
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));
	        params.put("user_id", DuoJiaoApp.mID);
	        params.put("content",et_content.getText().toString().trim());
	        // Uploads the downscaled bitmaps made by ImageSizeUtil, not the original files.
	        params.put("img_src", getAllImageBase64());
	        // Always empty, because this screen posts images only.
	        params.put("video_url", "");
	        ShowDialog("");
	        NetUtils.request("http://api.platform.example/apiService.asmx/Eti14_AddDynamic",
	                params,
	                Bean.class,
	                new ResultFilter() {

	                    @Override
	                    public String handle(String json) {
	                        L.i("提交返回结果",json);
	                        dismissDialog();
	                        JSONObject obj = JSON.parseObject(json);
	                        // On "200" it shows the server message, sets result 102 and closes.
	                        // Any other code shows the message and keeps the screen open so the
	                        // user can submit again.
	                        if (obj.getString("code").equals("200")) {
	                            ToastUtils.showToast(mActivity, obj.getString("message"));
	                            Intent intent=new Intent();
	                            // Result 102 reaches a caller only if that caller used
	                            // startActivityForResult; PersonnelCenterActivity uses
	                            // startActivity.
	                            setResult(102, intent);   
	                            finish();
	                        } else {
	                            ToastUtils.showToast(mActivity, obj.getString("message"));
	                        }
	                        return null;
	                    }
	                },
	                new ResultListener<Bean>() {

	                    @Override
	                    public void onFilterError(String result) {
	                        dismissDialog();
	                    }
	                    @Override
	                    public void onSuccess(List<Bean> temp) {
	                        dismissDialog();
	                    }

	                    @Override
	                    public void onError(VolleyError error) {
	                        dismissDialog();
	                    }
	                });
	    }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any non-null data for this request code is treated as a
        // picker result.
        if (requestCode == IMAGE_REQUEST_CODE1 && data != null) {
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            selected.addAll(photos);
            // Views and bitmaps are cleared but piclis is kept, so initPhotolist rebuilds
            // everything from the full path list: 2 old paths plus 3 new ones gives 5 thumbnails.
            ll_selectpics.removeAllViews();
            bitmaps.clear();
            for (int i = 0; i < photos.size(); i++) {
                piclis.add(photos.get(i).getOriginalPath());
            }
            initPhotolist();
        } else {
            return;
        }
    }
    /**
     * Appends one view and one bitmap for each path, so ll_selectpics and bitmaps must be empty
     * when this is called.
     */
    private void initPhotolist() {
        if(piclis.size()>=9){
            iv_addpic.setVisibility(View.GONE);
        }else{
            iv_addpic.setVisibility(View.VISIBLE);
        }
        if (piclis.size() > 0) {
            for (int i = 0; i < piclis.size(); i++) {
                // Kept final so each click listener opens its own image.
                final String path = piclis.get(i);
                ImageView imageView = getImageView(path);
                ll_selectpics.addView(imageView);
                // Read after addView, when LinearLayout has given the view its own
                // LinearLayout.LayoutParams; before adding there are none to cast.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Each thumbnail is an 80 dp square with a 10 dp gap on its right.
                lp.width = lp.height = MyUtils.dip2px(mActivity, 80);
                lp.rightMargin = MyUtils.dip2px(mActivity, 10);
                imageView.setLayoutParams(lp);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, WatchPhotoActivity.class).putExtra("path", path));
                    }
                });
            }
        }
    }

    /**
     * 获取图片imageview
     * 
     * @param imgPath
     * @return
     */
    private ImageView getImageView(String imgPath) {
        // Adds the bitmap to bitmaps as a side effect, in the same order as the views are added.
        Bitmap bitmap = ImageSizeUtil.getSmallBitmap(imgPath);
        bitmaps.add(bitmap);
        ImageView iv_img = new ImageView(mActivity);
        iv_img.setScaleType(ScaleType.CENTER_CROP);
        iv_img.setImageBitmap(bitmap);
        return iv_img;
    }

    /**
     * 图片转base64，多张图片同时上传用“|”分割
     * 
     * @return
     */
    private String getAllImageBase64() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bitmaps.size(); i++) {
            // The separator comes before every image but the first: three images give "a|b|c", and
            // none give "".
            if (sb.length() > 0) {
                sb.append("|");
            }
            Bitmap bitmap = bitmaps.get(i);
            sb.append(AppUtils.imgToBase64(bitmap));
        }
        return sb.toString();
    }
    
   @Override
   public boolean onKeyDown(final int keyCode, KeyEvent event) {
            // Returns false for every key, and the back key only shows the dialog; the screen
            // closes only through the "确定" button in listener.
            if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键弹出退出确认
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle("系统提示");
                dialog.setMessage("确定要退出编辑吗");
                dialog.setButton("确定", listener);
                dialog.setButton2("取消", listener);
                dialog.show();
            }
        return false;
    }
}
