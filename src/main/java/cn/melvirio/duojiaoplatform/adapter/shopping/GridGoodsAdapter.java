/*
 * Binds goods to grid cells that show an image, a title and a price prefixed with a yuan sign.
 * Tapping a cell opens GoodsDetailActivity and passes the goods id as the "id" extra.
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
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridGoodsAdapter extends MyBaseAdapter<GoodsIn> {

	public GridGoodsAdapter(Context ctx, List<GoodsIn> datas) {
		super(ctx, datas);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_gridgoods, null);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new GoodsAdaViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		GoodsAdaViewHolder gvh = (GoodsAdaViewHolder) vh;
		gvh.iv_goodsimg = (ImageView) convertView.findViewById(R.id.iv_goodsimg);
		gvh.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
		gvh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		GoodsAdaViewHolder gvh = (GoodsAdaViewHolder) vh;
		final GoodsIn goods = datas.get(position);
		// The image view's tag holds the URL it last loaded, so a recycled cell only asks
		// ImageLoader for the image again when the URL differs. A null tag, as on a new cell,
		// always triggers a load.
		if (gvh.iv_goodsimg.getTag() == null || !((String) gvh.iv_goodsimg.getTag()).equals(goods.imgUrl)) {
			ImageLoader.getInstance().displayImage(goods.imgUrl, gvh.iv_goodsimg);
			gvh.iv_goodsimg.setTag(goods.imgUrl);
		}
		gvh.tv_goodsname.setText(goods.title);
		gvh.tv_price.setText("￥" + goods.price);
		// The listener is set again on every bind so that a recycled cell opens the goods it now
		// shows rather than the goods it showed before.
		gvh.convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx, GoodsDetailActivity.class).putExtra("id", goods.id));
			}
		});
	}

	class GoodsAdaViewHolder extends BaseViewHolder {
		ImageView iv_goodsimg;
		TextView tv_goodsname;
		TextView tv_price;
	}
}
