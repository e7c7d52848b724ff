/*
 * Shows the second-level categories as rows, each holding a title and a nested grid of its
 * third-level items. The grid is driven by a MainCate3Adapter, and `isChoosed` is passed down to
 * decide what tapping those items does.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Cate2;

import java.util.List;

public class MainCate2Adapter extends MyBaseAdapter<Cate2> {

	/**
	 * Passed to each nested grid adapter when it is created.
	 */
	private boolean isChoosed;
	
	public MainCate2Adapter(Context ctx, List<Cate2> datas, boolean isChoosed) {
		super(ctx, datas);
		this.isChoosed = isChoosed;
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new Cate2ViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		Cate2ViewHolder cvh = (Cate2ViewHolder) vh;
		cvh.tv_cate2 = (TextView) convertView.findViewById(R.id.tv_cate2);
		cvh.gv_catelist = (GridView) convertView.findViewById(R.id.gv_catelist);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		Cate2ViewHolder cvh = (Cate2ViewHolder) vh;
		Cate2 cate2 = datas.get(position);
		cvh.tv_cate2.setText(cate2.title);
		// The grid's tag caches its adapter. The first bind creates one; a recycled row reuses it
		// and swaps in the new row's list. Any other kind of tag is replaced with a fresh adapter.
		// A reused adapter keeps the `isChoosed` value it was built with, which here always equals
		// this adapter's field.
		if (cvh.gv_catelist.getTag() == null) {
			MainCate3Adapter adapter = new MainCate3Adapter(ctx, cate2.cateList, isChoosed);
			cvh.gv_catelist.setAdapter(adapter);
			cvh.gv_catelist.setTag(adapter);
		} else if (cvh.gv_catelist.getTag() instanceof MainCate3Adapter) {
			MainCate3Adapter ada = (MainCate3Adapter) cvh.gv_catelist.getTag();
			ada.setData(cate2.cateList);
			ada.notifyDataSetChanged();
		} else {
			MainCate3Adapter adapter = new MainCate3Adapter(ctx, cate2.cateList, isChoosed);
			cvh.gv_catelist.setAdapter(adapter);
			cvh.gv_catelist.setTag(adapter);
		}
		
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.lisitem_cate2, null);
	}

	class Cate2ViewHolder extends BaseViewHolder {
		TextView tv_cate2;
		GridView gv_catelist;
	}
}
