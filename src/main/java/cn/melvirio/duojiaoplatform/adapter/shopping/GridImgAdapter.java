/*
 * Shows up to six picked images in a grid, followed by an "add picture" cell while there are fewer
 * than six. Tapping an image starts WatchPhotoActivityNative for result with request code 21,
 * passing the image path and type "1". Tapping the add cell calls selectWorkCard only when the
 * context is AddMyGoodsActivity and does nothing otherwise.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.ImageBean;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.WatchPhotoActivityNative;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.AddMyGoodsActivity;

import java.util.List;

public class GridImgAdapter extends MyBaseAdapter<ImageBean> {
	public GridImgAdapter(Context ctx, List<ImageBean> datas) {
		super(ctx, datas);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.justimg11, null);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new ImageViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		ImageViewHolder ivh = (ImageViewHolder) vh;
		ivh.iv_img = (ImageView) convertView;
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		ImageViewHolder ivh = (ImageViewHolder) vh;
		// the extra trailing cell is the "add picture" button
		if (position == getCount() - 1 && datas.size() < getCount()) {
			ivh.iv_img.setImageResource(R.drawable.addgoodspic);
			ivh.iv_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ctx instanceof AddMyGoodsActivity) {
						AddMyGoodsActivity fillAct = (AddMyGoodsActivity) ctx;
						fillAct.selectWorkCard();
					}
				}

			});
		} else {
			final ImageBean imageBean = datas.get(position);
			ivh.iv_img.setImageBitmap(imageBean.bitmap);
			ivh.iv_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast requires the adapter to be created with an Activity context.
					Activity fillAct = (Activity) ctx;
					fillAct.startActivityForResult(
							new Intent(fillAct, WatchPhotoActivityNative.class).putExtra("path", imageBean.path).putExtra("type", "1"),
							21);
				}
			});
		}

	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public int getCount() {
		// Adds one cell for the add button while there are fewer than six images, and adds none at
		// six or more.
		return super.getCount() < 6 ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public int getItemViewType(int position) {
		// The last position reports type 1, whether it holds the add cell or, at six images, an
		// image.
		if (position == getCount() - 1) {
			return 1;
		}
		return 0;
	}

	class ImageViewHolder extends BaseViewHolder {
		ImageView iv_img;
	}
}
