/*
 * Manages the shop's coupons around a ShopCouponListFragment. A 编辑/完成 menu toggles edit mode.
 * Editing hides the add button, shows the select-all/delete bar and tells the fragment through
 * setEditd. Adding a coupon launches AddShopCouponActivity for a result, and a successful return
 * refreshes the fragment's list.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.ShopCouponListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

/**
 * 优惠券管理
 */
public class ShopCouponManaActivity extends DuoJiaoActivity implements
		View.OnClickListener {
	private TextView tv_add_coupon, tv_checkall, tv_delete;
	private RelativeLayout rl_edit_coupon;
	private LinearLayout ll_allcheck;
	private ShopCouponListFragment fragment;
	private ImageView iv_checkall;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("优惠券管理")
				.setBackImage(R.drawable.back_white).setMenuText("编辑")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						// The menu view is cast only when it is a TextView, because checkEdited
						// reads and rewrites its label.
						if (v instanceof TextView) {
							checkEdited((TextView) v);
						}
					}
				}).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_shop_coupon_mana);
	}

	@Override
	public void initViews() {
		tv_add_coupon = (TextView) findViewById(R.id.tv_add_coupon);
		rl_edit_coupon = (RelativeLayout) findViewById(R.id.rl_edit_coupon);
		ll_allcheck = (LinearLayout) findViewById(R.id.ll_allcheck);
		iv_checkall = (ImageView) findViewById(R.id.iv_checkall);
		tv_checkall = (TextView) findViewById(R.id.tv_checkall);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_add_coupon.setOnClickListener(this);
		ll_allcheck.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
	}

	@Override
	public void initData() {
		fragment = new ShopCouponListFragment();
		// The select-all icon is given to the fragment, which keeps its state; the activity only
		// forwards taps on ll_allcheck and tv_delete.
		fragment.initSelectedAll(iv_checkall);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();

	}

	/**
	 * 点击编辑按钮
	 * 
	 * @param tv
	 */
	private void checkEdited(TextView tv) {
		// Edit mode is stored nowhere but in the menu label: 编辑 means not editing and 完成 means
		// editing. Any other text leaves everything unchanged.
		String txt = AtyUtils.getText(tv);
		if (TextUtils.equals(txt, "编辑")) {
			tv.setText("完成");
			tv_add_coupon.setVisibility(View.GONE);
			rl_edit_coupon.setVisibility(View.VISIBLE);
			fragment.setEditd(true);
		} else if (TextUtils.equals(txt, "完成")) {
			tv.setText("编辑");
			tv_add_coupon.setVisibility(View.VISIBLE);
			rl_edit_coupon.setVisibility(View.GONE);
			fragment.setEditd(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that arrive before initData has created the fragment are ignored.
		if (fragment != null) {
			switch (v.getId()) {
			case R.id.tv_add_coupon:
				// onActivityResult matches request code 11 to refresh the list after a coupon is
				// added.
				startActivityForResult(new Intent(mActivity,
						AddShopCouponActivity.class), 11);
				break;
			case R.id.ll_allcheck:
				fragment.onClickSelectedAll();
				break;
			case R.id.tv_delete:
				fragment.onClickDelete();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, or results for other request codes, leave the list as it is.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			// 添加优惠券
			if (fragment != null) {
				// The refresh goes through the fragment's own pull-to-refresh handler, called with
				// the fragment's own list view.
				fragment.onRefresh(fragment.getPullToRefreshListView());
			}
		}
	}

}
