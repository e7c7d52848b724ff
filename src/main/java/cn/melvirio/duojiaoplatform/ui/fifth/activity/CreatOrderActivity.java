/*
 * Builds an order from the goods passed in the intent, then starts WeChat or Alipay payment.
 * initViews reads the goods and order type, marks shop boundaries for the list, and shows the item
 * count and money totals. initData loads the user's default address. The address picker (request
 * 43) and the coupon chooser (request 44) can replace the address and a coupon. Paying needs an
 * address id. The server's order reply supplies the trade number, amount and notify URL that are
 * handed to the chosen payment SDK. Every final payment callback closes the page.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.OrderGoodsListAdapter;
import cn.melvirio.duojiaoplatform.alipay.AliPay;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.bean.MyAddressList;
import cn.melvirio.duojiaoplatform.bean.OrderGoods;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.wxapi.WXPay;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成订单页面
 */
public class CreatOrderActivity extends DuoJiaoActivity implements
		View.OnClickListener, WXPay.OnWxPayResultListener, AliPay.OnAliPayResultListener,
		OrderGoodsListAdapter.OnOrderGoodsListListener {

	private TextView tv_nameandtel;
	private TextView tv_address;
	private ListView lv_goodslist;
	private TextView tv_goodsprice;
	private TextView tv_totalcount;
	private TextView tv_totalmoney1;
	private EditText et_beizhu;
	public TextView tv_paymoney;

	protected AliPay mAliPay;
	protected WXPay mWXPay;
	public static final int PAY_BYWEIXIN = 55;
	public static final int PAY_BYALI = 57;

	private ImageView iv_weixin;// 微信支付图标
	private ImageView iv_ali;// 支付宝

	/**
	 * Owned by the caller via the intent. checkFengeXian, the totals and onActivityResult change
	 * its items in place.
	 */
	private List<GoodsIn> checkGoodsList;

	/**
	 * Only PAY_BYWEIXIN or PAY_BYALI. It decides both pay_type in the request and which SDK pay()
	 * calls.
	 */
	private int payStyle = PAY_BYWEIXIN;// 支付方式：PAY_BYWEIXIN 微信，PAY_BYALI 支付宝
	/**
	 * An empty value blocks payment in onClick. It is filled either by the default address or by
	 * the picker result.
	 */
	private String addId = "";

	@Override
	public void initContent() {
		setContent(R.layout.activity_creatorder);
	}

	@Override
	public void initViews() {
		findViewById(R.id.ll_selectaddress).setOnClickListener(this);
		findViewById(R.id.tv_paymoney).setOnClickListener(this);
		tv_nameandtel = (TextView) findViewById(R.id.tv_nameandtel);
		tv_address = (TextView) findViewById(R.id.tv_address);
		lv_goodslist = (ListView) findViewById(R.id.lv_goodslist);
		lv_goodslist.setFocusable(false);
		tv_goodsprice = (TextView) findViewById(R.id.tv_goodsprice);
		tv_totalcount = (TextView) findViewById(R.id.tv_totalcount);
		tv_totalmoney1 = (TextView) findViewById(R.id.tv_totalmoney1);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);

		checkGoodsList = (List<GoodsIn>) getIntent().getSerializableExtra(
				"datas");
		type = getIntent().getStringExtra("type");
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_ali = (ImageView) findViewById(R.id.iv_ali);

		checkFengeXian();

		JSON.toJSONString(checkGoodsList);

		adapter = new OrderGoodsListAdapter(mActivity, checkGoodsList);
		adapter.setOnOrderGoodsListListener(this);
		lv_goodslist.setAdapter(adapter);
		
		setTotalCount();
		getTotalMoney(false);

		findViewById(R.id.ll_weixin).setOnClickListener(this);
		findViewById(R.id.ll_ali).setOnClickListener(this);

		mWXPay = WXPay.getInstance(this);
		mWXPay.setOnWxPayResultListener(this);
		mAliPay = new AliPay(this);
		mAliPay.setOnAliPayResultListener(this);
	}

	/**
	 * 标注需要分割线的item
	 */
	private void checkFengeXian() {
		// "0" is the starting sentinel, so the first item is flagged unless its shopid is itself
		// "0".
		String shopid = "0";
		// fengexian marks the first item of each run of the same shopid, and fengexian_end marks
		// the last. Example, shopids A, A, B: item 0 gets start only, item 1 gets end only, and
		// item 2 gets both.
		for (int i = 0; i < checkGoodsList.size(); i++) {
			// Both flags are cleared first, so earlier values on the shared items cannot survive.
			checkGoodsList.get(i).fengexian = false;
			checkGoodsList.get(i).fengexian_end = false;
			if (!checkGoodsList.get(i).shopid.equals(shopid)) {
				checkGoodsList.get(i).fengexian = true;
			}
			if (i == checkGoodsList.size() - 1) {
				checkGoodsList.get(i).fengexian_end = true;
			} else if (!TextUtils.equals(checkGoodsList.get(i).shopid,
					checkGoodsList.get(i + 1).shopid)) {
				checkGoodsList.get(i).fengexian_end = true;
			}
			shopid = checkGoodsList.get(i).shopid;
		}
	}

	/**
	 * 获取总价
	 * 
	 * @param isPayMoney
	 *            是否需要实际支付的价格
	 * @return
	 */
	private float getTotalMoney(boolean isPayMoney) {
		// totalmoney is the sum of num times price. paymoney also subtracts each item's
		// coupon_price once per line, not once per unit.
		float totalmoney = 0;
		float paymoney = 0;
		for (int i = 0; i < checkGoodsList.size(); i++) {
			GoodsIn goodsIn = checkGoodsList.get(i);
			totalmoney = totalmoney + goodsIn.num
					* Float.parseFloat(goodsIn.price);
			// Example: num 2 at "10.5" with coupon "3", plus num 1 at "4", gives total 25 and pay
			// 22.
			paymoney = (float) (paymoney
					+ goodsIn.num
					* Float.parseFloat(goodsIn.price)
					- (TextUtils.isEmpty(goodsIn.coupon_price) ? 0 : Double
							.parseDouble(goodsIn.coupon_price)));
		}
		String ttmoney = MyUtils.get2Point(totalmoney);
		String ppmoney = MyUtils.get2Point(paymoney);
		// A formatted value such as ".50" is shown as "0.50".
		if (ttmoney.startsWith(".")){
			ttmoney = "0" + ttmoney;
		}
		if (ppmoney.startsWith(".")){
			ppmoney = "0" + ppmoney;
		}
		// Both labels are updated whatever isPayMoney is. The flag only chooses which formatted
		// value is parsed back and returned.
		tv_goodsprice.setText("￥ " + ttmoney);
		tv_totalmoney1.setText("￥ " + ppmoney);
		return  isPayMoney ? Float.parseFloat(ppmoney) : Float.parseFloat(ttmoney);
	}

	/**
	 * 获取商品的总数
	 */
	private void setTotalCount() {
		// Sums quantities, not lines. Two lines with num 2 and 3 give 5.
		int totalcount = 0;
		for (int i = 0; i < checkGoodsList.size(); i++) {
			GoodsIn goodsIn = checkGoodsList.get(i);
			totalcount = totalcount + goodsIn.num;
		}
		tv_totalcount.setText("共" + totalcount + "件商品      合计：");
	}

	@Override
	public void initData() {
		getAdress();
	}

	private OrderGoodsListAdapter adapter;
	private TextView tv;
	private GoodsIn goodsIn;
	private String type;

	@Override
	public void chooseCoupon(String allPrice, TextView tv, GoodsIn goodsIn) {
		// Stored so that onActivityResult, when request 44 returns, knows which item and label to
		// update.
		this.tv = tv;
		this.goodsIn = goodsIn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 43 is the request code used when opening the address picker in onClick.
		if (requestCode == 43 && data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				MyAddressList.DataBean obj = (MyAddressList.DataBean) extras.getSerializable("address");
				// Only addId is sent with the order. Name, phone and address are just displayed.
				addId = obj.id + "";
				tv_nameandtel.setText(obj.name + "\t"
						+ AtyUtils.formatMobile(obj.mobile));
				tv_address.setText(obj.sheng + obj.shi + obj.xian + obj.address);
			}
		}
		// Writes the chosen coupon onto the stored item, then recomputes totals so the pay label
		// drops by coupon_price.
		if (requestCode == 44 && data != null) {
			goodsIn.coupon_id = data.getStringExtra("coupon_id");
			goodsIn.coupon_price = data.getStringExtra("coupon_price");
			tv.setText(goodsIn.coupon_price + "元优惠券");
			getTotalMoney(true);
		}
	}

	// 获取地址
	public void getAdress() {
		Map<String, String> map = new HashMap<String, String>();
		// The token is the MD5 of the method name. Only the first page of 30 addresses is fetched,
		// so a default beyond that is not found.
		map.put("token", MD5.GetMD5Code("Address_List"));
		map.put("user_id", API.getUserId());
		map.put("page_index", "1");
		map.put("page_size", "30");
		ShowDialog("");
		ZmStringRequest request = new ZmStringRequest("http://api.shop.example/shopService.asmx/Address_List", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						dismissDialog();
						Log.e("TAG", "收货地址：" + arg0);
						MyAddressList addressList = JSON.parseObject(arg0,
								MyAddressList.class);
						if (addressList.code == 200 && addressList.data != null
								&& addressList.data.size() > 0) {
							for (int i = 0; i < addressList.data.size(); i++) {
								MyAddressList.DataBean obj = addressList.data
										.get(i);
								// Only an address with is_default == 1 is applied. If the list has
								// none, nothing is shown and addId stays empty until the user
								// picks one.
								if (addressList.data.get(i).is_default == 1) {
									addId = obj.id + "";
									tv_nameandtel
											.setText(obj.name
													+ "\t"
													+ AtyUtils
															.formatMobile(obj.mobile));
									tv_address.setText(obj.sheng + obj.shi
											+ obj.xian + obj.address);
									// Stops at the first default, so later entries are ignored.
									return;
								}
							}
						} else {
							MyUtils.showToast(mActivity, "请选择收货地址");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dismissDialog();
						MyUtils.showToast(mActivity, "获取默认地址失败，请手动选择");
					}
				});
		ZmNetUtils.request(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_selectaddress:// 选择收货地址
			startActivityForResult(
					new Intent(mActivity, MyAddressManaActivity.class)
							.putExtra("isReturn", true), 43);
			break;
		case R.id.ll_weixin:
			payStyle = PAY_BYWEIXIN;
			selectIcon();
			break;
		case R.id.ll_ali:
			payStyle = PAY_BYALI;
			selectIcon();
			break;
		case R.id.tv_paymoney:
			// Without an address id the order request is never sent.
			if (TextUtils.isEmpty(addId)) {
				MyUtils.showToast(this, "请先选择收货地址");
				return;
			}
			// Disabled to stop a second order while this one is pending. Both network callbacks
			// enable it again.
			tv_paymoney.setEnabled(false);
			pay();
			break;
		default:
			break;
		}
	}

	private void selectIcon() {
		iv_weixin.setImageResource(payStyle == PAY_BYWEIXIN ? R.drawable.redchecked
				: R.drawable.nocheck);
		iv_ali.setImageResource(payStyle == PAY_BYALI ? R.drawable.redchecked
				: R.drawable.nocheck);
	}

	// 生成订单
	public void pay() {
		// Refreshes the displayed totals. The return value is not used, and the amount paid comes
		// from the server's reply.
		getTotalMoney(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code("Order_Add"));
		map.put("user_id", API.getUserId());
		map.put("goods_json", getGoodsJson());// 商品信息
		map.put("address_id", addId);// 收货地址
		map.put("pay_type", payStyle == PAY_BYWEIXIN ? "1" : "2");// 支付方式（1微信，2支付宝）
		// Passed through unchanged from the intent's "type" extra.
		map.put("type", type);// 创建订单类型

		ShowDialog("");
		Log.e("TAG", "下订单：" + map.toString());
		ZmStringRequest request = new ZmStringRequest("http://api.shop.example/shopService.asmx/Order_Add", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						dismissDialog();
						Log.e("TAG", "下订单：" + arg0);
						tv_paymoney.setEnabled(true);
						try {
							JSONObject json = new JSONObject(arg0);
							if (json.getInt("code") == 200) {
								JSONArray array = json.getJSONArray("data");
								// Only the first element of data is used. It must carry trade_no,
								// amount and notify_url.
								JSONObject obj = array.getJSONObject(0);

								String trade_no = obj.optString("trade_no");
								String amount = obj.optString("amount");
								String notify_url = obj
										.optString("notify_url");
								// The caller receives RESULT_OK once the order exists, before
								// payment completes. A later failure or cancel still finishes with
								// this result.
								setResult(RESULT_OK, new Intent());
								if (payStyle == PAY_BYWEIXIN) {
									// The amount is converted to integer cents with rounding.
									// "12.34" gives 1234.0 plus 0.5, then truncates to 1234, so
									// float error such as 1233.9999 is not cut down to 1233.
									int total_fee = (int) (Float
											.parseFloat(amount) * 100 + 0.5);
									mWXPay.pay("多娇县域电商订单支付："
											+ MyUtils.get2Point(Float
													.parseFloat(amount)) + "元",
											total_fee + "", trade_no,
											notify_url, "");
								} else if (payStyle == PAY_BYALI) {
									mAliPay.pay(
											"多娇县域电商订单",
											"多娇县域电商订单支付："
													+ MyUtils
															.get2Point(Float
																	.parseFloat(amount))
													+ "元",
											AtyUtils.get2Point(Float
													.parseFloat(amount)),
											trade_no, notify_url);
								}
							}else{
								MyUtils.showToast(mActivity, json.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dismissDialog();
						tv_paymoney.setEnabled(true);
						MyUtils.showToast(mActivity, "下单失败，请检查网络");
					}
				});
		ZmNetUtils.request(request);
	}

	private String getGoodsJson() {
		// The same trimmed remark is attached to every goods entry.
		String content = et_beizhu.getText().toString().trim();
		List<OrderGoods> goodsLis = new ArrayList<OrderGoods>();
		for (int i = 0; i < checkGoodsList.size(); i++) {
			OrderGoods go = new OrderGoods();
			go.goods_id = checkGoodsList.get(i).id;
			// selectedCateId is sent as the spec type, and coupon_id is null unless a coupon was
			// chosen for that item.
			go.spec_type_id = checkGoodsList.get(i).selectedCateId;
			go.sum = checkGoodsList.get(i).num + "";
			go.remark = content;
			go.coupon_id = checkGoodsList.get(i).coupon_id;
			Log.e("TAG", "" + go.goods_id);
			Log.e("TAG", "" + go.spec_type_id);
			Log.e("TAG", "" + go.sum);
			Log.e("TAG", "" + go.remark);
			goodsLis.add(go);
		}
		String goodsjson = JSON.toJSONString(goodsLis);
		return goodsjson;
	}

	@Override
	public void initWxOrderFailed() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
		finish();
	}

	@Override
	public void initWxOrderSuccess() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
		// Replaces the loading dialog with a "paying" one, which stays until a final WeChat
		// callback dismisses it.
		ShowDialog("正在支付，请稍后...");
	}

	@Override
	public void payWxSuccess() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付成功", false);
		finish();
	}

	@Override
	public void payWxFailed() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付失败", false);
		finish();
	}

	@Override
	public void payWxCancel() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付取消", false);
		finish();
	}

	@Override
	public void payAliSuccess() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付成功", false);
		finish();
	}

	@Override
	public void payAliError() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付失败", false);
		finish();
	}

	@Override
	public void payAliWaiting() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付结果确认中", false);
		finish();
	}

}
