/*
 * Hosts ShopCouponGoodsFragment in one of two modes, chosen by the coupon_id extra. With no
 * coupon_id it is a selection screen: the title is 选择商品, a 完成 menu calls the fragment's saveGoods,
 * and the select-all bar is visible. With a coupon_id it only lists the goods for that coupon,
 * with no menu and the bar hidden.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.ShopCouponGoodsFragment;

/**
 * 优惠券选择商品/适用商品列表
 */
public class ShopCouponGoodsActivity extends DuoJiaoActivity {
	private ImageView iv_checkall;
	private TextView tv_checkall;
	private RelativeLayout rl_edit_coupon;
	private String coupon_id;
	private LinearLayout ll_allcheck;
	private ShopCouponGoodsFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		// coupon_id is read here, and initViews relies on it already being set when it chooses the
		// bar's visibility.
		coupon_id = getIntent().getStringExtra("coupon_id");
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
				.setTitle(TextUtils.isEmpty(coupon_id) ? "选择商品" : "适用商品")
				.setBackImage(R.drawable.back_white);
		if (TextUtils.isEmpty(coupon_id)) {
			builder.setMenuText("完成").setMenuListener(
					new BaseTitlebar.OnClickMenuListener() {//存储商品
						@Override
						public void onClickMenu(View v) {
							// fragment is assigned only in initData, so this relies on the menu
							// being tapped after initData has run.
							fragment.saveGoods();
						}
					});
		}
		return builder.create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_shop_coupon_goods);
	}

	@Override
	public void initViews() {
		rl_edit_coupon = (RelativeLayout) findViewById(R.id.rl_edit_coupon);
		ll_allcheck = (LinearLayout) findViewById(R.id.ll_allcheck);
		iv_checkall = (ImageView) findViewById(R.id.iv_checkall);
		tv_checkall = (TextView) findViewById(R.id.tv_checkall);
		ll_allcheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Select-all is left entirely to the fragment, which tracks the selection.
				fragment.onClickSelectedAll();
			}
		});
		if (TextUtils.isEmpty(coupon_id)) {
			rl_edit_coupon.setVisibility(View.VISIBLE);
		} else {
			rl_edit_coupon.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// iv_checkall is handed to the fragment before commit so the fragment can update the
		// select-all icon; this activity never changes the icon itself.
		fragment = new ShopCouponGoodsFragment(coupon_id);
		fragment.initSelectedAll(iv_checkall);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();
	}

}
