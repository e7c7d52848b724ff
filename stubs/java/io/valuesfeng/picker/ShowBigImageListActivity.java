// Small working replacement for the photo picker's ShowBigImageListActivity (io.valuesfeng.picker): shows the
// images of the extra "ImageList" (a JSON array of urls or paths) one a page, opening at the extra "page";
// a tap closes it.
package io.valuesfeng.picker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ShowBigImageListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json = getIntent().getStringExtra("ImageList");
		List<String> list = null;
		try {
			list = json == null ? null : JSON.parseArray(json, String.class);
		} catch (RuntimeException e) {
			list = null;
		}
		final List<String> images = list != null ? list : new ArrayList<String>();
		int page = getIntent().getIntExtra("page", 0);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		final TextView tv_page = new TextView(this);
		tv_page.setTextColor(Color.WHITE);
		tv_page.setPadding(0, 0, 0, 48);
		root.addView(tv_page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);

		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ShowBigImageListActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				Glide.with(ShowBigImageListActivity.this).load(images.get(position)).into(iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tv_page.setText((position + 1) + "/" + images.size());
			}
		});
		if (page >= 0 && page < images.size()) {
			pager.setCurrentItem(page, false);
		}
		tv_page.setText(images.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + images.size());
	}
}
