/*
 * Shows a contacts screen with three tabs backed by a ViewPager that holds friend, recommendation
 * and group fragments, plus buttons that open the add-contact and contact-search screens. Tabs and
 * pages stay in step both ways: checking a tab moves the pager and its underline, and swiping the
 * pager checks the matching tab. The isEti flag is passed unchanged to every child fragment and
 * launched activity. initViews must run before initData, because initData fills the pager and
 * checks the first tab using views found in initViews.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmPagerAdapter;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AddContactFriendActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.SearchContactFriendActivity;

import java.util.ArrayList;
import java.util.List;

public class FourthFragment4 extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Index 0, 1 and 2 of the tabs, the underlines and the pager pages must correspond, because
	 * onCheckedChanged and onPageSelected both rely on that mapping.
	 */
	private RadioButton btn_contact_tab1, btn_contact_tab2, btn_contact_tab3;
	private View line_contact_tab1, line_contact_tab2, line_contact_tab3;
	private ViewPager mViewPager;

	private ContactFriendFragment fragment1;
	private ContactRecommendFragment fragment2;
	private ContactGroupFragment fragment3;

	/**
	 * Chooses the alternate mode that child screens also receive; the no-argument constructor
	 * leaves it false.
	 */
	private boolean isEti;

	public FourthFragment4() {}
	
	public FourthFragment4(boolean isEti) {
		this.isEti = isEti;
	}
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_fourth4, null);
	}

	@Override
	public void initViews(View view) {
		view.findViewById(R.id.iv_contact_add).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(context,
								AddContactFriendActivity.class)
								.putExtra("isEti", isEti));
					}
				});
		view.findViewById(R.id.iv_contact_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(context,
								SearchContactFriendActivity.class)
								.putExtra("isEti", isEti)
								.putExtra("isSearchFriend", true));
					}
				});
		btn_contact_tab1 = (RadioButton) view
				.findViewById(R.id.btn_contact_tab1);
		btn_contact_tab1.setOnCheckedChangeListener(this);
		btn_contact_tab2 = (RadioButton) view
				.findViewById(R.id.btn_contact_tab2);
		btn_contact_tab2.setOnCheckedChangeListener(this);
		btn_contact_tab3 = (RadioButton) view
				.findViewById(R.id.btn_contact_tab3);
		btn_contact_tab3.setOnCheckedChangeListener(this);

		line_contact_tab1 = view.findViewById(R.id.line_contact_tab1);
		line_contact_tab2 = view.findViewById(R.id.line_contact_tab2);
		line_contact_tab3 = view.findViewById(R.id.line_contact_tab3);

		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swiping to page 1 checks the second tab, and that tab's listener then calls
				// setCurrentItem(1) on a pager already at that page, so the two listeners settle
				// instead of looping. Positions above 2 are ignored.
				switch (position) {
				case 0:
					btn_contact_tab1.setChecked(true);
					break;
				case 1:
					btn_contact_tab2.setChecked(true);
					break;
				case 2:
					btn_contact_tab3.setChecked(true);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button that became checked does anything; a button being unchecked also arrives
		// here and is skipped. All three underlines are hidden first, so exactly one is visible
		// afterwards.
		if (isChecked) {
			line_contact_tab1.setVisibility(View.INVISIBLE);
			line_contact_tab2.setVisibility(View.INVISIBLE);
			line_contact_tab3.setVisibility(View.INVISIBLE);
			switch (buttonView.getId()) {
			case R.id.btn_contact_tab1:
				line_contact_tab1.setVisibility(View.VISIBLE);
				mViewPager.setCurrentItem(0);
				break;
			case R.id.btn_contact_tab2:
				line_contact_tab2.setVisibility(View.VISIBLE);
				mViewPager.setCurrentItem(1);
				break;
			case R.id.btn_contact_tab3:
				line_contact_tab3.setVisibility(View.VISIBLE);
				mViewPager.setCurrentItem(2);
				break;
			}
		}
	}

	@Override
	public void initData() {
		fragment1 = new ContactFriendFragment("", "",isEti);
		fragment2 = new ContactRecommendFragment(isEti);
		fragment3 = new ContactGroupFragment(isEti);
		
		List<Fragment> listFragment = new ArrayList<Fragment>();
		// The order of these adds sets the page indices, and it must match the tab order used in
		// onCheckedChanged.
		listFragment.add(fragment1);
		listFragment.add(fragment2);
		listFragment.add(fragment3);
		ZmPagerAdapter adapter = new ZmPagerAdapter(getChildFragmentManager(),
				listFragment);
		mViewPager.setAdapter(adapter);
		// Checking the first tab shows its underline and selects page 0 through onCheckedChanged.
		btn_contact_tab1.setChecked(true);
	}

	public void notifyData() {
	}
}
