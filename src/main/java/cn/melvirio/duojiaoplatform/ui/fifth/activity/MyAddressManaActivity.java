/*
 * Hosts MyAddressListFragment below a default title bar. The "isReturn" extra is read in
 * initTitlebar and passed to the fragment that initData creates and puts into fl_fragment. The add
 * button opens AddMyAddressActivity for a result with request code 11, and onActivityResult
 * refreshes the fragment's list when that screen returns RESULT_OK.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.MyAddressListFragment;

public class MyAddressManaActivity extends DuoJiaoActivity {

	private MyAddressListFragment fragment;

	/**
	 * Read in initTitlebar and used in initData; if initData ran first, the fragment would get the
	 * default false.
	 */
	private boolean isReturn;

	@Override
	public BaseTitlebar initTitlebar() {
		isReturn = getIntent().getBooleanExtra("isReturn", false);
		return new DefaultTitlebar.Builder(this).setTitle("管理收货地址")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_my_address_mana);
	}
	
	@Override
	public void initViews() {
		findViewById(R.id.tv_add_address).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mActivity, AddMyAddressActivity.class), 11);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only for request 11 with RESULT_OK and non-null data, and only once initData
		// has created the fragment; a cancelled add leaves the list as it is.
		if(requestCode==11&&resultCode==RESULT_OK&&data!=null&&fragment!=null){
			fragment.onRefresh(fragment.getPullToRefreshListView());
		}
	}

	@Override
	public void initData() {

		fragment = new MyAddressListFragment(isReturn);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();

	}
}
