/*
 * Shows search results in a SixthGoodsListFragment under a shopping-cart bar. Pressing the
 * keyboard's search action passes the typed text to fragment.refreshByKey. Every resume reloads
 * the cart bar, so changes made on other screens appear. The fragment is built with 2 and with the
 * same cart bar view.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.fragment.SixthGoodsListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.ShopCarBottomView;

/**
 * 搜索结果界面
 */
public class SearchSixthGoodsActivity extends DuoJiaoActivity {
	private EditText et_search_goods;
	private ShopCarBottomView mShopCarBottomView;
	private SixthGoodsListFragment fragment;

	@Override
	public void initContent() {
		setContent(R.layout.activity_search_sixth_goods);
	}

	@Override
	public void initViews() {
		et_search_goods = (EditText) findViewById(R.id.et_search_goods);
		et_search_goods.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action of this field reacts; empty text shows a toast and sends
				// nothing.
				if (v.getId() == R.id.et_search_goods && actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (AtyUtils.isTextEmpty(et_search_goods)) {
						AtyUtils.showShort(mActivity, "请输入您要搜索的商品", true);
					} else if (fragment != null) {
						fragment.refreshByKey(AtyUtils.getText(et_search_goods));
					}
				}
				// Returning false leaves the action unconsumed, so the keyboard's default handling
				// still runs.
				return false;
			}
		});
		mShopCarBottomView = (ShopCarBottomView) findViewById(R.id.mShopCarBottomView);
		fragment = new SixthGoodsListFragment(2, mShopCarBottomView);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onResume() {
		// The cart bar is refreshed before super.onResume runs.
		mShopCarBottomView.getShopcarList();
		super.onResume();
	}
}
