/*
 * Binds shipping addresses to rows in two modes switched by isDeleted. Normal mode shows the edit
 * area, marks the default address and opens AddShippingAddressActivity with the bean. Delete mode
 * swaps the padding side, shows a checkbox instead, and lets the checkbox toggle the bean's
 * isSelected, which getSelectedData then collects.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.ShippingAddress;
import cn.melvirio.duojiaoplatform.bean.ShippingAddress.DataBean;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.AddShippingAddressActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表数据适配器
 * 
 */
public class ShippingAddressAdapter extends ZmAdapter<ShippingAddress.DataBean> {

	public ShippingAddressAdapter(Context mContext, List<ShippingAddress.DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	/**
	 * Delete-mode flag. It is read both when a row is bound and inside the click handlers, so
	 * changing it takes effect through the redraw in setDeleted.
	 */
	private boolean isDeleted;

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
		// Passes the same list again only to force every row to rebind in the new mode.
		setList(itemList);
	}

	@Override
	public void init(ZmHolder zmHolder, final DataBean t, int position) {
		// 1默认地址
		final ImageView iv_address_default = (ImageView) zmHolder.getView(R.id.iv_address_default);
		// Hidden first because only the normal-mode, is_default == 1 branch shows it, so a reused
		// row cannot keep the mark.
		iv_address_default.setVisibility(View.GONE);
		final ImageView iv_address_selected = (ImageView) zmHolder.getView(R.id.iv_address_selected);
		LinearLayout ll_address = (LinearLayout) zmHolder.getView(R.id.ll_address);
		TextView tv_address_address = (TextView) zmHolder.getView(R.id.tv_address_address);
		TextView tv_address_name = (TextView) zmHolder.getView(R.id.tv_address_name);
		TextView tv_address_phone = (TextView) zmHolder.getView(R.id.tv_address_phone);
		LinearLayout ll_address_edit = (LinearLayout) zmHolder.getView(R.id.ll_address_edit);
		final ImageView iv_address_edit = (ImageView) zmHolder.getView(R.id.iv_address_edit);
		if (t != null) {
			tv_address_address.setText(t.area + t.address);
			tv_address_name.setText(t.name);
			tv_address_phone.setText(t.mobile);
			// 12dp in pixels. It goes on the right in delete mode and on the left otherwise.
			int dip12 = MyUtils.dip2px(mContext, 12);
			if (isDeleted) {
				ll_address.setPadding(0, 0, dip12, 0);
				iv_address_selected.setVisibility(View.VISIBLE);
				ll_address_edit.setVisibility(View.GONE);
			} else {
				ll_address.setPadding(dip12, 0, 0, 0);
				iv_address_selected.setVisibility(View.GONE);
				ll_address_edit.setVisibility(View.VISIBLE);
				// The default address also gets the selected-style edit icon; every other address
				// gets the normal one.
				if (t.is_default == 1) {
					iv_address_default.setVisibility(View.VISIBLE);
					iv_address_edit.setImageResource(R.drawable.user_address_edit_selected);
				} else {
					iv_address_edit.setImageResource(R.drawable.user_address_edit_normal);
				}
			}
			ll_address_edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Blocks opening the editor in delete mode, on top of the edit area being
					// hidden then.
					if (!isDeleted) {
						mContext.startActivity(new Intent(mContext, AddShippingAddressActivity.class)
								.putExtra("address", t));
					}
				}
			});
			// The checkbox image follows the bean, so a reused row shows this address's own state.
			if (t.isSelected) {
				iv_address_selected.setImageResource(R.drawable.address_check_selected);
			} else {
				iv_address_selected.setImageResource(R.drawable.address_check_normal);
			}
			iv_address_selected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps on the checkbox change nothing outside delete mode.
					if (isDeleted) {
						t.isSelected = !t.isSelected;
						if (t.isSelected) {
							iv_address_selected.setImageResource(R.drawable.address_check_selected);
						} else {
							iv_address_selected.setImageResource(R.drawable.address_check_normal);
						}
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_shipping_address;
	}

	/**
	 * Returns a new list of the flagged addresses in list order, or an empty list when none are
	 * flagged. It leaves the flags set.
	 */
	public List<DataBean> getSelectedData() {
		List<DataBean> dataList = new ArrayList<DataBean>();
		for (int i = 0; i < itemList.size(); i++) {
			DataBean data = itemList.get(i);
			if (data.isSelected) {
				dataList.add(data);
			}
		}
		return dataList;
	}
}
