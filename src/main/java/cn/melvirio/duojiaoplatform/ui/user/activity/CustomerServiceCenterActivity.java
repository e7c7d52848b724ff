/*
 * Shows after-sales records in three tabs, each a CustomerServiceCenterListFragment built with
 * index 0 to 2 and paged through a LazyViewPager. Tab clicks and page swipes both go through
 * selct, which keeps the underline, text colours and pager in step. The title-bar menu opens
 * AddCustomerServiceCenterActivity, and a successful submission refreshes the first tab's list.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.user.fragment.CustomerServiceCenterListFragment;
import cn.melvirio.duojiaoplatform.widget.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceCenterActivity extends DuoJiaoActivity implements
		View.OnClickListener {

	private LazyViewPager vp_orderlist;

	private TextView tv_text1, tv_text2, tv_text3;
	private View rl__1, rl__2, rl__3;

	private View v_1, v_2, v_3;

	private List<View> rlList;

	/**
	 * Filled once in initData and indexed by the adapter, so list order is tab order, and it must
	 * hold three entries to match getCount.
	 */
	List<CustomerServiceCenterListFragment> fragment = new ArrayList<CustomerServiceCenterListFragment>();

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("客服中心")
				.setBackImage(R.drawable.back_white)
				.setMenuText("申请售后")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View view) {
						// Request code 11 is the one onActivityResult checks before refreshing.
						startActivityForResult(new Intent(mActivity,
								AddCustomerServiceCenterActivity.class), 11);
					}
				}).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_customer_service_center);
	}

	@Override
	public void initViews() {
		rlList = new ArrayList<View>();
		rl__1 = findViewById(R.id.rl__1);
		rl__2 = findViewById(R.id.rl__2);
		rl__3 = findViewById(R.id.rl__3);
		rlList.add(rl__1);
		rlList.add(rl__2);
		rlList.add(rl__3);

		findViewById(R.id.rl__1).setOnClickListener(this);
		findViewById(R.id.rl__2).setOnClickListener(this);
		findViewById(R.id.rl__3).setOnClickListener(this);

		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_text3 = (TextView) findViewById(R.id.tv_text3);

		v_1 = findViewById(R.id.v_1);
		v_2 = findViewById(R.id.v_2);
		v_3 = findViewById(R.id.v_3);

		vp_orderlist = (LazyViewPager) findViewById(R.id.vp_orderlist);
	}

	@Override
	public void initData() {
		// Each fragment receives its tab position as the constructor argument.
		for (int i = 0; i < 3; i++) {
			CustomerServiceCenterListFragment mOrderFragment = new CustomerServiceCenterListFragment(
					i);
			fragment.add(mOrderFragment);
		}
		vp_orderlist
				.setAdapter(new CustomerServiceCenterListFragmentAdapter(
						getSupportFragmentManager()));
		vp_orderlist.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selct(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl__1:
			selct(0);
			break;
		case R.id.rl__2:
			selct(1);
			break;
		case R.id.rl__3:
			selct(2);
			break;
		}
	}

	/**
	 * Starts at 0 to match the pager's first page, so selct(0) makes no changes until another tab
	 * has been chosen.
	 */
	private int whichPagh = 0;

	private void selct(int i) {
		// The guard skips repeat calls, so when the pager reports a page through onPageSelected
		// after setCurrentItem, the second selct for the same index does nothing.
		if (whichPagh != i) {
			whichPagh = i;
			// Only the chosen tab shows its underline and theme colour; the other two are hidden
			// and drawn in the normal text colour.
			v_1.setVisibility(whichPagh == 0 ? View.VISIBLE : View.GONE);
			v_2.setVisibility(whichPagh == 1 ? View.VISIBLE : View.GONE);
			v_3.setVisibility(whichPagh == 2 ? View.VISIBLE : View.GONE);

			tv_text1
					.setTextColor(whichPagh == 0 ? ContextCompat.getColor(
							mActivity, R.color.colorTheme) : ContextCompat
							.getColor(mActivity, R.color.apptext_color));
			tv_text2
					.setTextColor(whichPagh == 1 ? ContextCompat.getColor(
							mActivity, R.color.colorTheme) : ContextCompat
							.getColor(mActivity, R.color.apptext_color));
			tv_text3
					.setTextColor(whichPagh == 2 ? ContextCompat.getColor(
							mActivity, R.color.colorTheme) : ContextCompat
							.getColor(mActivity, R.color.apptext_color));

			vp_orderlist.setCurrentItem(whichPagh);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 11) {
					try {
						// Only the first tab is reloaded, by calling its pull-to-refresh handler
						// directly; any exception is printed and ignored, so the screen stays
						// open.
						fragment.get(0).onRefresh(fragment.get(0).getPullToRefreshListView());
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

	class CustomerServiceCenterListFragmentAdapter extends FragmentPagerAdapter {
		public CustomerServiceCenterListFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragment.get(arg0);
		}

		@Override
		public int getCount() {
			// The count is fixed at three to match the three tab headers and the three fragments
			// created in initData.
			return 3;
		}
	}
}
