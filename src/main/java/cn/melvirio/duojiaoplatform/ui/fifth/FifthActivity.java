package cn.melvirio.duojiaoplatform.ui.fifth;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.FifthFragment1;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.FifthFragment2;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.FifthFragment3;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.FifthFragment4;

/**
 * 农村经济增值计划（商城）：首页、分类、购物车、我的 四个标签
 */
public class FifthActivity extends DuoJiaoActivity implements RadioGroup.OnCheckedChangeListener {

	public RadioButton btn_main_tab1, btn_main_tab2, btn_main_tab3, btn_main_tab4;
	private RadioGroup rg_main_tab;

	private FifthFragment1 fragment1;
	private FifthFragment2 fragment2;
	private FifthFragment3 fragment3;
	private FifthFragment4 fragment4;
	private Fragment current;

	@Override
	public void initContent() {
		setContent(R.layout.activity_fifth);
	}

	@Override
	public void initViews() {
		rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
		btn_main_tab1 = (RadioButton) findViewById(R.id.btn_main_tab1);
		btn_main_tab2 = (RadioButton) findViewById(R.id.btn_main_tab2);
		btn_main_tab3 = (RadioButton) findViewById(R.id.btn_main_tab3);
		btn_main_tab4 = (RadioButton) findViewById(R.id.btn_main_tab4);
		rg_main_tab.setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		fragment1 = new FifthFragment1();
		fragment2 = new FifthFragment2();
		fragment3 = new FifthFragment3();
		fragment4 = new FifthFragment4();
		btn_main_tab1.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_main_tab1:
			showFragment(fragment1);
			break;
		case R.id.btn_main_tab2:
			showFragment(fragment2);
			break;
		case R.id.btn_main_tab3:
			showFragment(fragment3);
			break;
		case R.id.btn_main_tab4:
			showFragment(fragment4);
			break;
		}
	}

	/**
	 * 切换标签：显示该页（再次显示时刷新其数据）
	 */
	private void showFragment(Fragment fragment) {
		if (fragment == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(current);
		}
		// 首次加入时页面自己加载数据；再次显示时刷新
		boolean shownAgain = fragment.isAdded();
		if (shownAgain) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.fl_content, fragment);
		}
		transaction.commitNowAllowingStateLoss();
		current = fragment;
		if (!shownAgain) {
			return;
		}
		if (fragment == fragment1) {
			fragment1.notifyData();
		} else if (fragment == fragment2) {
			fragment2.notifyData();
		} else if (fragment == fragment3) {
			fragment3.notifyData();
		} else {
			fragment4.notifyData();
		}
	}

	/**
	 * 去分类页
	 */
	public void toCateFragment() {
		btn_main_tab2.setChecked(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择了所在区域（GetProvinceActivity/GetLocationActivity）
		if (resultCode == 63) {
			fragment1.notifyData();
		}
	}
}
