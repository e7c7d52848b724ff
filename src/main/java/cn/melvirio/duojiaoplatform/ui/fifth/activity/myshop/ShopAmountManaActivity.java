/*
 * Shows the shop's balance and cumulative turnover, and opens order details, the withdrawal-status
 * lists and the withdraw flow. Each onResume resets both figures to 0.00 and requests
 * Shop_Finance. The reply fills the labels and stores the balance in amount. Tapping withdraw
 * first requests the shop's bound bank cards. If at least one card comes back, the withdraw screen
 * opens with amount and that first card; otherwise a hint dialog offers to bind a card.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.ShopBankList;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAmountManaActivity extends DuoJiaoActivity implements View.OnClickListener {

	private TextView tv_shop_amount;
	private TextView tv_shop_total_amount;

	@Override
	public void initContent() {
		setContent(R.layout.activity_mystoreamountmana);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("财务管理");
		tv_shop_amount = (TextView) findViewById(R.id.tv_shop_amount);// 余额
		tv_shop_total_amount = (TextView) findViewById(R.id.tv_shop_total_amount);// 累计交易额
		findViewById(R.id.ll_orderdetail).setOnClickListener(this);
		findViewById(R.id.ll_withdrawing).setOnClickListener(this);
		findViewById(R.id.ll_withdrawed).setOnClickListener(this);
		findViewById(R.id.tv_withdraw).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_orderdetail:// 订单明细
			startActivity(new Intent(mActivity, OrderSearchAcitvity.class));
			break;
		case R.id.ll_withdrawing:// 正在提现
			// The same status screen serves both lists, and only the "type" extra tells them
			// apart: "0" here and "1" in the next case.
			Intent intent0 = new Intent(mActivity, WithDrawStateActivity.class);
			intent0.putExtra("type", "0");
			startActivity(intent0);
			break;
		case R.id.ll_withdrawed:// 已提现
			Intent intent1 = new Intent(mActivity, WithDrawStateActivity.class);
			intent1.putExtra("type", "1");
			startActivity(intent1);
			break;
		case R.id.tv_withdraw:// 提现
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				// The progress dialog is shown only when a request actually goes out, and both
				// listeners below dismiss it.
				ShowDialog("正在获取银行卡信息，请稍后...");
				Map<String, String> params = new HashMap<String, String>();
				// The token is the MD5 of the method name, the same scheme the Shop_Finance
				// request in onResume uses.
				params.put("token", MD5.GetMD5Code("Shop_BankList"));
				params.put("user_id", API.getUserId());
				params.put("page_index", "1");
				// Only the first bound card is used, so one page of size one is enough.
				params.put("page_size", "1");
				ZmNetUtils.request(new ZmStringRequest("http://api.shopplatform.example/shopService.asmx/Shop_BankList", params,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								dismissDialog();
								AtyUtils.i("获取商家绑定银行卡列表", response);
								final ShopBankList bankList = JSON.parseObject(
										response, ShopBankList.class);
								// Only code 200 with a non-empty data list counts as having a
								// card. Any other reply, including 200 with an empty list, leads
								// to the bind prompt.
								if (bankList.code == 200 && bankList.data != null
										&& bankList.data.size() > 0) {
									// amount is whatever the last Shop_Finance reply stored; if no
									// non-empty amount has arrived yet, it is still 0.0.
									startActivity(new Intent(mActivity,
											WithDrawActivity.class).putExtra(
											"amount", amount).putExtra("bank",
											bankList.data.get(0)));
								} else {
									// The dialog is created on first need and reused on later
									// taps.
									if (dialogHint == null) {
										dialogHint = new DefaultHintDialog(mActivity);
									}
									// Only the confirm ("绑定") button is handled, and it opens the
									// card-binding screen.
									dialogHint.showHintDialog("您当前还没有绑定银行卡",
											"取消", "绑定", new HintDialogListener() {

												@Override
												public void clickConfirmButton() {
													startActivity(new Intent(
															mActivity,
															BindBankCardInfo.class));
												}
											});
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
								AtyUtils.i("获取商家绑定银行卡列表", error.toString());
								AtyUtils.showShort(mActivity, "获取银行卡信息失败，请稍后再试！", false);
							}
						}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 标识初始状态
		tv_shop_amount.setText("0.00");
		tv_shop_total_amount.setText("0.00");
		// 请求数据
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Shop_Finance"));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.shopplatform.example/shopService.asmx/Shop_Finance", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("商家余额及累积收入", response);
							try {
								JSONObject json = new JSONObject(response);
								// getInt and getJSONArray throw JSONException when a key is
								// missing. The catch below swallows it, so the 0.00 defaults
								// remain.
								if (json.getInt("code") == 200
										&& json.getJSONArray("data") != null
										&& json.getJSONArray("data").length() > 0) {
									JSONObject item = json.getJSONArray("data").getJSONObject(0);
									// An empty amount leaves both the label and the amount field
									// unchanged. For example, "123.4" sets amount to 123.4 and
									// shows the get2Point rendering of 123.4.
									if(!TextUtils.isEmpty(item.getString("amount"))){
										amount = Double.parseDouble(item.getString("amount"));// 提现用
										tv_shop_amount
												.setText(MyUtils.get2Point(Double.parseDouble(item
														.getString("amount"))));
									}
									if(!TextUtils.isEmpty(item.getString("total_amount"))){
										tv_shop_total_amount
												.setText(MyUtils.get2Point(Double.parseDouble(item.getString("total_amount"))));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Errors are only logged, so the labels keep their 0.00 defaults.
							AtyUtils.i("商家余额及累积收入", error.toString());
						}
					}));
		}
	}

	/**
	 * Holds the balance from the latest Shop_Finance reply and passes it to the withdraw screen;
	 * it is 0.0 until a non-empty amount arrives.
	 */
	private double amount;// 提现用
	private DefaultHintDialog dialogHint;
}
