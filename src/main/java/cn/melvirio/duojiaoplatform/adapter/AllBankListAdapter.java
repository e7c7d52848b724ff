/*
 * Binds each bank entry to a row that shows the bank's icon and name, using the list-item layout
 * returned by setLayout. Replacing the list through setList triggers a redraw right away.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.AllBankList;

import java.util.List;

public class AllBankListAdapter extends ZmAdapter<AllBankList.DataBean> {

	public AllBankListAdapter(Context mContext, List<AllBankList.DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<AllBankList.DataBean> itemList) {
		super.setList(itemList);
		// Redraws the attached list as soon as the new items are stored, so callers need no
		// separate refresh call.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, AllBankList.DataBean t, int position) {
		ImageView iv_bankicon = zmHolder.getView(R.id.iv_bankicon);
		TextView tv_bankname = zmHolder.getView(R.id.tv_bankname);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.bank_img, iv_bankicon);
			tv_bankname.setText(t.bank_name);
		}

	}

	@Override
	public int setLayout() {
		return R.layout.listitem_banklit;
	}

}
