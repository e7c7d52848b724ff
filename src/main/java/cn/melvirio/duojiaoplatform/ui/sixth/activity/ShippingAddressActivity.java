/*
 * Lists the user's saved addresses in a ShippingAddressFragment, in one of two modes chosen by the
 * "isReturn" extra. When the order screen opens it with isReturn set, the title bar has no menu
 * and the fragment is built to return a picked address. Otherwise, a menu switches between normal
 * mode and a delete mode, where the add bar is swapped for a delete button. Adding an address
 * opens another screen, and an OK result from it refreshes the list.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.fragment.ShippingAddressFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

/**
 * 收货地址界面
 */
public class ShippingAddressActivity extends DuoJiaoActivity {

	/**
	 * Set in initTitlebar and read in initViews to build the fragment, so initTitlebar must run
	 * first.
	 */
	private boolean isReturn;

	private LinearLayout ll_shipping_address_add;
	private TextView tv_shipping_address_add, tv_shipping_address_del;
	private ShippingAddressFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		isReturn = getIntent().getBooleanExtra("isReturn", false);
		return isReturn ? new DefaultTitlebar.Builder(this).setTitle("收货地址")
				.setBackImage(R.drawable.back_white).create() : new DefaultTitlebar.Builder(this)
				.setTitle("收货地址").setBackImage(R.drawable.back_white).setMenuText("管理")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View view) {
						if (view instanceof TextView) {
							String text = AtyUtils.getText((TextView) view);
							// The menu's own text holds the mode: tapping "管理" enters delete mode
							// and relabels it "取消", and tapping "取消" leaves delete mode.
							if (TextUtils.equals(text, "管理")) {
								((TextView) view).setText("取消");
								setDeleted(true);
							} else if (TextUtils.equals(text, "取消")) {
								((TextView) view).setText("管理");
								setDeleted(false);
							}
						}
					}
				}).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_shipping_address);
	}

	@Override
	public void initViews() {
		ll_shipping_address_add = (LinearLayout) findViewById(R.id.ll_shipping_address_add);
		tv_shipping_address_add = (TextView) findViewById(R.id.tv_shipping_address_add);
		tv_shipping_address_del = (TextView) findViewById(R.id.tv_shipping_address_del);

		fragment = new ShippingAddressFragment(isReturn);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
		tv_shipping_address_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1, matched in onActivityResult.
				startActivityForResult(new Intent(mActivity, AddShippingAddressActivity.class), 1);
			}
		});
		tv_shipping_address_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fragment != null) {
					// The fragment decides what is deleted; the activity only forwards the tap.
					fragment.deleteAddress();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			if (fragment != null) {
				// Calls the fragment's pull-to-refresh handler on its own list view, so the list
				// reloads after a new address is saved.
				fragment.onRefresh(fragment.getPullToRefreshListView());
			}
		}
	}

	/**
	 * Keeps the bottom bar and the fragment in the same mode; the add bar and the delete button
	 * are never visible together.
	 */
	private void setDeleted(boolean isDeleted) {
		if (isDeleted) {
			ll_shipping_address_add.setVisibility(View.GONE);
			tv_shipping_address_del.setVisibility(View.VISIBLE);
		} else {
			ll_shipping_address_add.setVisibility(View.VISIBLE);
			tv_shipping_address_del.setVisibility(View.GONE);
		}
		if (fragment != null) {
			fragment.setDeleted(isDeleted);
		}
	}
}
