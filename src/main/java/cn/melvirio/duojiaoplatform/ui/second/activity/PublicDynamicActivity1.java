/*
 * Lets the user post a dynamic with a chosen video. The video path arrives in the launching
 * Intent, is encoded into a Base64 string and shown as a thumbnail, and tapping commit sends that
 * string with the typed text to the server. Tapping the thumbnail opens VideoPlayerActivity on the
 * same local path. The base class must call onCreateThisActivity, initViews and initData in that
 * order, since initData writes into the ImageView that initViews finds. On a success code the
 * screen returns result 102 and closes, and the back key asks for confirmation before leaving.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.ui.second.AppUtils;
import cn.melvirio.duojiaoplatform.utils.L;
import cn.melvirio.duojiaoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频选择完毕
 * 
 */

public class PublicDynamicActivity1 extends BaseActivity implements View.OnClickListener {

	private ImageView imageview;
	private TextView tv_commit;
	private EditText et_content;
	/**
	 * Starts empty and stays empty if encoding in initData throws, so the upload then sends an
	 * empty video_url.
	 */
	private String videoBase64 = "";
	private String path;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_publish_dynamic1);
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("发布动态");
	}

	@Override
	public void initViews() {
		imageview = (ImageView) this.findViewById(R.id.imageview);
		tv_commit = (TextView) this.findViewById(R.id.tv_commit);
		et_content = (EditText) this.findViewById(R.id.et_content);

		tv_commit.setOnClickListener(this);
		imageview.setOnClickListener(this);
	}

	@Override
	public void initData() {
		path = getIntent().getStringExtra("path");
		try {
			// The file is encoded once here rather than on commit, so the string is ready before
			// the user presses it. An exception is only printed, and the thumbnail is still
			// attempted.
			videoBase64 = AppUtils.encodeBase64File(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bitmap = createVideoThumbnail(path);

		// Without a thumbnail the ImageView keeps whatever the layout gave it, and a tap still
		// opens the player.
		if (bitmap != null) {
			imageview.setImageBitmap(bitmap);
		}

	}

	/***
	 * 获取视频的第一帧作为缩略图
	 * 
	 * @param videoPath
	 *            视频的路径
	 * @return 视频缩略图，文件不存在、是目录或为空时返回null
	 */

	private Bitmap createVideoThumbnail(String videoPath) {
		Bitmap bitmap = null;
		File file = new File(videoPath);
		if (file != null && file.exists()) {
			if (file.isDirectory() || file.length() == 0) {
				return null;
			} else {
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				media.setDataSource(videoPath);
				bitmap = media.getFrameAtTime();
			}
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// 上传数据
			commitData();

			break;

		case R.id.imageview:
			// No isUrlVideo extra is passed, so the player reads it as false for this local path.
			Intent intent = new Intent(mActivity, VideoPlayerActivity.class);
			intent.putExtra("url", path);
			intent.putExtra("title", "播放本地视频");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void commitData() {
		// Content is checked after trimming, so text made only of spaces counts as empty and
		// nothing is sent.
		if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
			ToastUtils.showToast(mActivity, "请输入内容");
		} else {
			// 开始上传数据
				Map<String, String> params = new HashMap<String, String>();
				// The token is MD5.GetMD5Code of DuoJiaoApp.mID, the same id that is sent as
				// user_id.
				params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));
				params.put("user_id", DuoJiaoApp.mID);
				params.put("content",et_content.getText().toString().trim());
				params.put("video_url", videoBase64);
				// This screen sends no pictures, so img_src is always empty.
				params.put("img_src", "");
				ShowDialog("");
				NetUtils.request("http://api.platform.example/apiService.asmx/Eti14_AddDynamic", params, Bean.class, new ResultFilter() {

					@Override
					public String handle(String result) {
						L.i("提交返回结果", result);
						dismissDialog();
						// The raw reply is judged here rather than in onSuccess. Code "200" shows
						// the server message, sets result 102 and closes the screen. Any other
						// code shows the message and leaves the screen open so the user can try
						// again.
						JSONObject jsonObject = JSON.parseObject(result);
						if (jsonObject.getString("code").equals("200")) {
							ToastUtils.showToast(mActivity, jsonObject.getString("message"));
							Intent intent = new Intent();
							setResult(102, intent);
							finish();

						} else {
							ToastUtils.showToast(mActivity, jsonObject.getString("message"));
						}

						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onSuccess(List<Bean> list) {
						// Every callback also dismisses the loading dialog, so it closes whichever
						// way the request ends.
						dismissDialog();
					}

					@Override
					public void onFilterError(String result) {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted, and both dialog buttons share the listener below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			// 设置对话框标题
			isExit.setTitle("系统提示");
			// 设置对话框消息
			isExit.setMessage("确定要退出编辑吗");
			// 添加选择按钮并注册监听
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			// 显示对话框
			isExit.show();

		}
		return false;

	}

	// 监听对话框里面的button点击事件
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		// Positive finishes the activity. Negative does nothing here, and the dialog closes
		// itself.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "确认"按钮关闭当前页面
				finish();
				break;
			case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
				break;
			default:
				break;
			}
		}
	};

}
