package cn.melvirio.duojiaoplatform.ui.fourth;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FourthFragment4;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.FourthFragment5;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.NearbyListFragment;

/**
 * 社交招聘（isEti=true 为礼仪模式）：附近、通讯录、我的 标签
 */
public class FourthActivity extends DuoJiaoActivity implements RadioGroup.OnCheckedChangeListener {

	private boolean isEti;
	private NearbyListFragment fragment1;
	private FourthFragment4 fragment4;
	private FourthFragment5 fragment5;
	private Fragment current;

	@Override
	public void initContent() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		setContent(R.layout.activity_fourth);
	}

	@Override
	public void initViews() {
		((RadioGroup) findViewById(R.id.rg_main_tab)).setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		fragment1 = new NearbyListFragment(isEti);
		fragment4 = new FourthFragment4(isEti);
		fragment5 = new FourthFragment5(isEti);
		showFragment(fragment1);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_main_tab1:
			showFragment(fragment1);
			break;
		case R.id.btn_main_tab4:
			showFragment(fragment4);
			fragment4.notifyData();
			break;
		case R.id.btn_main_tab5:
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
}
