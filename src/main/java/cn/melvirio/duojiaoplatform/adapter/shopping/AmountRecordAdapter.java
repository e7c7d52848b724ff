/*
 * Adapter over AmountRecord items whose rows are the listitem_amountorderlist layout as inflated.
 * Its holder and binding hooks write no record data into them.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.AmountRecord;

import java.util.List;

public class AmountRecordAdapter extends MyBaseAdapter<AmountRecord> {
	
	public AmountRecordAdapter(Context ctx, List<AmountRecord> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return null;
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		
	}

	@Override
	public View getItemView() {
		// Inflating with a null root drops the layout root's own layout params.
		return View.inflate(ctx, R.layout.listitem_amountorderlist, null);
	}

}
