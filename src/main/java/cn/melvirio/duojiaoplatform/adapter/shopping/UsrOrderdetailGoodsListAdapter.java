/*
 * Shows GoodsIn rows using the listitem_usroreder_goodslist layout, and opens OrderDetailActivity
 * when any row is tapped.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.OrderDetailActivity;

import java.util.List;

public class UsrOrderdetailGoodsListAdapter extends MyBaseAdapter<GoodsIn> {

	public UsrOrderdetailGoodsListAdapter(Context ctx, List<GoodsIn> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new WorkOrderViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		WorkOrderViewHolder wovh = (WorkOrderViewHolder) vh;
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		WorkOrderViewHolder wovh = (WorkOrderViewHolder) vh;
		GoodsIn in = datas.get(position);
		// The listener is set again on every bind because rows are recycled. The Intent carries no
		// extras, so the opened screen receives nothing about the tapped item.
		wovh.convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx, OrderDetailActivity.class));
			}
		});
	}

	@Override
	public View getItemView() {
		// Inflated with a null parent, so the list does not apply the layout's root layout params
		// at inflation time.
		return View.inflate(ctx, R.layout.listitem_usroreder_goodslist, null);
	}

	class WorkOrderViewHolder extends BaseViewHolder {
		TextView tv_orderno;// 订单编号
		TextView tv_order_catename;// 下单的分类
		TextView tv_orderstate;// 联动
		TextView tv_zhipaitag;// 需要派单的或者本人抢单的或者代人下单的 可能会有
		TextView tv_order_address;// 订单地址
		TextView tv_locatext1;// 订单的描述
		TextView tv_order_addtime;// 订单的创建时间
	}
}
