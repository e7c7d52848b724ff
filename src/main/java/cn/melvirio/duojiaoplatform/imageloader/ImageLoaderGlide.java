package cn.melvirio.duojiaoplatform.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import cn.melvirio.duojiaoplatform.R;

/**
 * 用Glide加载图片
 */
public class ImageLoaderGlide implements ZmImageLoader {

	private static ImageLoaderGlide instance;

	private final Context context;
	private int loadingRes, failRes, emptyRes;

	private ImageLoaderGlide(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ZmImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderGlide(context);
		}
		return instance;
	}

	@Override
	public void init(int loadingRes, int failRes, int emptyRes) {
		this.loadingRes = loadingRes;
		this.failRes = failRes;
		this.emptyRes = emptyRes;
	}

	@Override
	public void loadImage(String url, ImageView iv) {
		load(url, iv, loadingRes, failRes, emptyRes, null);
	}

	@Override
	public void loadImage(String url, ImageView iv, int defRes) {
		load(url, iv, defRes, defRes, defRes, null);
	}

	@Override
	public void loadImage(String url, ImageView iv, int defRes, LoadingBitmapListener listener) {
		load(url, iv, defRes, defRes, defRes, listener);
	}

	@Override
	public void loadImage(String url, ImageView iv, LoadingBitmapListener listener) {
		load(url, iv, loadingRes, failRes, emptyRes, listener);
	}

	private void load(String url, ImageView iv, int loading, int fail, int empty,
			final LoadingBitmapListener listener) {
		if (iv == null) {
			return;
		}
		BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(url).asBitmap().dontAnimate();
		if (loading != 0) {
			builder = builder.placeholder(loading);
		}
		if (fail != 0) {
			builder = builder.error(fail);
		}
		if (empty != 0) {
			builder = builder.fallback(empty);
		}
		final ImageView view = iv;
		builder.into(new BitmapImageViewTarget(iv) {
			// 当前的 Glide 请求跟着 view 放在 R.id.image_loader_request 标记上；普通 tag 列表项自己用来记已加载的图片地址
			@Override
			public void setRequest(Request request) {
				view.setTag(R.id.image_loader_request, request);
			}

			@Override
			public Request getRequest() {
				return (Request) view.getTag(R.id.image_loader_request);
			}

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				super.onResourceReady(resource, glideAnimation);
				if (listener != null) {
					listener.loadingBitmapSuccess(resource);
				}
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				if (listener != null) {
					listener.loadingBitmapFailed();
				}
			}
		});
	}
}
