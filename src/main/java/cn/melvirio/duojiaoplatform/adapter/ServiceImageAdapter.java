/*
 * Shows a list of image URLs as rows and opens a full-screen gallery on tap. Each tap sends the
 * tapped position as the start page and the whole itemList as a JSON string.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.widget.EaseImageView;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.List;

public class ServiceImageAdapter extends ZmAdapter<String> {

	public ServiceImageAdapter(Context mContext, List<String> itemList) {
		super(mContext, itemList);
	}

	/**
	 * notifyDataSetChanged after each replacement makes the rows rebind to the new URLs.
	 */
	@Override
	public void setList(List<String> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, String t, final int position) {
		EaseImageView iv_dynamic_image = (EaseImageView) zmHolder.getView(R.id.iv_dynamic_image);
		// A null entry gets no image load and no click listener.
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t, iv_dynamic_image);
			iv_dynamic_image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends every image, not just the tapped one, so the viewer starts at position
					// and holds the full list.
					mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
							.putExtra("page", position)
							.putExtra("ImageList", JSON.toJSONString(itemList)));
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_dynamic_image;
	}
}
