/*
 * Shows goods two per row: list row r covers goods 2r and 2r+1. initItemView fills the holder from
 * the view built by getItemView, and initItemData reads those fields, so it must run after it to
 * set each half's image, title, price and sales count. Each ImageView's tag holds the URL it last
 * loaded, so a recycled row skips reloading the same picture. Tapping a half opens
 * GoodsDetailActivity with that item's id as the "id" extra.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreGoodsAdapter extends MyBaseAdapter<GoodsIn> {

	public StoreGoodsAdapter(Context ctx, List<GoodsIn> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new GoodsAdaViewHolder();
	}

	// Two goods per row
	@Override
	public int getCount() {
		if (datas == null) {
			return super.getCount();
		} else {
			// Rows are the goods count divided by two, rounded up: 5 goods give 5/2 + 1 = 3 rows,
			// the last holding only a left item, while 4 goods give 2 rows.
			return datas.size() % 2 == 0 ? datas.size() / 2 : datas.size() / 2 + 1;
		}
	}

	class GoodsAdaViewHolder extends BaseViewHolder {
		LinearLayout ll_rightlayout;
		LinearLayout ll_leftgoods;
		ImageView iv_leftgoodsimg;
		ImageView iv_rightgoodsimg;
		TextView iv_leftgoodsname;
		TextView iv_rightgoodsname;
		TextView iv_leftgoodsprice;
		TextView iv_rightgoodsprice;
		TextView iv_salesnum2;
		TextView iv_salesnum1;
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		GoodsAdaViewHolder gvh = (GoodsAdaViewHolder) vh;
		gvh.ll_rightlayout = (LinearLayout) convertView.findViewById(R.id.ll_rightlayout);
		gvh.ll_leftgoods = (LinearLayout) convertView.findViewById(R.id.ll_leftgoods);
		gvh.iv_leftgoodsimg = (ImageView) convertView.findViewById(R.id.iv_leftgoodsimg);
		gvh.iv_rightgoodsimg = (ImageView) convertView.findViewById(R.id.iv_rightgoodsimg);
		gvh.iv_leftgoodsname = (TextView) convertView.findViewById(R.id.iv_leftgoodsname);
		gvh.iv_rightgoodsname = (TextView) convertView.findViewById(R.id.iv_rightgoodsname);
		gvh.iv_leftgoodsprice = (TextView) convertView.findViewById(R.id.iv_leftgoodsprice);
		gvh.iv_rightgoodsprice = (TextView) convertView.findViewById(R.id.iv_rightgoodsprice);
		gvh.iv_salesnum2 = (TextView) convertView.findViewById(R.id.iv_salesnum2);
		gvh.iv_salesnum1 = (TextView) convertView.findViewById(R.id.iv_salesnum1);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int Gvposition) {
		final GoodsAdaViewHolder gvh = (GoodsAdaViewHolder) vh;
		int leftPoistion = Gvposition * 2;
		final GoodsIn leftGoods = datas.get(leftPoistion);
		// An empty URL clears both the picture and the tag, so a later URL on this recycled view
		// counts as new. Otherwise the load runs only when the tag differs, and the tag is set
		// first so the next bind can compare against it.
		if (TextUtils.isEmpty(leftGoods.imgUrl)) {
			gvh.iv_leftgoodsimg.setImageBitmap(null);
			gvh.iv_leftgoodsimg.setTag(null);
		} else {
			if (gvh.iv_leftgoodsimg.getTag() == null
					|| !((String) gvh.iv_leftgoodsimg.getTag()).equals(leftGoods.imgUrl)) {
				gvh.iv_leftgoodsimg.setTag(leftGoods.imgUrl);
				ImageLoader.getInstance().displayImage(leftGoods.imgUrl, gvh.iv_leftgoodsimg);
			}
		}
		gvh.iv_leftgoodsname.setText(leftGoods.title);
		gvh.iv_leftgoodsprice.setText("\uffe5" + leftGoods.price);
		gvh.ll_leftgoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ctx.startActivity(new Intent(ctx, GoodsDetailActivity.class).putExtra("id", leftGoods.id));
			}
		});

		gvh.iv_salesnum1.setText("销量："+leftGoods.sales_num);

		int rightPoisition = Gvposition * 2 + 1;
		// With an odd count the last row's right index equals the list size: for 5 goods, row 2
		// gives index 5. The right half is then hidden instead of read out of range.
		if (rightPoisition == datas.size()) {
			// INVISIBLE rather than GONE keeps the half's space in the row. The listener is
			// removed so no handler from an earlier binding of this recycled view stays attached.
			gvh.ll_rightlayout.setVisibility(View.INVISIBLE);
			gvh.ll_rightlayout.setOnClickListener(null);
		} else {
			final GoodsIn rightGoods = datas.get(rightPoisition);
			// An item flagged empty is treated like a missing one; only the right half checks this
			// flag.
			if (rightGoods.empty) {
				gvh.ll_rightlayout.setVisibility(View.INVISIBLE);
				gvh.ll_rightlayout.setOnClickListener(null);
			} else {
				// Visibility must be reset here because an earlier binding may have hidden this
				// recycled row.
				gvh.ll_rightlayout.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(rightGoods.imgUrl)) {
					gvh.iv_rightgoodsimg.setTag(null);
					gvh.iv_rightgoodsimg.setImageBitmap(null);
				} else {
					if (gvh.iv_rightgoodsimg.getTag() == null
							|| !((String) gvh.iv_rightgoodsimg.getTag()).equals(rightGoods.imgUrl)) {
						gvh.iv_rightgoodsimg.setTag(rightGoods.imgUrl);
						ImageLoader.getInstance().displayImage(rightGoods.imgUrl, gvh.iv_rightgoodsimg);
					}
				}
				gvh.iv_rightgoodsname.setText(rightGoods.title);
				gvh.iv_rightgoodsprice.setText("\uffe5" + rightGoods.price);
				gvh.iv_salesnum2.setText("销量："+rightGoods.sales_num);
				gvh.ll_rightlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ctx.startActivity(new Intent(ctx, GoodsDetailActivity.class).putExtra("id", rightGoods.id));
					}
				});
			}
		}
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_goodsgrid2, null);
	}
}
