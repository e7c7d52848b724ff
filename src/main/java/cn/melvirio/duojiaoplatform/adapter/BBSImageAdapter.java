/*
 * Binds a forum post's image thumbnails from a list of image URLs. A tap opens one of two screens.
 * When clickable is true it opens the article details for the id given at construction. Otherwise
 * it opens a full-size viewer at the tapped position, with the whole list passed as a JSON string.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSArticleDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.widget.EaseImageView;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.List;

public class BBSImageAdapter extends ZmAdapter<String> {

	/**
	 * True sends every tap to the article details for id instead of to the image viewer.
	 */
	private boolean clickable;
	private String id;

	public BBSImageAdapter(Context mContext, List<String> itemList, boolean clickable, String id) {
		super(mContext, itemList);
		this.clickable = clickable;
		this.id = id;
	}

	@Override
	public void setList(List<String> list) {
		// The list is replaced and notifyDataSetChanged follows so the grid redraws.
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final String t, final int position) {
		EaseImageView iv_dynamic_image = (EaseImageView) zmHolder.getView(R.id.iv_dynamic_image);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t, iv_dynamic_image);
			iv_dynamic_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (clickable) {
						mContext.startActivity(new Intent(mContext, BBSArticleDetailsActivity.class).putExtra("id", id));
					} else {
						// page is the tapped index, e.g. with three images, tapping the second
						// opens the viewer at page 1 of the serialized list.
						mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class).putExtra("page", position).putExtra("ImageList", JSON.toJSONString(itemList)));
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_dynamic_image;
	}
}
