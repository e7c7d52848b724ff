/*
 * Hosts two collection lists, goods and shops, in one container and switches between them with two
 * radio buttons. initViews reads the starting tab from the type extra (default 1). initData checks
 * the matching button, which fires onCheckedChanged. That callback hides both fragments, creates
 * the chosen one on first use or shows and refreshes it afterwards, and records the choice in
 * type.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.CollectGoodsListFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.CollectShopListFragment;

public class UserCollectionActivity extends DuoJiaoActivity implements CompoundButton.OnCheckedChangeListener{
	
	private RadioButton rb_collect_goods,rb_collect_shop;
	/**
	 * 1 means goods and 2 means shops. Any other extra value leaves both buttons unchecked and the
	 * container empty.
	 */
	public int type;
	private CollectGoodsListFragment fragment1;
	private CollectShopListFragment fragment2;
	
	@Override
	public void initContent() {
		setContent(R.layout.activity_user_collection);
	}
	@Override
	public void initViews() {
		type = getIntent().getIntExtra("type", 1);
		rb_collect_goods = (RadioButton) findViewById(R.id.rb_collect_goods);
		rb_collect_shop = (RadioButton) findViewById(R.id.rb_collect_shop);
		
		rb_collect_goods.setOnCheckedChangeListener(this);
		rb_collect_shop.setOnCheckedChangeListener(this);
		
	}
	@Override
	public void initData() {
		switch (type) {
		case 1:
			rb_collect_goods.setChecked(true);
			break;
		case 2:
			rb_collect_shop.setChecked(true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// The unchecked event from the other button is ignored, so each switch commits exactly one
		// transaction.
		if (isChecked) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// Both fragments are hidden first so that only the selected one ends up visible.
			if(fragment1!=null){
				transaction.hide(fragment1);
			}
			if(fragment2!=null){
				transaction.hide(fragment2);
			}
			switch (buttonView.getId()) {
			case R.id.rb_collect_goods:
				type =1 ;
				if(fragment1 == null){
					fragment1 = new CollectGoodsListFragment();
					transaction.add(R.id.fl_fragment, fragment1);
				}else{
					transaction.show(fragment1);
					// A reused fragment is refreshed each time it is shown again; a freshly
					// created one is not refreshed here.
					fragment1.onRefresh(fragment1.getPullToRefreshListView());
				}
				break;

			case R.id.rb_collect_shop:
				type =2 ;
				if(fragment2 == null){
					fragment2 = new CollectShopListFragment();
					transaction.add(R.id.fl_fragment, fragment2);
				}else{
					transaction.show(fragment2);
					fragment2.onRefresh(fragment2.getPullToRefreshListView());
				}
				break;
			}
			// This does not throw if the activity state was already saved, but the change may then
			// be lost on restore.
			transaction.commitAllowingStateLoss();
		}
	}
	
	
	
}
