/*
 * Shows one category of the current user's coupons in a pull-to-refresh list. The base class
 * requests setUrl with setParams and turns each response into rows through filterResponse. The
 * category index state is kept in the fragment arguments so it survives recreation. It is sent to
 * the server as a one-based tag, and it decides how the inner adapter draws each row and what the
 * row button does. filterResponse casts the host to MyCouponManaActivity to report the total, so
 * the fragment must live in that activity.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.UserCouponList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CouponStoreActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyCouponManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpannableStringUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCouponListFragment extends RefreshListViewFragment<UserCouponList.DataBean.DataList> {

	/**
	 * Category index; the adapter and getCoupon handle 0 to 3, and it stays 0 when the no-arg
	 * constructor is used without arguments.
	 */
	private int state;

	/**
	 * The system uses this empty constructor when it recreates the fragment; onCreate then takes
	 * state back from the arguments.
	 */
	public UserCouponListFragment() {
		super();
	}

	public UserCouponListFragment(int state) {
		super();
		this.state = state;
		Bundle args = new Bundle();// 系统重建时从这里取回
		args.putInt("state", state);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores state after recreation, replacing the field's default of 0.
		if (getArguments() != null) {
			state = getArguments().getInt("state");
		}
	}

	@Override
	public ZmAdapter<UserCouponList.DataBean.DataList> setAdapter() {
		// The adapter keeps its own int copy of state, so later changes to the fragment field do
		// not reach it.
		return new UserCouponListAdapter(getActivity(), dataList, state);
	}
	
	@Override
	protected void initListener() {
		// Rows are separated by a transparent divider of zero height, so they sit directly against
		// each other.
		getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.colorTransparent)));
		int height = MyUtils.dip2px(getActivity(), 0);
		getListView().setDividerHeight(height);
		super.initListener();
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无该类优惠券";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部该类优惠券";
	}

	@Override
	public String setUrl() {
		return "http://api.mall-service.example/shopService.asmx/Coupon_GetUserCouponList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		// The server tag is one-based: state 0 sends "1" and state 3 sends "4".
		params.put("tag", (state + 1) + "");
		return params;
	}

	@Override
	public List<UserCouponList.DataBean.DataList> filterResponse(String response) {
		UserCouponList couponList = JSON.parseObject(response, UserCouponList.class);
		// Only the first DataBean is read; a null response, missing data or an empty data list
		// gives null instead of a list.
		if (couponList != null && couponList.data != null && couponList.data.size() > 0) {
			UserCouponList.DataBean dataBean = couponList.data.get(0);
			if (getActivity() != null) {// 取回时页面可能已关闭
				((MyCouponManaActivity) getActivity()).setCouponCount(dataBean.totalList);
			}
			return dataBean.dataList;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
		
	}

	public class UserCouponListAdapter extends ZmAdapter<UserCouponList.DataBean.DataList> {
		private int state;

		public UserCouponListAdapter(Context mContext, List<UserCouponList.DataBean.DataList> itemList, int state) {
			super(mContext, itemList);
			this.state = state;
		}

		@Override
		public void setList(List<UserCouponList.DataBean.DataList> itemList) {
			// The list is redrawn right after the new items are set, so callers need not notify
			// the adapter themselves.
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, final UserCouponList.DataBean.DataList item, final int position) {
			View line_top = zmHolder.getView(R.id.line_top);
			ImageView iv_selected = (ImageView) zmHolder.getView(R.id.iv_selected);
			LinearLayout view = (LinearLayout) zmHolder.getView(R.id.ll_coupon);
			ImageView iv_coupon_left = (ImageView) zmHolder.getView(R.id.iv_coupon_left);
			TextView tv_coupon_jian = (TextView) zmHolder.getView(R.id.tv_coupon_jian);
			TextView tv_coupon_man = (TextView) zmHolder.getView(R.id.tv_coupon_man);
			ImageView iv_coupon_right = (ImageView) zmHolder.getView(R.id.iv_coupon_right);
			TextView tv_coupon_name = (TextView) zmHolder.getView(R.id.tv_coupon_name);
			TextView tv_coupon_time = (TextView) zmHolder.getView(R.id.tv_coupon_time);
			TextView tv_coupon_get = (TextView) zmHolder.getView(R.id.tv_coupon_get);
			ImageView iv_coupon_used = (ImageView) zmHolder.getView(R.id.iv_coupon_used);

			// Only the first row shows the top line, which gives the list a single top border.
			if (position == 0) {
				line_top.setVisibility(View.VISIBLE);
			} else {
				line_top.setVisibility(View.GONE);
			}
			// Views are recycled, so the button, its text and both images are reset to hidden
			// before state-specific styling. A null item leaves the row in this cleared form.
			iv_selected.setVisibility(View.INVISIBLE);
			tv_coupon_get.setText(null);
			tv_coupon_get.setVisibility(View.INVISIBLE);
			iv_coupon_used.setVisibility(View.INVISIBLE);

			if (item != null) {
				tv_coupon_name.setText(item.coupon_name);
				// The sign is drawn at 0.4 of the text size before the amount; sub_money 10 shows
				// a small "¥" followed by "10".
				tv_coupon_jian.setText(SpannableStringUtils.getBuilder("¥").setProportion(0.4f).append(item.sub_money + "").create());
				// For example, full_money 50 produces "满50元可用".
				tv_coupon_man.setText("满" + item.full_money + "元可用");
				tv_coupon_time.setText(item.start_date + "-" + item.end_date);

				// States 0 and 1 use red backgrounds and show the button as 领取 or 去使用. State 2
				// uses gray and shows iv_coupon_used, and state 3 is gray with nothing extra. Any
				// other value keeps the images the recycled view already had.
				switch (state) {
				case 0:
					iv_coupon_left.setImageResource(R.drawable.coupon_bg_red_left);
					iv_coupon_right.setImageResource(R.drawable.coupon_bg_red_right);
					tv_coupon_get.setText("领取");
					tv_coupon_get.setVisibility(View.VISIBLE);
					break;
				case 1:
					iv_coupon_left.setImageResource(R.drawable.coupon_bg_red_left);
					iv_coupon_right.setImageResource(R.drawable.coupon_bg_red_right);
					tv_coupon_get.setText("去使用");
					tv_coupon_get.setVisibility(View.VISIBLE);
					break;
				case 2:
					iv_coupon_left.setImageResource(R.drawable.coupon_bg_gray_left);
					iv_coupon_right.setImageResource(R.drawable.coupon_bg_gray_right);
					iv_coupon_used.setVisibility(View.VISIBLE);
					break;
				case 3:
					iv_coupon_left.setImageResource(R.drawable.coupon_bg_gray_left);
					iv_coupon_right.setImageResource(R.drawable.coupon_bg_gray_right);
					break;
				}

				// The listener is set in every state, but in states 2 and 3 the button is
				// INVISIBLE and gets no clicks; getCoupon acts only for states 0 and 1.
				tv_coupon_get.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getCoupon(item, position);
					}
				});
			}
		}

		@Override
		public int setLayout() {
			return R.layout.item_shop_coupon_list;
		}
	}

	/**
	 * 优惠券领取
	 */
	private void getCoupon(UserCouponList.DataBean.DataList item, final int position) {
		// State 0 claims the coupon on the server, state 1 opens where it can be spent, and other
		// states do nothing.
		if (state == 0) {
			// When offline, no request is sent and setNetworkConnect is called instead.
			if (ZmNetUtils.isNetworkConnect(context)) {
				ShowDialog("正在领取优惠券，请稍后...");
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", MD5.GetMD5Code(API.getUserId()));
				params.put("user_id", API.getUserId());
				params.put("coupon_id", item.coupon_id + "");
				ZmNetUtils.request(new ZmStringRequest("http://api.mall-service.example/shopService.asmx/Coupon_UserRecieveCoupon", params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The progress dialog is closed on both the success path and the error
						// path, so it never stays open after a reply.
						dismissDialog();
						AtyUtils.i("领取优惠券", response);
						Bean bean = JSON.parseObject(response, Bean.class);
						AtyUtils.showShort(context, bean.message, false);
						// The server message is shown for any code, but the list is reloaded only
						// on 200, so a claimed coupon leaves this category.
						if (bean.code == 200) {
							onRefresh(getPullToRefreshListView());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.i("领取优惠券", error.toString());
						AtyUtils.showShort(context, "领取优惠券失败，请稍后再试！", false);
					}
				}));
			} else {
				ZmNetUtils.setNetworkConnect(context);
			}
		} else if (state == 1) {
			// coupon_group 1 opens CouponStoreActivity with the coupon id, 2 opens the store given
			// by coupon_ct_id, and any other value does nothing.
			switch (item.coupon_group) {
			case 1:// 通用
				startActivity(new Intent(context, CouponStoreActivity.class).putExtra("coupon_id", item.coupon_id + ""));
				break;
			case 2:// 店铺
				startActivity(new Intent(context, StoreActivity.class).putExtra("id", item.coupon_ct_id + ""));
				break;
			}
		}
	}

}
