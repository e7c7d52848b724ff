package cn.melvirio.duojiaoplatform.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图适配器：页面就是调用方准备好的 ImageView
 */
public class ZmImageAdapter extends PagerAdapter {

	private List<ImageView> imageList;

	public ZmImageAdapter(List<ImageView> imageList) {
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = imageList.get(position);
		// 同一个 ImageView 可能还挂在旧的父布局上（例如刷新前的轮播）
		if (iv.getParent() instanceof ViewGroup) {
			((ViewGroup) iv.getParent()).removeView(iv);
		}
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
