/*
 * Binds Store entries into rows with an image, title, subtitle, address and five star icons, and
 * opens the store's detail screen when a row is tapped. As in the other MyBaseAdapter subclasses,
 * initItemView finds the views once per row and initItemData refills them for each position.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Store;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.VillageStoreDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VillageStoreListAdapter extends MyBaseAdapter<Store> {

	public VillageStoreListAdapter(Context ctx, List<Store> datas) {
		super(ctx, datas);
	}

	@Override
	public StoreViewHolder createViewHolder() {
		return new StoreViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		StoreViewHolder gvh = (StoreViewHolder) vh;
		gvh.iv_lisimg = (ImageView) convertView.findViewById(R.id.iv_lisimg);
		gvh.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
		gvh.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
		gvh.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
		gvh.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
		gvh.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
		gvh.tv_lisname = (TextView) convertView.findViewById(R.id.tv_lisname);
		gvh.tv_listsecondtittle = (TextView) convertView.findViewById(R.id.tv_listsecondtittle);
		gvh.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		final Store StoreIn = datas.get(position);
		StoreViewHolder gvh = (StoreViewHolder) vh;
		// The image view's tag holds the URL last requested for it. A recycled row showing the
		// same URL skips the reload, while a new or different URL is stored and handed to
		// Universal Image Loader. Any tag set on this view must be a String for the cast to work.
		if (gvh.iv_lisimg.getTag() == null || !((String) gvh.iv_lisimg.getTag()).equals(StoreIn.imgUrl)) {
			gvh.iv_lisimg.setTag(StoreIn.imgUrl);
			ImageLoader.getInstance().displayImage(StoreIn.imgUrl, gvh.iv_lisimg);
		}
		gvh.tv_lisname.setText(StoreIn.title);
		gvh.tv_listsecondtittle.setText(StoreIn.subhead);
		gvh.tv_location.setText(StoreIn.address);
		gvh.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the store's id and title; the listener is replaced on each bind so it
				// refers to this position's store.
				ctx.startActivity(new Intent(ctx, VillageStoreDetailActivity.class).putExtra("id", StoreIn.id).putExtra("title", StoreIn.title));
			}
		});
		// All five stars are reset to star_full first, because a recycled row may still carry
		// icons from another store.
		gvh.iv_star1.setImageResource(R.drawable.star_full);
		gvh.iv_star2.setImageResource(R.drawable.star_full);
		gvh.iv_star3.setImageResource(R.drawable.star_full);
		gvh.iv_star4.setImageResource(R.drawable.star_full);
		gvh.iv_star5.setImageResource(R.drawable.star_full);
		
		// Star n then switches to starempty_dark when score exceeds n-1. A score of 3 changes
		// stars 1 to 3 and leaves 4 and 5 as star_full, and a score of 0 or less changes none.
		if (StoreIn.score > 0) {
			gvh.iv_star1.setImageResource(R.drawable.starempty_dark);
		}
		if (StoreIn.score > 1) {
			gvh.iv_star2.setImageResource(R.drawable.starempty_dark);
		}
		if (StoreIn.score > 2) {
			gvh.iv_star3.setImageResource(R.drawable.starempty_dark);
		}
		if (StoreIn.score > 3) {
			gvh.iv_star4.setImageResource(R.drawable.starempty_dark);
		}
		if (StoreIn.score > 4) {
			gvh.iv_star5.setImageResource(R.drawable.starempty_dark);
		}
		
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_storelist3, null);
	}

	class StoreViewHolder extends BaseViewHolder {
		public ImageView iv_lisimg;
		ImageView iv_star1;
		ImageView iv_star2;
		ImageView iv_star3;
		ImageView iv_star4;
		ImageView iv_star5;
		public TextView tv_lisname;
		public TextView tv_listsecondtittle;
		public TextView tv_location;
	}
}
