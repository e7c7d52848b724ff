/*
 * Hosts AllopatryRoamFragment in one of two modes selected by intent extras. In choosing mode
 * (isChoosed) the title bar's confirm button takes the fragment's result intent. Without isRoam
 * that intent is returned to the caller. With isRoam it starts a new instance in display mode. In
 * display mode the city, address and coordinates come from the intent, and a menu button opens one
 * of two filter dialogs, depending on isEti. Every filter choice is forwarded to the fragment.
 * Only the first location fix reaches the fragment.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.dialog.NearbyFilterDailog;
import cn.melvirio.duojiaoplatform.dialog.NearbyFilterDailog2;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.BMapLocationActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.AllopatryRoamFragment;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

public class AllopatryRoamActivity extends BMapLocationActivity implements NearbyFilterDailog.OnNearbyFilterListener, NearbyFilterDailog2.OnNearbyFilterListener {

	private boolean isFirstLocation = true;
	private AllopatryRoamFragment fragment;

	private NearbyFilterDailog dialogFilter;
	private NearbyFilterDailog2 dialogFilter2;
	private String city, address;
	private double latitude, longitude;

	private boolean isEti, isChoosed, isRoam;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		isChoosed = getIntent().getBooleanExtra("isChoosed", false);
		isRoam = getIntent().getBooleanExtra("isRoam", false);
		// Only display mode reads a preset location; missing coordinates default to -1.
		if (!isChoosed && !isRoam) {
			city = getIntent().getStringExtra("city");
			address = getIntent().getStringExtra("address");
			latitude = getIntent().getDoubleExtra("latitude", -1);
			longitude = getIntent().getDoubleExtra("longitude", -1);
		}
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this);
		if (isChoosed) {
			builder.setTitle("选择漫游地址").setBackImage(R.drawable.back_white).setMenuText("确定").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
				@Override
				public void onClickMenu(View view) {
					if (fragment != null) {
						// Choose-and-roam: both mode flags are cleared on the fragment's result
						// intent before it starts a new instance. That instance therefore takes
						// the display branch and reads its location extras from this same intent.
						if (isRoam) {
							Intent intent = fragment.getResultIntent();
							intent.putExtra("isChoosed", false);
							intent.putExtra("isRoam", false);
							intent.putExtra("isEti", isEti);
							intent.setClass(mActivity, AllopatryRoamActivity.class);
							startActivity(intent);
						} else {
							setResult(Activity.RESULT_OK, fragment.getResultIntent());
							finish();
						}
					}
				}
			});
		} else {
			builder.setTitle("异地漫游").setBackImage(R.drawable.back_white);
			builder.setMenuImage(R.drawable.fourth_nearby_menu).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
				@Override
				public void onClickMenu(View view) {
					if (isEti) {
						// Each dialog is created on first use and then reused, so its selections
						// stay between openings.
						if (dialogFilter2 == null) {
							dialogFilter2 = new NearbyFilterDailog2(mActivity);
							dialogFilter2.setOnNearbyFilterListener(AllopatryRoamActivity.this);
						}
						dialogFilter2.showDialog();
					} else {
						if (dialogFilter == null) {
							dialogFilter = new NearbyFilterDailog(mActivity);
							dialogFilter.setOnNearbyFilterListener(AllopatryRoamActivity.this);
						}
						dialogFilter.showDialog();
					}
				}
			});
		}
		return builder.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		// The fragment receives the mode flags when it is built and replaces whatever is in
		// fl_fragment.
		fragment = new AllopatryRoamFragment(isChoosed, isEti);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {

	}

	@Override
	public void confirmNearbyFilter(String where, int time, int job, int salary) {
		if (fragment != null) {
			// Choosing "all" resets the job filter to 0, both in the value sent on and in the
			// dialog's own state, and clears the dialog's job label.
			if (TextUtils.equals(where, "all")) {
				job = 0;
				dialogFilter.job = 0;
				dialogFilter.cb_filter_job.setText("");
			}
			fragment.confirmNearbyFilter(where, time, job, salary);
		}
	}

	@Override
	public void confirmNearbyFilter(int type) {
		if (fragment != null) {
			fragment.confirmNearbyFilter(type);
		}
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		// isFirstLocation makes sure later fixes are ignored. A fix that arrives while fragment is
		// still null does not clear the flag.
		if (isFirstLocation && fragment != null) {
			isFirstLocation = false;
			// The choosing and roaming modes pass only the live fix; display mode also passes the
			// preset city, address and coordinates taken from the intent.
			if (isChoosed || isRoam) {
				fragment.setLocation(location, locData);
			} else {
				fragment.setLocation(location, locData, city, address, latitude, longitude);
			}
		}
	}
}
