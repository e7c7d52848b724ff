package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.EtiquettePersonalBean;

import java.util.List;

/**
 * 礼仪人才主页的照片横条
 */
public class GridViewAdapter extends ZmAdapter<EtiquettePersonalBean.Images> {

	public GridViewAdapter(Context mContext, List<EtiquettePersonalBean.Images> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void init(ZmHolder holder, EtiquettePersonalBean.Images t, int position) {
		DuoJiaoApp.imageLoader.loadImage(t.thumb_path, (ImageView) holder.getView(R.id.ItemImage), R.drawable.default_img);
	}

	@Override
	public int setLayout() {
		return R.layout.grid_item;
	}
}
