/*
 * Binds a user's collected goods, showing the product image, title, goods_ct as a hint and the
 * price. It uses the same layout and view ids as ChooseGoodsAdapter but reads the goods_ fields
 * from its own bean.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.CollectGoodsList.DataBean;

import java.util.List;

public class CollectGoodsListAdapter extends ZmAdapter<DataBean> {

	public CollectGoodsListAdapter(Context mContext, List<DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		// notifyDataSetChanged after the swap refreshes the visible rows.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, DataBean t, int position) {
		ImageView iv_collect_goods_img = (ImageView) zmHolder.getView(R.id.iv_collect_goods_img);
		TextView tv_collect_goods_title = (TextView) zmHolder.getView(R.id.tv_collect_goods_title);
		TextView tv_collect_goods_shop = (TextView) zmHolder.getView(R.id.tv_collect_goods_shop);
		TextView tv_collect_goods_price = (TextView) zmHolder.getView(R.id.tv_collect_goods_price);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.goods_img, iv_collect_goods_img);
			tv_collect_goods_title.setText(t.goods_title);
			tv_collect_goods_shop.setHint(t.goods_ct);
			// The price goes through MyUtils.get2Point and gets a yuan sign and a space in front,
			// matching ChooseGoodsAdapter.
			tv_collect_goods_price.setText("¥ " + MyUtils.get2Point(t.goods_price));
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_collect_goods_list;
	}
}
