/*
 * Shows a goods-category screen: initViews wires the avatar, the search box, a scrollable radio
 * group and a cart bar, and puts a goods-list fragment into fl_fragment. initData requests the
 * category list, and on success initButtons fills the radio group with one button per category and
 * checks the first one. Checking a button scrolls it toward the middle of the screen and tells the
 * fragment to reload for that category's id. The fragment and this screen share one
 * ShopCarBottomView, and onResume refreshes its cart list each time the screen comes back.
 */
package cn.melvirio.duojiaoplatform.ui.sixth;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsCategory;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.SearchSixthGoodsActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.UserInfoActivity6;
import cn.melvirio.duojiaoplatform.ui.sixth.fragment.SixthGoodsListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.ShopCarBottomView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 商品分类界面
public class SixthActivity extends DuoJiaoActivity implements View.OnClickListener {

	private EaseImageView iv_sixth_menu;

	private TextView tv_sixth_search;

	private ScrollView sv_sixth_goods;
	private RadioGroup rg_sixth_goods;

	private ShopCarBottomView mShopCarBottomView;

	// 商品Fragment
	private SixthGoodsListFragment fragment;

	/**
	 * Id of the checked category as a string; it is set only in the checked-change listener and
	 * then passed to the fragment.
	 */
	private String categoryId;

	@Override
	public void initContent() {
		setContent(R.layout.activity_sixth);
	}

	@Override
	public void initViews() {
		iv_sixth_menu = (EaseImageView) findViewById(R.id.iv_sixth_menu);
		iv_sixth_menu.setShapeType(1);
		iv_sixth_menu.setOnClickListener(this);
		DuoJiaoApp.imageLoader.loadImage((String) SpUtils.getData(mActivity, "user_avatar", ""), iv_sixth_menu, R.drawable.ease_default_avatar);

		tv_sixth_search = (TextView) findViewById(R.id.tv_sixth_search);
		tv_sixth_search.setOnClickListener(this);

		sv_sixth_goods = (ScrollView) findViewById(R.id.sv_sixth_goods);
		rg_sixth_goods = (RadioGroup) findViewById(R.id.rg_sixth_goods);

		mShopCarBottomView = (ShopCarBottomView) findViewById(R.id.mShopCarBottomView);

		// The same cart bar instance goes to the fragment, so the fragment's cart actions and the
		// onResume refresh update one view.
		fragment = new SixthGoodsListFragment(1, mShopCarBottomView);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sixth_menu:// 头像（用户信息）
			startActivity(new Intent(mActivity, UserInfoActivity6.class));
			break;
		case R.id.tv_sixth_search:// 搜索
			// Search is opened for a result with request code 1.
			startActivityForResult(new Intent(mActivity, SearchSixthGoodsActivity.class), 1);
			break;
		}
	}

	/**
	 * Replaced as a whole on a successful response; each button's listener reads this list by its
	 * own index, so the list must keep the order the buttons were built in.
	 */
	public List<SixthGoodsCategory.DataBean> categoryList;

	@Override
	public void initData() {
		// Starts empty, so the list is empty rather than null until the request succeeds or while
		// offline.
		categoryList = new ArrayList<>();
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取商品分类，请稍后...");
			Map<String, String> params = new HashMap<>();
			// The token is the MD5 of the method name, which is also the last path segment of the
			// request URL.
			params.put("token", MD5.GetMD5Code("sh_Category_list"));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/sh_Category_list", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("商品分类", response);
					SixthGoodsCategory category = JSON.parseObject(response, SixthGoodsCategory.class);
					// Buttons are built only for code 200 with a non-empty data list; any other
					// response shows the server message and leaves the radio group unchanged.
					if (category.code == 200 && category.data != null && category.data.size() > 0) {
						categoryList = category.data;
						initButtons(categoryList);
					} else {
						AtyUtils.showShort(mActivity, category.message, false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("商品分类", error.toString());
					AtyUtils.showShort(mActivity, "获取商品分类失败，请稍后再试！", false);
				}
			}));
		} else {
			// When offline no request is sent and no buttons are built.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void initButtons(List<SixthGoodsCategory.DataBean> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		// Clearing first means a second call replaces the buttons instead of appending to them.
		rg_sixth_goods.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final RadioButton button = (RadioButton) View.inflate(mActivity, R.layout.item_sixth_goods_category, null);
			button.setText(list.get(i).name);
			// The index is captured for the listener; it points into categoryList, which is the
			// same list initButtons receives from initData.
			final int position = i;
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						int[] location = new int[2];
						buttonView.getLocationInWindow(location);
						// y is the button's top edge in window coordinates; for example, with a
						// 1920px screen, a 96px button and y = 1500, the scroll is 1500 - 960 + 48
						// = 588px down, which centres the button.
						int y = location[1];
						// 将选中的分类滚动到屏幕中间
						sv_sixth_goods.smoothScrollBy(0, y - AtyUtils.getScreenHeight(mActivity) / 2 + button.getHeight() / 2);

						// Concatenating with "" turns the id into the string the fragment expects.
						categoryId = categoryList.get(position).id + "";
						if (fragment != null) {
							fragment.refreshByCategoryId(categoryId);
						}
					}
				}
			});
			// Each category row is 48dp high and is followed by a 0.5dp TextView used as a
			// divider, so the children alternate button, divider, and child 0 is always the first
			// category.
			rg_sixth_goods.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, MyUtils.dip2px(mActivity, 48)));
			TextView line = new TextView(mActivity);
			line.setBackgroundColor(getResources().getColor(R.color.colorDivider));
			rg_sixth_goods.addView(line, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, MyUtils.dip2px(mActivity, 0.5f)));
		}
		// Checking the first button fires its listener, so the first category loads and scrolls
		// into place without a tap.
		RadioButton button = (RadioButton) rg_sixth_goods.getChildAt(0);
		if (button != null && !button.isChecked()) {
			button.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, for example after search or user info, so the cart
		// bar matches the server.
		mShopCarBottomView.getShopcarList();
		super.onResume();
	}
}
