/*
 * Shows a grid of City items, each cell a griditem_town view whose tv_navigation text is the
 * city's name. initItemView caches that TextView in the holder before initItemData sets it.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.City;

import java.util.List;

public class TownsAdapter extends MyBaseAdapter<City> {

	public TownsAdapter(Context ctx, List<City> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new TownViewHolder();
	}

	class TownViewHolder extends BaseViewHolder {
		TextView tv_navigation;
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		TownViewHolder tvh = (TownViewHolder) vh;
		tvh.tv_navigation = (TextView) convertView.findViewById(R.id.tv_navigation);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		TownViewHolder tvh = (TownViewHolder) vh;
		// Only the text is rebound, so a recycled cell simply shows the new city's name.
		tvh.tv_navigation.setText(datas.get(position).name);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.griditem_town, null);
	}

}
