package cn.melvirio.duojiaoplatform.ui.second.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 后台取网络视频的一帧作封面，取到后设置给ImageView
 */
public class CreateVideoThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

	private ImageView imageView;
	private String url;
	private int width, height;

	public CreateVideoThumbnailTask(ImageView imageView, String url, int width, int height) {
		this.imageView = imageView;
		this.url = url;
		this.width = width;
		this.height = height;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(url, new HashMap<String, String>());
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			// 取不到帧时不设置封面
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
		if (bitmap != null && width > 0 && height > 0) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
