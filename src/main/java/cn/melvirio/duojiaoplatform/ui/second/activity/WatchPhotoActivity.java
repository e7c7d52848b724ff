/*
 * Shows one picture from the path in the launching Intent and lets the user drop it from a
 * selection. Delete posts message 101 carrying the path to SelectphotoHandler.handler when one is
 * set, and always closes the screen. The bitmap is recycled on destroy.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.second.utils.SelectphotoHandler;
import cn.melvirio.duojiaoplatform.utils.ImageSizeUtil;
import cn.melvirio.duojiaoplatform.widget.photo.PhotoView;

public class WatchPhotoActivity extends BaseActivity implements View.OnClickListener {
	private PhotoView photoCount;
	private String path;
	private Bitmap bitmap;
	private TextView tv_delete;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_watch_photo);
	}

	@Override
	public void initViews() {
		Intent intent = this.getIntent();
		path = intent.getStringExtra("path");

		photoCount = (PhotoView) this.findViewById(R.id.photoCount);
		tv_delete = (TextView) this.findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		if (!TextUtils.isEmpty(path)) {
			// The bitmap is requested within 1000 by 1000 bounds. An empty path skips this and
			// leaves the view blank.
			bitmap = ImageSizeUtil.getSmallBitmap(path, 1000, 1000);
			photoCount.setImageBitmap(bitmap);
		}
		intent.getStringExtra("type");
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			// The view is cleared before recycle so that it never draws a recycled bitmap.
			photoCount.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	/* 点击事件处理 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_delete:
			if (SelectphotoHandler.handler != null) {
				Message m = Message.obtain();
				m.what = 101;
				m.obj = path;
				SelectphotoHandler.handler.sendMessage(m);
			}
			finish();
			break;

		default:
			break;
		}
	}

}
