/*
 * Shows a local image from the "path" extra in a zoomable PhotoView, decoded by ImageSizeUtil
 * within a 1000×1000 bound. A non-empty "type" extra reveals a delete button, which finishes with
 * result code 33 and returns the path.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.ImageSizeUtil;
import cn.melvirio.duojiaoplatform.widget.photo.PhotoView;

/**
 * 查看本地图片
 *
 */
public class WatchPhotoActivityNative extends DuoJiaoActivity implements View.OnClickListener {
	private PhotoView pv_content;
	private String path;
	private Bitmap bitmap;

	@Override
	public void initContent() {
		setContent(R.layout.activity_watchphoto);
	}
	
	@Override
	public void initViews() {
		Intent intent=getIntent();
		path = intent.getStringExtra("path");
		pv_content = (PhotoView) findViewById(R.id.pv_content);
		if(!TextUtils.isEmpty(path)) {
			bitmap = ImageSizeUtil.getSmallBitmap(path, 1000, 1000);
			pv_content.setImageBitmap(bitmap);
		}
		String type = intent.getStringExtra("type");
		if(!TextUtils.isEmpty(type)) {
			View tv_delete = findViewById(R.id.tv_delete);
			tv_delete.setVisibility(View.VISIBLE);
			tv_delete.setOnClickListener(this);
		}
	}
	
	@Override
	public void initData() {}
	
	@Override
	protected void onDestroy() {
		// The view lets go of the bitmap before recycle, so it never draws a recycled bitmap.
		if (bitmap != null) {
			pv_content.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		setResult(33, new Intent().putExtra("path", path));
		finish();
	}
}
