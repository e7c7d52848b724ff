/*
 * Inflates the listitem_mygoodslist layout for each GoodsIn. The holder has no fields and both
 * bind methods are empty, so every row shows only the layout's fixed content.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;

import java.util.List;

public class MyGoodsAdapter extends MyBaseAdapter<GoodsIn> {

	
	public MyGoodsAdapter(Context ctx, List<GoodsIn> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new MyyGoodsViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		MyyGoodsViewHolder holder = (MyyGoodsViewHolder) vh;
		
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		MyyGoodsViewHolder holder = (MyyGoodsViewHolder) vh;
		
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_mygoodslist, null);
	}

	/**
	 * Declares no views, so nothing item-specific is bound.
	 */
	class MyyGoodsViewHolder extends BaseViewHolder {
		
	}
}
