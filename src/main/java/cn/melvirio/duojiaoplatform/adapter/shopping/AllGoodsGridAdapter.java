/*
 * Fills a goods grid through MyBaseAdapter's hooks. createViewHolder makes a GoodsViewHolder,
 * initItemView looks up its four views in a row inflated by getItemView, and initItemData writes
 * one GoodsIn into them. Tapping a cell opens that item's detail page by id.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllGoodsGridAdapter extends MyBaseAdapter<GoodsIn> {

	public AllGoodsGridAdapter(Context ctx, List<GoodsIn> datas) {
		super(ctx, datas);
	}

	/**
	 * Holds one cell's views so they are looked up once per inflated cell.
	 */
	class GoodsViewHolder extends BaseViewHolder {
		public ImageView iv_leftgoodsimg;
		public TextView tv_leftgoodsname, tv_leftgoodsprice, tv_sales;
	}

	@Override
	public GoodsViewHolder createViewHolder() {
		return new GoodsViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		GoodsViewHolder gvh = (GoodsViewHolder) vh;
		gvh.iv_leftgoodsimg = (ImageView) convertView.findViewById(R.id.iv_leftgoodsimg);
		gvh.tv_leftgoodsname = (TextView) convertView.findViewById(R.id.tv_leftgoodsname);
		gvh.tv_leftgoodsprice = (TextView) convertView.findViewById(R.id.tv_leftgoodsprice);
		gvh.tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		final GoodsIn goodsIn = datas.get(position);
		GoodsViewHolder gvh = (GoodsViewHolder) vh;
		// The tag records which URL this image view last requested, so rebinding the same item
		// skips the reload. A different URL, or no tag yet, stores the new tag and loads it; a
		// null imgUrl stores a null tag, so that item reloads on every bind.
		if (gvh.iv_leftgoodsimg.getTag() == null || !((String) gvh.iv_leftgoodsimg.getTag()).equals(goodsIn.imgUrl)) {
			gvh.iv_leftgoodsimg.setTag(goodsIn.imgUrl);
			ImageLoader.getInstance().displayImage(goodsIn.imgUrl, gvh.iv_leftgoodsimg);
		}
		gvh.tv_leftgoodsname.setText(goodsIn.title);
		// A price of "12.50" shows as "￥ 12.50".
		gvh.tv_leftgoodsprice.setText("￥ " + goodsIn.price);
		// An empty or null sales_num hides the sales line; "30" shows "销量：30".
		if (!TextUtils.isEmpty(goodsIn.sales_num)) {
			gvh.tv_sales.setVisibility(View.VISIBLE);
			gvh.tv_sales.setText("销量：" + goodsIn.sales_num);
		} else {
			gvh.tv_sales.setVisibility(View.GONE);
		}
		// A new listener on each bind replaces the old one, so a recycled cell always opens the
		// item it now shows.
		gvh.convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx, GoodsDetailActivity.class).putExtra("id", goodsIn.id));
			}
		});
	}

	@Override
	public View getItemView() {
		// Inflating with a null root drops the layout root's own layout params.
		return View.inflate(ctx, R.layout.griditem_goodslist, null);
	}
}
