package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import android.content.Intent;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.RefundOrderListFragment;

/**
 * 退款/售后列表：type 1 买家，2 商家
 */
public class RefundOrderListActivity extends DuoJiaoActivity {

	private RefundOrderListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("退款/售后")
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		fragment = new RefundOrderListFragment(getIntent().getIntExtra("type", 1));
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 退款详情页（RefundOrderListAdapter 以 9 打开）返回后交给列表刷新
		if (requestCode == 9 && data != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
