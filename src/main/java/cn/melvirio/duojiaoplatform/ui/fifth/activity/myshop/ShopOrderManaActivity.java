/*
 * Shows the shop's orders in five tabs, each a MyShopOrderFragment inside a LazyViewPager. selct
 * keeps the tab headers' text colours and underline views in step with the pager. It is called
 * from header clicks, from page swipes, and once at startup with the tab taken from the "type"
 * extra. whichPagh holds the current tab index and stops repeated updates. Results for request
 * code 9 are passed to the fragment on the current page.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.MyShopOrderFragment;
import cn.melvirio.duojiaoplatform.widget.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderManaActivity extends DuoJiaoActivity implements
		View.OnClickListener {
	/**
	 * Tab headers in page order, so rlList.get(i) is the header for page i.
	 */
	private List<View> rlList;
	private View rl__1;
	private View rl__2;
	private View rl__3;
	private View rl__4;
	private View rl__5;
	private boolean isFirst;
	private LazyViewPager vp_orderlist;
	/**
	 * 标题文字
	 */
	private TextView tv_text1, tv_text2, tv_text3, tv_text4, tv_text5;

	// 标题下面的View
	private View v_1, v_2, v_3, v_4,v_5;
	/**
	 * The "type" extra, turned from 1-based to 0-based in initData when it is positive.
	 */
	private int typeIndex;

	/**
	 * Five fragments built once in initData. The adapter returns them by position, so list order
	 * must match page order.
	 */
	List<MyShopOrderFragment> fragment = new ArrayList<MyShopOrderFragment>();
	/**
	 * The tab index that selct last applied. It starts at 0.
	 */
	private int whichPagh = 0;

	@Override
	public void initContent() {
		setContent(R.layout.activity_myshoporder);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("订单管理");
		rlList = new ArrayList<View>();
		rl__1 = findViewById(R.id.rl__1);
		rl__2 = findViewById(R.id.rl__2);
		rl__3 = findViewById(R.id.rl__3);
		rl__4 = findViewById(R.id.rl__4);
		rl__5 = findViewById(R.id.rl__5);
		rlList.add(rl__1);
		rlList.add(rl__2);
		rlList.add(rl__3);
		rlList.add(rl__4);
		rlList.add(rl__5);
		findViewById(R.id.rl__1).setOnClickListener(this);
		findViewById(R.id.rl__2).setOnClickListener(this);
		findViewById(R.id.rl__3).setOnClickListener(this);
		findViewById(R.id.rl__4).setOnClickListener(this);
		findViewById(R.id.rl__5).setOnClickListener(this);

		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_text3 = (TextView) findViewById(R.id.tv_text3);
		tv_text4 = (TextView) findViewById(R.id.tv_text4);
		tv_text5 = (TextView) findViewById(R.id.tv_text5);

		v_1 = findViewById(R.id.v_1);
		v_2 = findViewById(R.id.v_2);
		v_3 = findViewById(R.id.v_3);
		v_4 = findViewById(R.id.v_4);
		v_5 = findViewById(R.id.v_5);
		
		typeIndex = getIntent().getIntExtra("type", 0);
		isFirst = true;
		vp_orderlist = (LazyViewPager) findViewById(R.id.vp_orderlist);
	}

	@Override
	public void initData() {
		MyShopOrderFragment mOrderFragment;
		for (int i = 0; i < 5; i++) {
			// Fragments 0 to 3 receive their own index, while the fifth receives 5 instead of 4.
			// Argument and page position differ only for the last tab.
			if (i==4) {
				mOrderFragment = new MyShopOrderFragment(i + 1); 
			}else {
				mOrderFragment = new MyShopOrderFragment(i);
			}
			fragment.add(mOrderFragment);
		}
		vp_orderlist
				.setAdapter(new MyOrderFragmentAdapter(getSupportFragmentManager()));
		// Routes swipes through selct so the headers follow the pager.
		vp_orderlist.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				selct(arg0, rlList.get(arg0));

			}
		});
		// E.g. type 3 becomes tab 2, and types 0 and 1 both become tab 0. type must be at most 5
		// for rlList.get to succeed.
		if (typeIndex>0) {
			typeIndex=typeIndex-1;
		}
		selct(typeIndex, rlList.get(typeIndex));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl__1:
			selct(0, rl__1);
			break;
		case R.id.rl__2:
			selct(1, rl__2);
			break;
		case R.id.rl__3:
			selct(2, rl__3);
			break;
		case R.id.rl__4:
			selct(3, rl__4);
			break;
		case R.id.rl__5:
			selct(4, rl__5);
			break;
		}
	}

	private void selct(int index, View rl) {
		// Does nothing when index is already current. Since whichPagh starts at 0, a startup
		// selection of tab 0 applies no styling here.
		if (whichPagh != index) {
			whichPagh = index;
			v_1.setVisibility(whichPagh == 0 ? View.VISIBLE : View.GONE);
			v_2.setVisibility(whichPagh == 1 ? View.VISIBLE : View.GONE);
			v_3.setVisibility(whichPagh == 2 ? View.VISIBLE : View.GONE);
			v_4.setVisibility(whichPagh == 3 ? View.VISIBLE : View.GONE);
			v_5.setVisibility(whichPagh == 4 ? View.VISIBLE : View.GONE);

			tv_text1.setTextColor(whichPagh == 0 ? ContextCompat.getColor(mActivity,
					R.color.colorTheme) : ContextCompat.getColor(mActivity,
					R.color.apptext_color));
			tv_text2.setTextColor(whichPagh == 1 ? ContextCompat.getColor(mActivity,
					R.color.colorTheme) : ContextCompat.getColor(mActivity,
					R.color.apptext_color));
			tv_text3.setTextColor(whichPagh == 2 ? ContextCompat.getColor(mActivity,
					R.color.colorTheme) : ContextCompat.getColor(mActivity,
					R.color.apptext_color));
			tv_text4.setTextColor(whichPagh == 3 ? ContextCompat.getColor(mActivity,
					R.color.colorTheme) : ContextCompat.getColor(mActivity,
					R.color.apptext_color));
			tv_text5.setTextColor(whichPagh == 4 ? ContextCompat.getColor(mActivity,
					R.color.colorTheme) : ContextCompat.getColor(mActivity,
					R.color.apptext_color));
			// The page is set after the headers. The resulting onPageSelected calls selct again,
			// and the equal whichPagh ends it there.
			vp_orderlist.setCurrentItem(whichPagh);
		}

	}

	class MyOrderFragmentAdapter extends FragmentPagerAdapter {
		public MyOrderFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragment.get(position);
		}

		@Override
		public int getCount() {
			// A fixed count of 5, matching the five fragments added in initData.
			return 5;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with code 9 and non-null data is forwarded, whatever resultCode is. It goes
		// to the fragment at the pager's current position.
		if (requestCode == 9 && data != null) {
			fragment.get(vp_orderlist.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
		}
	}
}
