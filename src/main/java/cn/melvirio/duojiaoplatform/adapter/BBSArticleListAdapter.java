/*
 * Binds each forum article to a row showing the author's avatar and name, the title, an optional
 * image grid, the time, and like and comment counts. Tapping the row opens the article's detail
 * screen. The image grid gets a new BBSImageAdapter on every bind, built from the article's image
 * paths and id.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.BBSArticleList;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSArticleDetailsActivity;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.List;

public class BBSArticleListAdapter extends ZmAdapter<BBSArticleList.DataBean> {

	public BBSArticleListAdapter(Context mContext, List<BBSArticleList.DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<BBSArticleList.DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final BBSArticleList.DataBean t, int position) {
		EaseImageView iv_bbs_avatar = zmHolder.getView(R.id.iv_bbs_avatar);
		TextView tv_bbs_name = zmHolder.getView(R.id.tv_bbs_name);
		TextView tv_bbs_title = zmHolder.getView(R.id.tv_bbs_title);
		NoScrollImageGridView gv_bbs_images = zmHolder.getView(R.id.gv_bbs_images);
		// Hidden by default so a recycled row never keeps an earlier article's images. The branch
		// below shows the grid only when the article has images.
		gv_bbs_images.setVisibility(View.GONE);
		TextView tv_bbs_time = zmHolder.getView(R.id.tv_bbs_time);
		TextView tv_bbs_likes = zmHolder.getView(R.id.tv_bbs_likes);
		TextView tv_bbs_comments = zmHolder.getView(R.id.tv_bbs_comments);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_bbs_avatar, R.drawable.ease_default_avatar);
			tv_bbs_name.setText(t.nick_name);
			tv_bbs_title.setText(t.title);
			if (t.imgList != null && t.imgList.size() > 0) {
				gv_bbs_images.setVisibility(View.VISIBLE);
				List<String> images = new ArrayList<>();
				// Collects only the img_path of each image entry, in list order, for the grid
				// adapter.
				for (int i = 0; i < t.imgList.size(); i++) {
					images.add(t.imgList.get(i).img_path);
				}
				BBSImageAdapter imageAdapter = new BBSImageAdapter(mContext, images, true, t.id + "");
				gv_bbs_images.setAdapter(imageAdapter);
			} else {
				gv_bbs_images.setVisibility(View.GONE);
			}
			tv_bbs_time.setHint(t.add_time);
			tv_bbs_likes.setHint(t.like + "");
			tv_bbs_comments.setHint(t.evaluate + "");
			// Returns false for every touch at an invalid grid position.
			gv_bbs_images.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});
			// The tap target is the ll_bbs_article_list view inside the row, and the article id is
			// sent as a String extra named "id".
			zmHolder.getView(R.id.ll_bbs_article_list).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, BBSArticleDetailsActivity.class).putExtra("id", t.id + ""));
				}
			});

		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_bbs_article_list;
	}

}
