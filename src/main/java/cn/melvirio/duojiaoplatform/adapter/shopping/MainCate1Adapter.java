/*
 * Draws the top-level category list with exactly one selected row and tells the fragment which
 * sub-categories to show. The selected row gets a grey background, a visible marker line and the
 * theme text colour; the others are white with dark text. Clicking an unselected row clears every
 * `isSelect` flag, marks that row and passes its `cateList` to `fragment.changeGoodsCate`. It then
 * redraws the list so the styling follows the flags.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Cate1;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.FifthFragment2;

import java.util.List;

public class MainCate1Adapter extends MyBaseAdapter<Cate1> {

	FifthFragment2 fragment;
	
	public MainCate1Adapter(Context ctx, List<Cate1> datas, FifthFragment2 fragment) {
		super(ctx, datas);
		this.fragment = fragment;
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new Cate1ViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		Cate1ViewHolder cvh = (Cate1ViewHolder) vh;
		cvh.v_line = convertView.findViewById(R.id.v_line);
		cvh.tv_cate1 = (TextView) convertView.findViewById(R.id.tv_cate1);
	}

	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		Cate1ViewHolder cvh = (Cate1ViewHolder) vh;
		Cate1 cate1 = datas.get(position);
		
		// Both branches set every styled property, so a recycled row never keeps another row's
		// look.
		if (cate1.isSelect) {
			cvh.convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
			cvh.v_line.setVisibility(View.VISIBLE);
			cvh.tv_cate1.setTextColor(ContextCompat.getColor(ctx, R.color.colorTheme));
		}else{
			cvh.tv_cate1.setTextColor(Color.parseColor("#333333"));
			// INVISIBLE rather than GONE keeps the row's layout the same width whether or not the
			// line shows.
			cvh.v_line.setVisibility(View.INVISIBLE);
			cvh.convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		cvh.tv_cate1.setText(cate1.title);
		
		cvh.convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking the row that is already selected does nothing, so the fragment is not
				// handed the same list again.
				if (!datas.get(position).isSelect) {
					for (int i = 0; i < datas.size(); i++) {
						datas.get(i).isSelect = false;
					}
					datas.get(position).isSelect = true;
					fragment.changeGoodsCate(datas.get(position).cateList);
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_cate1, null);
	}

	class Cate1ViewHolder extends BaseViewHolder {
		View v_line;
		TextView tv_cate1;
	}
}
