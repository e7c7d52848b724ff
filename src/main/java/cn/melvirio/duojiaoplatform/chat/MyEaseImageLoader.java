/*
 * Implements the chat UI's image loading by passing every call to Glide, bound to the context
 * given at construction.
 */
package cn.melvirio.duojiaoplatform.chat;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.model.EaseImageLoader;

/**
 * 用第三方框架实现图片加载功能
 */
public class MyEaseImageLoader implements EaseImageLoader {

	private Context context;

	public MyEaseImageLoader(Context mContext) {
		this.context = mContext;
	}

	@Override
	public void loadImage(String url, ImageView iv) {
		Glide.with(context).load(url).into(iv);
	}

	@Override
	public void loadImage(String url, ImageView iv, int defaultImg) {
		// The default image is applied only as Glide's error placeholder, so it appears when
		// loading fails, not while the image is loading.
		Glide.with(context).load(url).error(defaultImg).into(iv);
	}

	@Override
	public void loadImage(Integer resourceId, ImageView iv) {
		Glide.with(context).load(resourceId).into(iv);
	}

	@Override
	public void loadImage(Integer resourceId, ImageView iv, int defaultImg) {
		Glide.with(context).load(resourceId).error(defaultImg).into(iv);
	}
}
