package cn.melvirio.duojiaoplatform.adapter.shopping;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.AdBean;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import java.util.List;

/**
 * 广告轮播：每页一张广告图，带链接的广告点击后用浏览器打开
 */
public class AdAdapter extends PagerAdapter {
	private Context ctx;
	private List<AdBean> ads;

	public AdAdapter(Context ctx, List<AdBean> ads) {
		this.ctx = ctx;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads == null ? 0 : ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final AdBean ad = ads.get(position);
		ImageView iv = new ImageView(ctx);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		DuoJiaoApp.imageLoader.loadImage(ad.imageSrc, iv);
		if (!TextUtils.isEmpty(ad.ad_data_url) && ctx instanceof Activity) {
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AtyUtils.openBrowser((Activity) ctx, ad.ad_data_url);
				}
			});
		}
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
