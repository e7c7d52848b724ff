/*
 * Hosts the community section as two tabs, switched by two RadioButtons. Each switch toggles an
 * underline view and swaps fragments in R.id.fl_fragment. Each fragment is created and added on
 * its first selection, then hidden and shown on later switches, so both keep their state for the
 * life of the activity. initData checks the first button, which runs onCheckedChanged and shows
 * tab 0.
 */
package cn.melvirio.duojiaoplatform.ui.third;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.UserInfoActivity3;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdBBSFragment;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdQuestionFragment;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.hyphenate.easeui.widget.EaseImageView;

public class ThirdActivity2 extends DuoJiaoActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private EaseImageView iv_third_menu;
	private RadioButton btn_third_bbs;
	private RadioButton btn_third_question;
	private View line_third_bbs;
	private View line_third_question;

	/**
	 * Created lazily in setTabSelection; a null value means it has not been added to the container
	 * yet.
	 */
	private ThirdBBSFragment fragment1;
	private ThirdQuestionFragment fragment2;

	/**
	 * Last index passed to setTabSelection: 0 for ThirdBBSFragment, 1 for ThirdQuestionFragment.
	 */
	private int index;

	@Override
	public void initContent() {
		setContent(R.layout.activity_third2);
	}

	@Override
	public void initViews() {
		iv_third_menu = (EaseImageView) findViewById(R.id.iv_third_menu);
		btn_third_bbs = (RadioButton) findViewById(R.id.btn_third_bbs);
		btn_third_question = (RadioButton) findViewById(R.id.btn_third_question);
		line_third_bbs = findViewById(R.id.line_third_bbs);
		line_third_question = findViewById(R.id.line_third_question);

		iv_third_menu.setShapeType(1);
		iv_third_menu.setOnClickListener(this);
		DuoJiaoApp.imageLoader.loadImage(
				(String) SpUtils.getData(mActivity, "user_avatar", ""),
				iv_third_menu, R.drawable.ease_default_avatar);

		btn_third_bbs.setOnCheckedChangeListener(this);
		btn_third_question.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_third_menu:// 个人中心
			startActivity(new Intent(mActivity, UserInfoActivity3.class));
			break;
		}
	}

	@Override
	public void initData() {
		// The listeners are already attached in initViews, so this check calls onCheckedChanged
		// and loads tab 0.
		btn_third_bbs.setChecked(true);// 初始化
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Both underlines are hidden first, then only the selected tab's underline is made
			// visible again.
			line_third_bbs.setVisibility(View.INVISIBLE);
			line_third_question.setVisibility(View.INVISIBLE);
			switch (buttonView.getId()) {
			case R.id.btn_third_bbs:
				line_third_bbs.setVisibility(View.VISIBLE);
				setTabSelection(0);
				break;
			case R.id.btn_third_question:
				line_third_question.setVisibility(View.VISIBLE);
				setTabSelection(1);
				break;
			}
		}
	}

	private void setTabSelection(int index) {
		this.index = index;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment in the same transaction before the add or show leaves
		// exactly one fragment visible.
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new ThirdBBSFragment();
				transaction.add(R.id.fl_fragment, fragment1);
			} else {
				transaction.show(fragment1);
			}
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new ThirdQuestionFragment();
				transaction.add(R.id.fl_fragment, fragment2);
			} else {
				transaction.show(fragment2);
			}
			break;
		}
		// commitAllowingStateLoss lets the switch commit even after the activity state has been
		// saved, but the change can be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		// A fragment field that is still null has not been added, so it is skipped.
		if (transaction != null) {
			if (fragment1 != null) {
				transaction.hide(fragment1);
			}
			if (fragment2 != null) {
				transaction.hide(fragment2);
			}
		}
	}
}
