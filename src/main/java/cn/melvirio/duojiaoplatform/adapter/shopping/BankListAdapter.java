/*
 * Lists banks from TypeBean entries using MyBaseAdapter's hooks. Each inflated row's views are
 * found once into a BankViewHolder, and each bind writes the bean's type and name into the name
 * view.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.TypeBean;

import java.util.List;

public class BankListAdapter extends MyBaseAdapter<TypeBean> {
	
	public BankListAdapter(Context ctx, List<TypeBean> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new BankViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		BankViewHolder bvh = (BankViewHolder) vh;
		bvh.iv_bankicon = (ImageView) convertView.findViewById(R.id.iv_bankicon);
		bvh.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		BankViewHolder bvh = (BankViewHolder) vh;
		TypeBean bank = datas.get(position);
		// Type "1" and name "X" show "1、X"; a null field appears as "null" through string
		// concatenation.
		bvh.tv_bankname.setText(bank.type + "、" + bank.name);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_banklit, null);
	}
	
	/**
	 * Keeps the views initItemView finds once per inflated row.
	 */
	class BankViewHolder extends BaseViewHolder {
		ImageView iv_bankicon;
		TextView tv_bankname;
	}
}
