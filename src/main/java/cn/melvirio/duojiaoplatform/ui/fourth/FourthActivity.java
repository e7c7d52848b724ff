package cn.melvirio.duojiaoplatform.ui.fourth;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.dialog.NearbyFilterDailog;
import cn.melvirio.duojiaoplatform.dialog.NearbyFilterDailog2;
import cn.melvirio.duojiaoplatform.service.UploadPositionService;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.BMapLocationActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FourthFragment3;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FourthFragment4;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FourthFragment5;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.NearbyListFragment;
import cn.melvirio.duojiaoplatform.ui.second.activity.EtiquetteCenterActivity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

/**
 * 社交招聘（isEti=true 为礼仪模式）：附近、发现、通讯录、我的 标签；附近的筛选在标题栏菜单，
 * 在此期间上报自己的位置（UploadPositionService）
 */
public class FourthActivity extends BMapLocationActivity implements RadioGroup.OnCheckedChangeListener,
		NearbyFilterDailog.OnNearbyFilterListener, NearbyFilterDailog2.OnNearbyFilterListener {

	private boolean isEti;
	private boolean isFirstLocation = true;
	private NearbyListFragment fragment1;
	private FourthFragment3 fragment3;
	private FourthFragment4 fragment4;
	private FourthFragment5 fragment5;
	private Fragment current;

	private NearbyFilterDailog dialogFilter;
	private NearbyFilterDailog2 dialogFilter2;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle("附近").setBackImage(R.drawable.back_white)
				.setMenuImage(R.drawable.fourth_nearby_menu).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						if (isEti) {
							if (dialogFilter2 == null) {
								dialogFilter2 = new NearbyFilterDailog2(mActivity);
								dialogFilter2.setOnNearbyFilterListener(FourthActivity.this);
							}
							dialogFilter2.showDialog();
						} else {
							if (dialogFilter == null) {
								dialogFilter = new NearbyFilterDailog(mActivity);
								dialogFilter.setOnNearbyFilterListener(FourthActivity.this);
							}
							dialogFilter.showDialog();
						}
					}
				}).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_fourth);
	}

	@Override
	public void initViews() {
		((RadioGroup) findViewById(R.id.rg_main_tab)).setOnCheckedChangeListener(this);
		// 礼仪模式：“礼仪中心”进入礼仪人才模块
		if (isEti) {
			findViewById(R.id.btn_main_tab2).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_main_tab2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mActivity, EtiquetteCenterActivity.class));
				}
			});
		}
	}

	@Override
	public void initData() {
		fragment1 = new NearbyListFragment(isEti);
		fragment3 = new FourthFragment3(isEti);
		fragment4 = new FourthFragment4(isEti);
		fragment5 = new FourthFragment5(isEti);
		showFragment(fragment1);
		// 上报位置，附近的人才能看到自己
		startService(new Intent(this, UploadPositionService.class).putExtra("isEti", isEti));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		DefaultTitlebar bar = (DefaultTitlebar) titlebar;
		bar.iv_menu.setVisibility(checkedId == R.id.btn_main_tab1 ? View.VISIBLE : View.GONE);
		switch (checkedId) {
		case R.id.btn_main_tab1:
			bar.tv_title.setText("附近");
			showFragment(fragment1);
			break;
		case R.id.btn_main_tab3:
			bar.tv_title.setText("发现");
			showFragment(fragment3);
			break;
		case R.id.btn_main_tab4:
			bar.tv_title.setText("通讯录");
			showFragment(fragment4);
			fragment4.notifyData();
			break;
		case R.id.btn_main_tab5:
			bar.tv_title.setText("我的");
			showFragment(fragment5);
			fragment5.notifyData();
			break;
		}
	}

	private void showFragment(Fragment fragment) {
		if (fragment == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(current);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.fl_content, fragment);
		}
		transaction.commitNowAllowingStateLoss();
		current = fragment;
	}

	@Override
	public void confirmNearbyFilter(String where, int time, int job, int salary) {
		if (TextUtils.equals(where, "all")) {
			job = 0;
			dialogFilter.job = 0;
			dialogFilter.cb_filter_job.setText("");
		}
		fragment1.confirmNearbyFilter(where, time, job, salary);
	}

	@Override
	public void confirmNearbyFilter(int type) {
		fragment1.confirmNearbyFilter(type);
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		// 首次定位成功后按当前位置重新加载附近
		if (isFirstLocation) {
			isFirstLocation = false;
			fragment1.onRefresh(fragment1.getPullToRefreshListView());
		}
	}

	@Override
	protected void onDestroy() {
		stopService(new Intent(this, UploadPositionService.class));
		super.onDestroy();
	}
}
