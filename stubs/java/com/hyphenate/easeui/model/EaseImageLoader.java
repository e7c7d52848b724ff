// Stand-in for easeui's EaseImageLoader: the image loader the app supplies (chat/MyEaseImageLoader, on Glide).
package com.hyphenate.easeui.model;

import android.widget.ImageView;

public interface EaseImageLoader {

	void loadImage(String url, ImageView iv);

	void loadImage(String url, ImageView iv, int defaultImg);

	void loadImage(Integer resourceId, ImageView iv);

	void loadImage(Integer resourceId, ImageView iv, int defaultImg);
}
