/*
 * Feeds a ViewPager with banner pages, one per BannerList entry, each a full-size image with a
 * centred play icon. instantiateItem builds a page, adds it to the container and returns that same
 * layout as the page key. That is why isViewFromObject compares by identity and destroyItem
 * removes the key as a view. rc_type decides both whether the icon shows and what a tap does.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.BannerList;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdAdapter2 extends PagerAdapter {
	List<BannerList> ads;
	Context ctx;
	String title;

	public AdAdapter2(Context ctx, List<BannerList> ads, String title) {
		this.ads = ads;
		this.ctx = ctx;
		this.title = title;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key returned by instantiateItem is the page layout itself, so it can be removed
		// directly.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final BannerList ad = ads.get(position);
		RelativeLayout rl = new RelativeLayout(ctx);
		ImageView iv = new ImageView(ctx);
		// FIT_XY stretches the banner to fill the page whatever its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(ad.thumb_path, iv);
		rl.addView(iv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		ImageView logo = new ImageView(ctx);
		logo.setImageResource(R.drawable.play_start_center);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl.addView(logo, params);
		// 视频或VR链接时显示播放图标
		if (TextUtils.equals(ad.rc_type, "2") || TextUtils.equals(ad.rc_type, "3")) {
			logo.setVisibility(View.VISIBLE);
		} else {
			logo.setVisibility(View.GONE);
		}
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// rc_type "2" plays original_path with thumb_path as cover. "3" opens getVrUrl in
				// a browser and casts ctx to Activity, so such banners need an Activity context.
				// Other types do nothing when tapped.
				if (TextUtils.equals(ad.rc_type, "2")) {// 普通视频点播
					ctx.startActivity(new Intent(ctx, ShowVideoPlayerActivity.class)
							.putExtra("video_url", ad.original_path).putExtra("video_cover", ad.thumb_path));
				}
				if (TextUtils.equals(ad.rc_type, "3")) {
					AtyUtils.openBrowser((Activity) ctx, ad.getVrUrl());
				}
			}
		});

		container.addView(rl);
		return rl;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// The page count equals the list size, so the pager does not wrap, and a null list fails
		// here.
		return ads.size();
	}
}
