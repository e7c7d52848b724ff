package cn.melvirio.duojiaoplatform.imageloader;

import android.graphics.Bitmap;

/**
 * 图片加载结果（图片已设置到ImageView之后回调）
 */
public interface LoadingBitmapListener {

	void loadingBitmapSuccess(Bitmap bitmap);

	void loadingBitmapFailed();
}
