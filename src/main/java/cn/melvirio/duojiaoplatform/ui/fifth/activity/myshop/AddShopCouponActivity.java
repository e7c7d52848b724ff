/*
 * Collects a shop coupon (a threshold amount, a discount amount, a start and end date, and
 * optional goods) and posts it to the shop service. Two text watchers keep the discount strictly
 * below the threshold by clearing fields that break that rule. The start-date listener stores
 * begin_time, clears any end date, and precomputes the day after as the end picker's initial
 * value. The end picker refuses to open until a start date exists. Goods come back from
 * ShopCouponGoodsActivity under request code 1. addCoupon validates, sends the request, and on
 * code 200 returns RESULT_OK and closes.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.dialog.DateWheelDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**添加优惠券*/
public class AddShopCouponActivity extends DuoJiaoActivity implements View.OnClickListener {

	/**
	 * begin_time and end_time hold the dash-joined dates from the pickers and are sent as
	 * start_date and end_date; goodsIds stays empty until the goods screen returns, so an empty
	 * string is sent when no goods were chosen.
	 */
	private String begin_time,end_time,goodsIds="";
	private EditText et_price_man,et_price_jian;
	
	private TextView tv_time_start,tv_time_end,tv_coupon_goods,tv_add_coupon;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("添加优惠券").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_shop_coupon);
	}

	@Override
	public void initViews() {
		et_price_man=(EditText) findViewById(R.id.et_price_man);
		et_price_jian=(EditText) findViewById(R.id.et_price_jian);
		
		tv_time_start=(TextView) findViewById(R.id.tv_time_start);
		tv_time_end=(TextView) findViewById(R.id.tv_time_end);
		tv_coupon_goods=(TextView) findViewById(R.id.tv_coupon_goods);
		tv_add_coupon=(TextView) findViewById(R.id.tv_add_coupon);
		
		tv_time_start.setOnClickListener(this);
		tv_time_end.setOnClickListener(this);
		tv_coupon_goods.setOnClickListener(this);
		tv_add_coupon.setOnClickListener(this);
		
		et_price_man.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			// Runs on every keystroke, so while typing a threshold of 100 with a discount of 20
			// already entered, the first digit "1" is at most 20 and clears both fields.
			@Override
			public void afterTextChanged(Editable s) {
				// 满足金额须大于优惠金额，否则清空两者
				if (!TextUtils.isEmpty(s)) {
					int man = Integer.parseInt(s.toString());
					String price_jian = AtyUtils.getText(et_price_jian);
					int jian = TextUtils.isEmpty(price_jian) ? 0 : Integer.parseInt(price_jian);
					if (man <= jian) {
						// Clearing et_price_jian here fires its own watcher with empty text, which
						// its isEmpty guard ignores.
						et_price_man.setText(null);
						et_price_jian.setText(null);
					}
				}
			}
		});
		et_price_jian.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 优惠金额须小于满足金额
				if (!TextUtils.isEmpty(s)) {
					int jian = Integer.parseInt(s.toString());
					String price_man = AtyUtils.getText(et_price_man);
					// With no threshold entered, man counts as 0, so any discount typed first is
					// cleared at once; the threshold must be entered before the discount.
					int man = TextUtils.isEmpty(price_man) ? 0 : Integer.parseInt(price_man);
					if (jian >= man) {
						// setText(null) re-enters this watcher with empty text, and the isEmpty
						// check stops the recursion.
						et_price_jian.setText(null);
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_coupon:
			addCoupon();
			break;
		case R.id.tv_time_start:
			Calendar calendar = Calendar.getInstance();
			// The wheel spans from the current year to 50 years ahead and opens on today; MONTH is
			// zero-based, hence the +1.
			new DateWheelDialog(mActivity).showDateWheelDialog(
					"开始时间",
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.YEAR) + 50,
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH),
					new DateWheelDialog.OnDateWheelListener() {
						
						@Override
						public void getDataTime(int year, int month, int day) {
							begin_time = AtyUtils.formatInt(year) + "-"
									+ AtyUtils.formatInt(month) + "-" + AtyUtils.formatInt(day);
							tv_time_start.setText(begin_time);
							// A new start date drops any earlier end date so the user has to pick
							// an end date again.
							end_time = null;
							tv_time_end.setText(end_time);
							// 设置结束时间
							try {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								Calendar c1 = Calendar.getInstance();
								c1.setTime(sdf.parse(begin_time));
								// Calendar is lenient by default, so adding one day to the last
								// day of a month rolls over into the next month or year instead of
								// failing.
								c1.set(Calendar.DAY_OF_MONTH, c1.get(Calendar.DAY_OF_MONTH) + 1);
								end_year = c1.get(Calendar.YEAR);
								// Converts the zero-based month back to the 1-12 form the dialog
								// takes.
								end_month = c1.get(Calendar.MONTH) + 1;
								end_day = c1.get(Calendar.DAY_OF_MONTH);
							} catch (Exception e) {
								// If parsing fails, end_year, end_month and end_day keep their
								// previous values.
								e.printStackTrace();
							}
						}
					});
			break;
		case R.id.tv_time_end:
			// end_year, end_month and end_day are only filled once a start date has been picked,
			// so the end picker is blocked until then.
			if (TextUtils.isEmpty(begin_time)) {
				AtyUtils.showShort(mActivity, "请先选择开始时间", false);
			} else {
				new DateWheelDialog(mActivity).showDateWheelDialog(
						"结束时间", end_year,
						end_year, end_year + 50, end_month,
						end_day, new DateWheelDialog.OnDateWheelListener() {

							@Override
							public void getDataTime(int year, int month, int day) {
								end_time = AtyUtils.formatInt(year) + "-"
										+ AtyUtils.formatInt(month) + "-" + AtyUtils.formatInt(day);
								tv_time_end.setText(end_time);
							}
						});
			}
			break;
		case R.id.tv_coupon_goods:
			// Request code 1 must match the check in onActivityResult.
			startActivityForResult(new Intent(mActivity, ShopCouponGoodsActivity.class), 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Initial year, month and day for the end-date wheel, written by the start-date listener.
	 */
	private int end_year, end_month, end_day;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				// A later selection replaces the earlier goodsIds entirely; the label only says
				// that something was selected.
				goodsIds=data.getStringExtra("goodsIds");
				tv_coupon_goods.setText("已选择");
			}
		}
	}
	
	/**
	 * The checks run in order and only the first failure shows a message. Dates are checked
	 * through the TextViews' text, which the pickers fill together with begin_time and end_time.
	 */
	private void addCoupon() {
		if(AtyUtils.isTextEmpty(et_price_man)){
			AtyUtils.showShort(mActivity, "请输入满足金额", false);
		}else if(AtyUtils.isTextEmpty(et_price_jian)){
			AtyUtils.showShort(mActivity, "请输入优惠金额", false);
		}else if(AtyUtils.isTextEmpty(tv_time_start)){
			AtyUtils.showShort(mActivity, "请选择开始时间", false);
		}else if(AtyUtils.isTextEmpty(tv_time_end)){
			AtyUtils.showShort(mActivity, "请选择到期时间", false);
		}else if(ZmNetUtils.isNetworkConnect(mActivity)){
			ShowDialog("正在添加优惠券，请稍后...");
			Map<String, String> params = new HashMap<>();
			// The token is the MD5 hash of the current user id.
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			params.put("goodsIds", goodsIds);
			params.put("full_money", AtyUtils.getText(et_price_man));
			params.put("sub_money", AtyUtils.getText(et_price_jian));
			params.put("start_date", begin_time);
			params.put("end_date", end_time);
			ZmStringRequest request=new ZmStringRequest("http://api.shop-service.example/shopService.asmx/shop_AddCoupon", params, new Response.Listener<String>() {
				
				@Override
				public void onResponse(String response) {
					// The progress dialog is dismissed on both the success and error paths.
					dismissDialog();
					AtyUtils.i("添加优惠券", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mActivity, bean.message, false);
					// The server message is shown whatever the code. Only code 200 closes the
					// screen with RESULT_OK; any other code leaves the form filled so it can be
					// sent again.
					if (bean.code == 200) {
						setResult(RESULT_OK);
						finish();
					}
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("添加优惠券", error.toString());
					AtyUtils.showShort(mActivity, "添加优惠券失败，请稍后再试！", false);
				}
			});
			ZmNetUtils.request(request);
		}else{
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
