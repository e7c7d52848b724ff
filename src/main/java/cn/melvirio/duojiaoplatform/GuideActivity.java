/*
 * Shows a swipeable guide of full-size images with a row of indicator points. Reaching the last
 * page waits two seconds, records in the "duojiaoplatform" preferences that the guide was seen,
 * and replaces this screen with the login screen. initViews builds the pages and listener, and
 * changePage decides between leaving and advancing.
 */
package cn.melvirio.duojiaoplatform;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.duojiaoplatform.adapter.ZmImageAdapter;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.user.LoginActivity;
import cn.melvirio.duojiaoplatform.widget.RollViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends DuoJiaoActivity {
	/**
	 * The array length sets the page count, the indicator count and which index counts as last.
	 */
	private int[] pics = { R.drawable.new_guide1, R.drawable.new_guide2,
			R.drawable.new_guide3 };
	private RollViewPager mRollViewPager;
	private LinearLayout mLinearLayout;

	@Override
	public void initContent() {
		this.setContent(R.layout.activity_guide);
	}

	@Override
	public void initViews() {
		mRollViewPager = (RollViewPager) findViewById(R.id.mRollViewPager);
		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);

		List<ImageView> imageList = new ArrayList<ImageView>();

		for (int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pics[i]);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			imageList.add(iv);
		}

		ZmImageAdapter adapter = new ZmImageAdapter(imageList);
		mRollViewPager.setMyAdapter(adapter);
		// One indicator point is created per page, inside mLinearLayout.
		mRollViewPager.initPointList(imageList.size(), mLinearLayout);
		mRollViewPager
				.setOnPageSelectedListener(new RollViewPager.OnPageSelectedListener() {
					@Override
					public void onPageSelected(final int position) {
						// on the last page, leave the guide after a short delay
						if (position == (pics.length - 1)) {
							// The delay is in milliseconds. With three pictures, selecting
							// position 2 schedules this, and changePage receives that same
							// position, so it takes the leaving branch.
							mRollViewPager.postDelayed(new Runnable() {
								public void run() {
									changePage(position);
								}
							}, 2000);
						}
					}
				});
	}

	private void changePage(int position) {
		if (position == (pics.length - 1)) {
			SharedPreferences preferences = getSharedPreferences(
					"duojiaoplatform", MODE_PRIVATE);
			// Later readers must use the key exactly as spelled here; commit writes synchronously
			// before the next screen starts.
			preferences.edit().putBoolean("isFrist", false).commit();

			startActivity(new Intent(this, LoginActivity.class));
			// Finishing removes the guide, so going back from login does not return to it.
			finish();
			overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
		} else {
			mRollViewPager.setCurrentItem((position + 1));
		}
	}

	@Override
	public void initData() {

	}

}
