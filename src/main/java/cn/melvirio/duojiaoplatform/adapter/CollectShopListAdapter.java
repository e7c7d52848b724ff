/*
 * Binds a user's collected shops, showing each shop's image and name from shop_img and shop_name.
 * It shares its layout and view ids with ChooseShopAdapter and only displays data.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.CollectShopList.DataBean;

import java.util.List;

public class CollectShopListAdapter extends ZmAdapter<DataBean> {

	public CollectShopListAdapter(Context mContext, List<DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		// Replacing the list is followed by notifyDataSetChanged so the rows redraw.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, DataBean t, int position) {
		ImageView iv_collect_shop_img = (ImageView) zmHolder.getView(R.id.iv_collect_shop_img);
		TextView tv_collect_shop_title = (TextView) zmHolder.getView(R.id.tv_collect_shop_title);
		// A null item skips binding, so the reused row views keep their previous content.
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.shop_img, iv_collect_shop_img);
			tv_collect_shop_title.setText(t.shop_name);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_collect_shop_list;
	}
}
