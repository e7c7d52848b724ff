/*
 * Shows a pull-to-refresh list of shop goods in one of two modes chosen by whether a coupon id was
 * given. Without one it pages through all goods, lets the user tick items or toggle them all
 * through an external image view, and returns the chosen ids to the calling activity. With one it
 * loads the goods that coupon can be used on, hides the tick boxes and opens a goods detail page
 * on tap. The base fragment drives loading through the set* hooks and filterResponse, and the
 * adapter reads the same dataList that the selection methods change.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.ShopCouponGoods;
import cn.melvirio.duojiaoplatform.bean.ShopCouponGoods.DataBean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCouponGoodsFragment extends RefreshListViewFragment<DataBean> {

	/**
	 * Null or empty selects the all-goods mode; the no-argument constructor leaves it null.
	 */
	private String coupon_id;

	public ShopCouponGoodsFragment() {
	}

	public ShopCouponGoodsFragment(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	@Override
	public ZmAdapter<DataBean> setAdapter() {
		return new ShopCouponGoodsAdapter(getActivity(), dataList);
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		// True only in all-goods mode; what the flag does is decided by the base class.
		return TextUtils.isEmpty(coupon_id);
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何商品";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部商品";
	}

	@Override
	public String setUrl() {
		return TextUtils.isEmpty(coupon_id) ? "http://api.shop.example/shopService.asmx/Shop_GoodsList"
				: "http://api.shop.example/shopService.asmx/Coupon_GetCanUseGoodsList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (TextUtils.isEmpty(coupon_id)) {// 所有商品
			// All-goods requests sign with the MD5 of the method name and send paging, 10 items
			// per page.
			params.put("token", MD5.GetMD5Code("Shop_GoodsList"));
			params.put("user_id", API.getUserId());
			params.put("page_index", pageindex + "");
			params.put("page_size", 10 + "");
		} else {// 部分商品
			// Coupon requests sign with the MD5 of the coupon id and send no paging parameters.
			params.put("token", MD5.GetMD5Code(coupon_id));
			params.put("coupon_id", coupon_id);
		}
		return params;
	}

	@Override
	public List<ShopCouponGoods.DataBean> filterResponse(String response) {
		ShopCouponGoods goods = JSON.parseObject(response, ShopCouponGoods.class);
		// Any other code, or a missing or empty data list, yields null.
		if (goods.code == 200 && goods.data != null && goods.data.size() > 0) {
			return goods.data;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 商品全选
	 */
	private boolean isSelectedAll;
	private ImageView iv_selected_all;

	@Override
	public void initData() {
		// Any new data clears the select-all state, since freshly loaded items may be unticked.
		this.setSelectedAll(false);
		// Page 1 means a refresh, so earlier ticks are cleared; later pages keep them on items
		// already loaded.
		if (pageindex == 1) {// 上拉加载更多时保留已勾选的商品
			for (int i = 0; i < dataList.size(); i++) {
				dataList.get(i).isSelected = false;
			}
		}
		adapter.setList(dataList);
		super.initData();
	}

	/**
	 * Must be called to enable select-all: setSelectedAll and onCheckedChanged do nothing while
	 * this view is null.
	 */
	public void initSelectedAll(ImageView iv_selected_all) {
		this.iv_selected_all = iv_selected_all;
	}

	public void onCheckedChanged() {
		if (iv_selected_all != null) {
			int count = 0;
			for (int i = 0; i < dataList.size(); i++) {
				if (dataList.get(i).isSelected) {
					count++;
				}
			}
			// With 3 of 4 items ticked, count 3 is not 4 and select-all turns off; an empty list
			// gives 0 == 0 and turns it on.
			if (count == dataList.size()) {
				setSelectedAll(true);
			} else {
				setSelectedAll(false);
			}
		}
	}

	private void setSelectedAll(boolean isSelectedAll) {
		if (iv_selected_all != null) {
			this.isSelectedAll = isSelectedAll;
			if (isSelectedAll) {
				iv_selected_all.setImageResource(R.drawable.checked);
			} else {
				iv_selected_all.setImageResource(R.drawable.nocheck);
			}
		}
	}

	public void onClickSelectedAll() {
		// The flag is flipped first and then copied to every item; without initSelectedAll the
		// flag stays as it was, so items get the old value.
		setSelectedAll(!isSelectedAll);
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).isSelected = isSelectedAll;
		}
		adapter.setList(dataList);
	}

	public void saveGoods() {
		ShopCouponGoodsAdapter mAdapter = (ShopCouponGoodsAdapter) adapter;
		if (mAdapter.getSelectedData() != null && mAdapter.getSelectedData().size() != 0) {
			// Ticked ids are joined with commas and the trailing comma is removed, so ids 12 and
			// 35 give "12,35".
			String ids = "";
			for (int i = 0; i < mAdapter.getSelectedData().size(); i++) {
				if (mAdapter.getSelectedData().get(i).isSelected) {
					ids += mAdapter.getSelectedData().get(i).id + ",";
				}
			}
			if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
				ids = ids.substring(0, ids.length() - 1);
			}
			// The caller receives the ids under "goodsIds" with RESULT_OK, and the hosting
			// activity closes.
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("goodsIds", ids));
			getActivity().finish();
		} else {
			AtyUtils.showShort(getActivity(), "请选择商品", false);
		}
	}

	public class ShopCouponGoodsAdapter extends ZmAdapter<DataBean> {

		public ShopCouponGoodsAdapter(Context mContext, List<DataBean> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<DataBean> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, final DataBean t, final int position) {
			final ImageView iv_selected = zmHolder.getView(R.id.iv_selected);
			final ImageView iv_goodsimg = zmHolder.getView(R.id.iv_goodsimg);
			final TextView tv_goodsname = zmHolder.getView(R.id.tv_goodsname);
			final TextView tv_goodsprice = zmHolder.getView(R.id.tv_goodsprice);
			final TextView tv_oldprice = zmHolder.getView(R.id.tv_oldprice);

			// Rows are reused, so the icon is reset before the item's own state is applied.
			iv_selected.setImageResource(R.drawable.nocheck);
			if (TextUtils.isEmpty(coupon_id)) {
				iv_selected.setVisibility(View.VISIBLE);
			} else {
				iv_selected.setVisibility(View.GONE);
			}
			tv_goodsname.setSingleLine(false);
			tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
			if (t != null) {
				if (t.isSelected) {
					iv_selected.setImageResource(R.drawable.checked);
				} else {
					iv_selected.setImageResource(R.drawable.nocheck);
				}
				DuoJiaoApp.imageLoader.loadImage(t.img_src, iv_goodsimg);
				tv_goodsname.setText(t.title);
				tv_goodsprice.setText("¥ " + t.price);
				tv_oldprice.setText("¥ " + t.oprice);

				zmHolder.getConvertView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// In all-goods mode a tap toggles the item and rechecks whether every item
						// is now ticked.
						if (TextUtils.isEmpty(coupon_id)) {// 所有商品
							t.isSelected = !t.isSelected;
							if (t.isSelected) {
								iv_selected.setImageResource(R.drawable.checked);
							} else {
								iv_selected.setImageResource(R.drawable.nocheck);
							}
							onCheckedChanged();
						} else {// 部分商品
							// In coupon mode a tap opens the goods detail page, passing the id as
							// a string.
							startActivity(new Intent(ShopCouponGoodsFragment.this.context,
									GoodsDetailActivity.class).putExtra("id",
									t.id + ""));
						}
					}
				});
			}
		}

		@Override
		public int setLayout() {
			return R.layout.item_shop_coupon_goods;
		}

		public List<DataBean> getSelectedData() {
			List<DataBean> selectedList = new ArrayList<DataBean>();
			// Scans the adapter's own list, which setList keeps pointing at the fragment's
			// dataList.
			for (int i = 0; i < itemList.size(); i++) {
				DataBean data = itemList.get(i);
				if (data.isSelected) {
					selectedList.add(data);
				}
			}
			return selectedList;
		}
	}
}
