/*
 * Shows the shop's coupons and lets the owner switch into an edit mode where rows can be ticked
 * and deleted in one request. Outside edit mode, a row tap opens the goods screen for that coupon.
 * The edit flag lives in the adapter and is set through setEditd. Tick state lives in each
 * DataBean's isSelected, and the select-all icon registered through initSelectedAll follows it via
 * onCheckedChanged. Deleting goes through onClickDelete, which joins the ticked ids, then
 * deleteCoupon, which confirms and posts them, and finally a list refresh once the server answers
 * with code 200.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ShopCouponList;
import cn.melvirio.duojiaoplatform.bean.ShopCouponList.DataBean;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopCouponGoodsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpannableStringUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCouponListFragment extends RefreshListViewFragment<DataBean> {

	@Override
	public ZmAdapter<DataBean> setAdapter() {
		return new ShopCouponListAdapter(getActivity(), dataList);
	}

	@Override
	protected void initListener() {
		// Replaces the divider with a transparent drawable of zero height, so coupon rows sit
		// flush against each other, and only then attaches the base listeners.
		getListView().setDivider(
				new ColorDrawable(getActivity().getResources().getColor(
						R.color.colorTransparent)));
		int dividerHeight = MyUtils.dip2px(getActivity(), 0);
		getListView().setDividerHeight(dividerHeight);
		super.initListener();
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		// Always false, and the request below carries no paging fields.
		return false;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何优惠券";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部优惠券";
	}

	@Override
	public String setUrl() {
		return "http://api.shop.example/shopService.asmx/shop_GetCouponList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 of the user id, the same recipe deleteCoupon uses for its request.
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		return params;
	}

	@Override
	public List<DataBean> filterResponse(String response) {
		ShopCouponList coupons = JSON.parseObject(response,
				ShopCouponList.class);
		if (coupons.code == 200 && coupons.data != null
				&& coupons.data.size() > 0) {
			return coupons.data;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView,
			AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 优惠券全选
	 */
	private boolean isSelectedAll;
	/**
	 * Stays null until initSelectedAll is called; until then setSelectedAll does nothing and
	 * onCheckedChanged returns at once.
	 */
	private ImageView iv_selected_all;

	public void onClickSelectedAll() {
		// Flips the select-all state, pushes the new value onto every row, and then setList
		// redraws the list.
		setSelectedAll(!isSelectedAll);
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).isSelected = isSelectedAll;
		}
		adapter.setList(dataList);
	}

	public void onClickDelete() {
		ShopCouponListAdapter mAdapter = (ShopCouponListAdapter) adapter;
		// With no coupon ticked, only a prompt is shown, and neither the dialog nor a request is
		// started.
		if (mAdapter.getSelectedData() != null
				&& mAdapter.getSelectedData().size() != 0) {
			// 删除优惠券
			String ids = "";
			for (int i = 0; i < mAdapter.getSelectedData().size(); i++) {
				if (mAdapter.getSelectedData().get(i).isSelected) {
					ids += mAdapter.getSelectedData().get(i).id + ",";
				}
			}
			if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
				// Strips the trailing comma, so ticked ids 4, 9 and 12 become "4,9,12".
				ids = ids.substring(0, ids.length() - 1);
			}
			deleteCoupon(ids);
		} else {
			AtyUtils.showShort(getActivity(), "请选择要删除的优惠券", false);
		}
	}

	protected void deleteCoupon(final String ids) {
		// Nothing is sent until the user confirms. Without a connection,
		// ZmNetUtils.setNetworkConnect is called instead of the request.
		new DefaultHintDialog(context).showHintDialog("确定删除所选优惠券？",
				new HintDialogListener() {
					@Override
					public void clickConfirmButton() {
						if (ZmNetUtils.isNetworkConnect(context)) {
							// The progress dialog opened here is closed in both the success
							// listener and the error listener.
							ShowDialog("正在删除优惠券，请稍后...");
							Map<String, String> params = new HashMap<String, String>();
							params.put("token",
									MD5.GetMD5Code(API.getUserId()));
							params.put("user_id", API.getUserId());
							params.put("ids", ids);
							ZmNetUtils
									.request(new ZmStringRequest(
											"http://api.shop.example/shopService.asmx/shop_DelCtCoupon",
											params,
											new Response.Listener<String>() {

												@Override
												public void onResponse(
														String response) {
													dismissDialog();
													AtyUtils.i("删除优惠券",
															response);
													Bean bean = JSON
															.parseObject(
																	response,
																	Bean.class);
													// The server's message is shown whatever the code,
													// and only code 200 triggers a reload of the list.
													AtyUtils.showShort(context,
															bean.message, false);
													if (bean.code == 200) {
														onRefresh(getPullToRefreshListView());
													}
												}
											},
											new Response.ErrorListener() {
												@Override
												public void onErrorResponse(
														VolleyError error) {
													dismissDialog();
													AtyUtils.i("删除优惠券",
															error.toString());
													// A transport failure shows a fixed message and
													// leaves the list and its ticks unchanged.
													AtyUtils.showShort(context,
															"删除优惠券失败，请稍后再试！",
															false);
												}
											}));
						} else {
							ZmNetUtils.setNetworkConnect(context);
						}
					}
				});
	}

	/**
	 * Forwards to the adapter, which redraws every row to show or hide its checkbox.
	 */
	public void setEditd(boolean isEditd) {
		((ShopCouponListAdapter) adapter).setEditd(isEditd);
	}

	@Override
	public void initData() {
		// Clears all ticks and the select-all state before the base initData runs, so a load
		// starts with nothing selected.
		this.setSelectedAll(false);
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).isSelected = false;
		}
		adapter.setList(dataList);
		super.initData();
	}

	public void initSelectedAll(ImageView iv_selected_all) {
		this.iv_selected_all = iv_selected_all;
	}

	/**
	 * Lights the select-all icon only when every coupon is ticked: 5 rows with 4 ticked gives 4 ≠
	 * 5, so it goes off. An empty list counts as all ticked.
	 */
	public void onCheckedChanged() {
		if (iv_selected_all != null) {
			int count = 0;
			for (int i = 0; i < dataList.size(); i++) {
				if (dataList.get(i).isSelected) {
					count++;
				}
			}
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

	public class ShopCouponListAdapter extends ZmAdapter<DataBean> {

		/**
		 * Read at bind time to lay out each row and at click time by its listeners. After a
		 * change, setEditd redraws the list so the layout matches what clicks do.
		 */
		private boolean isEdited;// 编辑状态

		public ShopCouponListAdapter(Context mContext, List<DataBean> itemList) {
			super(mContext, itemList);
		}

		public void setEditd(boolean isEdited) {
			this.isEdited = isEdited;
			// Re-submitting the same list triggers notifyDataSetChanged, which rebinds every
			// visible row under the new mode.
			setList(itemList);
		}

		@Override
		public void setList(List<DataBean> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, final DataBean t, final int position) {
			View line_top = zmHolder.getView(R.id.line_top);
			final ImageView iv_selected = zmHolder.getView(R.id.iv_selected);
			LinearLayout ll_coupon = zmHolder.getView(R.id.ll_coupon);
			ImageView iv_coupon_left = zmHolder.getView(R.id.iv_coupon_left);
			TextView tv_coupon_jian = zmHolder.getView(R.id.tv_coupon_jian);
			TextView tv_coupon_man = zmHolder.getView(R.id.tv_coupon_man);
			ImageView iv_coupon_right = zmHolder.getView(R.id.iv_coupon_right);
			TextView tv_coupon_name = zmHolder.getView(R.id.tv_coupon_name);
			TextView tv_coupon_time = zmHolder.getView(R.id.tv_coupon_time);
			TextView tv_coupon_get = zmHolder.getView(R.id.tv_coupon_get);
			ImageView iv_coupon_used = zmHolder.getView(R.id.iv_coupon_used);

			// Only the first row shows its top line, giving the list a single border above the
			// first coupon.
			if (position == 0) {
				line_top.setVisibility(View.VISIBLE);
			} else {
				line_top.setVisibility(View.GONE);
			}
			// In edit mode the checkbox is shown and the coupon card shifts right by 64 pixels.
			// Outside edit mode the checkbox is INVISIBLE rather than GONE, so it keeps its place
			// in the row.
			if (isEdited) {
				iv_selected.setVisibility(View.VISIBLE);
				ll_coupon.setTranslationX(64);
			} else {
				iv_selected.setVisibility(View.INVISIBLE);
				ll_coupon.setTranslationX(0);
			}
			iv_coupon_left.setImageResource(R.drawable.coupon_bg_red_left);
			iv_coupon_right.setImageResource(R.drawable.coupon_bg_red_right);
			tv_coupon_name.setText(t.coupon_name);
			// The claim label and the used stamp in this row layout are always hidden in this
			// list.
			tv_coupon_get.setVisibility(View.INVISIBLE);
			iv_coupon_used.setVisibility(View.INVISIBLE);
			if (t != null) {
				if (t.isSelected) {
					iv_selected.setImageResource(R.drawable.checked);
				} else {
					iv_selected.setImageResource(R.drawable.nocheck);
				}
				// The ¥ prefix gets a 0.4 proportion span, and the discount amount follows it.
				tv_coupon_jian.setText(SpannableStringUtils.getBuilder("¥")
						.setProportion(0.4f)
						.append(t.sub_money + "").create());
				// Shows the spend threshold; for example, full_money 100 gives 满100元可用.
				tv_coupon_man.setText("满" + t.full_money + "元可用");
				tv_coupon_time.setText(t.start_date + "-" + t.end_date);
			}

			// Both the checkbox and the whole row toggle the tick in edit mode. Outside edit mode
			// the checkbox ignores taps, and the row opens the coupon's goods screen.
			iv_selected.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isEdited) {
						t.isSelected = !t.isSelected;
						if (t.isSelected) {
							iv_selected.setImageResource(R.drawable.checked);
						} else {
							iv_selected.setImageResource(R.drawable.nocheck);
						}
						onCheckedChanged();
					}
				}
			});
			zmHolder.getConvertView().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isEdited) {
						t.isSelected = !t.isSelected;
						if (t.isSelected) {
							iv_selected.setImageResource(R.drawable.checked);
						} else {
							iv_selected.setImageResource(R.drawable.nocheck);
						}
						onCheckedChanged();
					} else {
						// Passes the coupon id as a string extra named coupon_id.
						startActivity(new Intent(ShopCouponListFragment.this.context,
								ShopCouponGoodsActivity.class).putExtra(
								"coupon_id", t.id + ""));
					}
				}
			});
		}

		@Override
		public int setLayout() {
			return R.layout.item_shop_coupon_list;
		}

		/**
		 * Returns a new list of the ticked beans on every call, and onClickDelete calls it
		 * repeatedly while joining the ids.
		 */
		public List<DataBean> getSelectedData() {
			List<DataBean> selectedList = new ArrayList<DataBean>();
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
