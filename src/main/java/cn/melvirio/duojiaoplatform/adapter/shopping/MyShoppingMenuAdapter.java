/*
 * Fills a grid of six shop menu entries, each with a fixed icon and label taken by position from
 * two parallel arrays.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

import java.util.List;

public class MyShoppingMenuAdapter extends MyBaseAdapter<String> {
	/**
	 * menupic and menuText are paired by index and must keep the same length and order; entry 0
	 * pairs myshopmenu_1 with 添加商品.
	 */
	private int[] menupic = new int[] { R.drawable.myshopmenu_1,
			R.drawable.myshopmenu_2, R.drawable.myshopmenu_3,
			R.drawable.myshopmenu_4, R.drawable.myshopmenu_5,
			R.drawable.myshopmenu_6 };

	private String[] menuText = new String[] { "添加商品", "店铺管理", "订单管理", "财务管理",
			"退款订单", "优惠券" };

	public MyShoppingMenuAdapter(Context ctx, List<String> datas) {
		super(ctx, datas);
	}
	


	@Override
	public BaseViewHolder createViewHolder() {
		return new ShoppingMenuViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		ShoppingMenuViewHolder svh = (ShoppingMenuViewHolder) vh;
		svh.tv_menutext = (TextView) convertView.findViewById(R.id.tv_menutext);
		svh.iv_menuimg = (ImageView) convertView.findViewById(R.id.iv_menuimg);
	}

	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		ShoppingMenuViewHolder svh = (ShoppingMenuViewHolder) vh;
		// The Strings in datas are never read. position indexes both arrays directly, so a
		// position of 6 or more throws ArrayIndexOutOfBoundsException.
		svh.tv_menutext.setText(menuText[position]);
		svh.iv_menuimg.setImageResource(menupic[position]);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.griditem_menus, null);
	}

	class ShoppingMenuViewHolder extends BaseViewHolder {
		ImageView iv_menuimg;
		TextView tv_menutext;
	}

}
