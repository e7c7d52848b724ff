package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.duojiaoplatform.R;

/**
 * 通讯录-群组（暂无群组功能，只显示空页面）
 */
public class ContactGroupFragment extends BaseFragment {

	private boolean isEti;

	public ContactGroupFragment() {}

	public ContactGroupFragment(boolean isEti) {
		this.isEti = isEti;
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_contact_group, null);
	}

	@Override
	public void initViews(View view) {
	}

	@Override
	public void initData() {
	}
}
