package cn.melvirio.duojiaoplatform.imageloader;

import android.widget.ImageView;

/**
 * 图片加载接口
 */
public interface ZmImageLoader {

	/**
	 * 默认图：加载中、失败、地址为空
	 */
	void init(int loadingRes, int failRes, int emptyRes);

	void loadImage(String url, ImageView iv);

	/**
	 * defRes为加载中、失败、地址为空时的图
	 */
	void loadImage(String url, ImageView iv, int defRes);

	void loadImage(String url, ImageView iv, int defRes, LoadingBitmapListener listener);

	void loadImage(String url, ImageView iv, LoadingBitmapListener listener);
}
