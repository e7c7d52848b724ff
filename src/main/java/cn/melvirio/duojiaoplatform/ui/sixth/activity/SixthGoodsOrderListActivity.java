/*
 * Shows the user's orders as six tabs, each a RadioButton with its own underline view, above a
 * LazyViewPager of six SixthGoodsOrderListFragment pages numbered 0 to 5. Button rb_orderN belongs
 * to page N-1, and the tabs and the pager update each other. Checking a button shows its
 * underline, moves the pager and scrolls the tab strip so the button is centred. Selecting a page
 * checks the matching button 100 ms later. Each side checks the current state before changing the
 * other, so the two listeners do not keep calling each other.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmPagerAdapter;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.fragment.SixthGoodsOrderListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.LazyViewPager;
import cn.melvirio.duojiaoplatform.widget.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class SixthGoodsOrderListActivity extends DuoJiaoActivity implements CompoundButton.OnCheckedChangeListener, LazyViewPager.OnPageChangeListener {

	/**
	 * Starting page, taken from the "index" extra (0 when absent). It is read in initTitlebar and
	 * used in initData.
	 */
	private int index;
	/**
	 * Buttons and underlines are paired by number, and pair N belongs to pager page N-1.
	 */
	private RadioButton rb_order1, rb_order2, rb_order3, rb_order4, rb_order5, rb_order6;
	private View line_order1, line_order2, line_order3, line_order4, line_order5, line_order6;
	private SyncHorizontalScrollView mOrderScrollView;
	private SyncHorizontalScrollView mLineScrollView;
	private LazyViewPager mLazyViewPager;

	@Override
	public BaseTitlebar initTitlebar() {
		// The value is saved here because initData needs it to choose the first tab.
		index = getIntent().getIntExtra("index", 0);
		return new DefaultTitlebar.Builder(this).setTitle("我的订单").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_sixth_goods_order_list);
	}

	@Override
	public void initViews() {
		mOrderScrollView = (SyncHorizontalScrollView) findViewById(R.id.mOrderScrollView);
		mLineScrollView = (SyncHorizontalScrollView) findViewById(R.id.mLineScrollView);
		// The tab row's scroll view is linked to the scroll view holding the underlines through
		// setScrollView.
		mOrderScrollView.setScrollView(mLineScrollView);

		rb_order1 = (RadioButton) findViewById(R.id.rb_order1);
		rb_order1.setOnCheckedChangeListener(this);
		rb_order2 = (RadioButton) findViewById(R.id.rb_order2);
		rb_order2.setOnCheckedChangeListener(this);
		rb_order3 = (RadioButton) findViewById(R.id.rb_order3);
		rb_order3.setOnCheckedChangeListener(this);
		rb_order4 = (RadioButton) findViewById(R.id.rb_order4);
		rb_order4.setOnCheckedChangeListener(this);
		rb_order5 = (RadioButton) findViewById(R.id.rb_order5);
		rb_order5.setOnCheckedChangeListener(this);
		rb_order6 = (RadioButton) findViewById(R.id.rb_order6);
		rb_order6.setOnCheckedChangeListener(this);

		line_order1 = findViewById(R.id.line_order1);
		line_order2 = findViewById(R.id.line_order2);
		line_order3 = findViewById(R.id.line_order3);
		line_order4 = findViewById(R.id.line_order4);
		line_order5 = findViewById(R.id.line_order5);
		line_order6 = findViewById(R.id.line_order6);

		mLazyViewPager = (LazyViewPager) findViewById(R.id.mLazyViewPager);
		mLazyViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData() {
		List<Fragment> listFragment = new ArrayList<Fragment>();
		// The constructor argument equals the page position, so fragment i is shown by tab
		// rb_order(i+1).
		for (int i = 0; i < 6; i++) {
			listFragment.add(new SixthGoodsOrderListFragment(i));
		}
		ZmPagerAdapter adapter = new ZmPagerAdapter(getSupportFragmentManager(), listFragment);
		mLazyViewPager.setAdapter(adapter);
		// For index 0 the first button is checked directly, which shows line_order1 through
		// onCheckedChanged. Any other index moves the pager instead, and onPageSelected then
		// checks the matching button. For example, index 3 selects page 3, and rb_order4 is
		// checked 100 ms later.
		if (index == 0) {
			rb_order1.setChecked(true);
		} else {
			mLazyViewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Calls for a button becoming unchecked are ignored, so only the newly checked button
		// changes the underline and the page.
		if (isChecked) {
			// Every underline is hidden first, so exactly one stays visible after the switch
			// below.
			line_order1.setVisibility(View.INVISIBLE);
			line_order2.setVisibility(View.INVISIBLE);
			line_order3.setVisibility(View.INVISIBLE);
			line_order4.setVisibility(View.INVISIBLE);
			line_order5.setVisibility(View.INVISIBLE);
			line_order6.setVisibility(View.INVISIBLE);
			switch (buttonView.getId()) {
			case R.id.rb_order1:
				line_order1.setVisibility(View.VISIBLE);
				// The page changes only when it differs. When the check came from onPageSelected
				// the pager is already there, so this check keeps the two listeners from calling
				// each other again.
				if (mLazyViewPager.getCurrentItem() != 0) {
					mLazyViewPager.setCurrentItem(0);
				}
				break;
			case R.id.rb_order2:
				line_order2.setVisibility(View.VISIBLE);
				if (mLazyViewPager.getCurrentItem() != 1) {
					mLazyViewPager.setCurrentItem(1);
				}
				break;
			case R.id.rb_order3:
				line_order3.setVisibility(View.VISIBLE);
				if (mLazyViewPager.getCurrentItem() != 2) {
					mLazyViewPager.setCurrentItem(2);
				}
				break;
			case R.id.rb_order4:
				line_order4.setVisibility(View.VISIBLE);
				if (mLazyViewPager.getCurrentItem() != 3) {
					mLazyViewPager.setCurrentItem(3);
				}
				break;
			case R.id.rb_order5:
				line_order5.setVisibility(View.VISIBLE);
				if (mLazyViewPager.getCurrentItem() != 4) {
					mLazyViewPager.setCurrentItem(4);
				}
				break;
			case R.id.rb_order6:
				line_order6.setVisibility(View.VISIBLE);
				if (mLazyViewPager.getCurrentItem() != 5) {
					mLazyViewPager.setCurrentItem(5);
				}
				break;
			}

			// Centres the checked button on screen by scrolling by its window x minus half the
			// screen width plus half its width. For example, x=600, width=200 and screen=1080 give
			// 600-540+100=160 px, which moves the button's centre from 700 to 540.
			int[] location = new int[2];
			buttonView.getLocationInWindow(location);
			int scrollX = location[0];
			mOrderScrollView.smoothScrollBy(scrollX - AtyUtils.getScreenWidth(mActivity) / 2 + buttonView.getWidth() / 2,
					0);
		}
	}

	@Override
	public void onPageSelected(final int position) {
		// Waits 100 ms on the thread that created this Handler before checking the button. The
		// isChecked checks skip buttons that are already checked, and positions outside 0–5 are
		// ignored.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (position) {
				case 0:
					if (!rb_order1.isChecked()) {
						rb_order1.setChecked(true);
					}
					break;
				case 1:
					if (!rb_order2.isChecked()) {
						rb_order2.setChecked(true);
					}
					break;
				case 2:
					if (!rb_order3.isChecked()) {
						rb_order3.setChecked(true);
					}
					break;
				case 3:
					if (!rb_order4.isChecked()) {
						rb_order4.setChecked(true);
					}
					break;
				case 4:
					if (!rb_order5.isChecked()) {
						rb_order5.setChecked(true);
					}
					break;
				case 5:
					if (!rb_order6.isChecked()) {
						rb_order6.setChecked(true);
					}
					break;
				}
			}
		}, 100);
	}

	/**
	 * Only the final page selection matters, so scroll progress and state changes are ignored.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
