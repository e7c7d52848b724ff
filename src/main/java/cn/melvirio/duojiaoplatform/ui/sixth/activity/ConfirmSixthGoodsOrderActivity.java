/*
 * Lets the user confirm a cart checkout. The goods arrive as a JSON string extra and are shown
 * with their summed price. They are then re-encoded as the goods_json parameter for the order
 * request. The delivery address comes from one of three places: the default-address request in
 * initData, a newly added address, or a pick from the address list. It is held in address, and
 * pay_type is set by tapping one of two payment rows. addOrder needs both before it posts the
 * order, then hands the server's amount, trade_no and notify_url to mWXPay or mAliPay, whose
 * callbacks close the dialog and finish the activity.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.alipay.AliPay;
import cn.melvirio.duojiaoplatform.bean.ShippingAddress;
import cn.melvirio.duojiaoplatform.bean.ShopcarList;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsJson;
import cn.melvirio.duojiaoplatform.bean.SixthOrderPay;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;
import cn.melvirio.duojiaoplatform.wxapi.WXPay;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单界面
 */
public class ConfirmSixthGoodsOrderActivity extends DuoJiaoActivity implements
		View.OnClickListener, AliPay.OnAliPayResultListener, WXPay.OnWxPayResultListener {

	/**
	 * Threshold for free delivery, read from the "freePrice" extra; it is 0 when the extra is
	 * absent, so any total meets it.
	 */
	private double freePrice;
	/**
	 * Stays null when the "goodsListStr" extra is empty, and then initViews leaves the goods list,
	 * the price labels and goods_json unset.
	 */
	private List<ShopcarList.DataBean> goodsList;

	private TextView tv_order_add_address, tv_order_address, tv_order_name,
			tv_order_phone, tv_order_price_song, tv_order_price_all,
			tv_order_price_pay, tv_order_price, tv_order_add;
	private LinearLayout ll_order_address, ll_order_pay_wx, ll_order_pay_ali;
	private ImageView iv_order_pay_wx, iv_order_pay_ali;
	private NoScrollListView lv_order_goods;
	private EditText et_order_remark;

	/**
	 * Null until an address is loaded or chosen; addOrder refuses to submit while it is null.
	 */
	private ShippingAddress.DataBean address;
	private int pay_type; // 支付方式：0：默认，1：微信支付，2：支付宝
	/**
	 * JSON array with one entry per cart item, each holding goods_id and sum as strings, built in
	 * initViews and sent unchanged by addOrder.
	 */
	private String goods_json;
	protected AliPay mAliPay;
	protected WXPay mWXPay;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("确认订单")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		// The activity registers itself as the listener of both payment helpers, so every payment
		// outcome comes back through the callback methods at the end of this class.
		mAliPay = new AliPay(this);
		mAliPay.setOnAliPayResultListener(this);
		mWXPay = WXPay.getInstance(this);
		mWXPay.setOnWxPayResultListener(this);

		freePrice = getIntent().getDoubleExtra("freePrice", 0);
		String goodsListStr = getIntent().getStringExtra("goodsListStr");
		if (!TextUtils.isEmpty(goodsListStr)) {
			// Parsed here so the list is ready when initViews builds the adapter and the totals.
			goodsList = JSON.parseArray(goodsListStr, ShopcarList.DataBean.class);
		}
		setContent(R.layout.activity_confirm_sixth_goods_order);
	}

	@Override
	public void initViews() {
		tv_order_add_address = (TextView) findViewById(R.id.tv_order_add_address);
		tv_order_add_address.setOnClickListener(this);
		ll_order_address = (LinearLayout) findViewById(R.id.ll_order_address);
		ll_order_address.setOnClickListener(this);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
		lv_order_goods = (NoScrollListView) findViewById(R.id.lv_order_goods);
		tv_order_price_song = (TextView) findViewById(R.id.tv_order_price_song);
		tv_order_price_all = (TextView) findViewById(R.id.tv_order_price_all);
		tv_order_price_pay = (TextView) findViewById(R.id.tv_order_price_pay);
		et_order_remark = (EditText) findViewById(R.id.et_order_remark);
		ll_order_pay_wx = (LinearLayout) findViewById(R.id.ll_order_pay_wx);
		ll_order_pay_wx.setOnClickListener(this);
		iv_order_pay_wx = (ImageView) findViewById(R.id.iv_order_pay_wx);
		ll_order_pay_ali = (LinearLayout) findViewById(R.id.ll_order_pay_ali);
		ll_order_pay_ali.setOnClickListener(this);
		iv_order_pay_ali = (ImageView) findViewById(R.id.iv_order_pay_ali);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);
		tv_order_add = (TextView) findViewById(R.id.tv_order_add);
		tv_order_add.setOnClickListener(this);

		// Sums goods_price × num over every item while collecting each goods_id and count. For
		// example, items at 3.5 × 2 and 10 × 1 give 17; with freePrice 20 the delivery label then
		// shows the 20 threshold instead of the free-delivery text. The same total fills all three
		// price labels.
		if (goodsList != null && goodsList.size() > 0) {
			lv_order_goods.setAdapter(new ConfirmSixthGoodsOrderAdapter(mActivity, goodsList));
			double price = 0;
			List<SixthGoodsJson> list = new ArrayList<SixthGoodsJson>();
			for (int i = 0; i < goodsList.size(); i++) {
				ShopcarList.DataBean data = goodsList.get(i);
				price += data.goods_price * data.num;
				SixthGoodsJson json = new SixthGoodsJson();
				// Ids and counts are turned into strings by appending them to "".
				json.goods_id = data.goods_id + "";
				json.sum = data.num + "";
				list.add(json);
			}
			tv_order_price_song.setText(price >= freePrice ? "免配送费" : "满" + MyUtils.get2Point(freePrice) + "元免配送费");
			tv_order_price_all.setText("总计  ¥ " + MyUtils.get2Point(price));
			tv_order_price_pay.setText("¥ " + MyUtils.get2Point(price));
			tv_order_price.setText("¥ " + MyUtils.get2Point(price));
			goods_json = JSON.toJSONString(list);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_add_address:
			// 添加收货地址
			startActivityForResult(new Intent(mActivity, AddShippingAddressActivity.class), 1);
			break;
		case R.id.ll_order_address:
			// 收货地址列表
			startActivityForResult(new Intent(mActivity, ShippingAddressActivity.class).putExtra("isReturn", true), 2);
			break;
		case R.id.ll_order_pay_wx:
			// 微信支付
			iv_order_pay_wx.setImageResource(R.drawable.sh_order_pay_selected);
			iv_order_pay_ali.setImageResource(R.drawable.sh_order_pay_normal);
			// The icons only mark the choice; pay_type is what addOrder checks and sends.
			pay_type = 1;
			break;
		case R.id.ll_order_pay_ali:
			// 支付宝支付
			iv_order_pay_wx.setImageResource(R.drawable.sh_order_pay_normal);
			iv_order_pay_ali.setImageResource(R.drawable.sh_order_pay_selected);
			pay_type = 2;
			break;
		case R.id.tv_order_add:
			// 提交订单
			addOrder();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After an address is added, the new address is not read from data; the default address is
		// fetched again, so the form shows whatever the server returns first.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			initData();
		}
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			setData((ShippingAddress.DataBean) data.getSerializableExtra("address"));
		}
	}

	@Override
	public void initData() {
		// Clearing first shows the add-address prompt and blocks addOrder until the request yields
		// an address. When offline, the form stays in that state.
		setData(null);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code("sh_Address_List"));
			params.put("user_id", API.getUserId());
			params.put("page_index", "1");
			params.put("page_size", "1"); // 获取默认收货地址
			ZmNetUtils.request(new ZmStringRequest("http://api.shop-service.example/shopService.asmx/sh_Address_List", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("默认收货地址", response);
					ShippingAddress shippingAddress = JSON.parseObject(response, ShippingAddress.class);
					// A non-200 code or an empty list leaves address null, so the user must add or
					// pick one; only the first entry is ever used.
					if (shippingAddress.code == 200 && shippingAddress.data != null && shippingAddress.data.size() > 0) {
						setData(shippingAddress.data.get(0));
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("默认收货地址", error.toString());
				}
			}));
		}
	}

	/**
	 * The one place that both stores the address and switches between the prompt and the address
	 * panel, so the field and the UI stay in step.
	 */
	private void setData(ShippingAddress.DataBean address) {
		this.address = address;
		if (address == null) {
			tv_order_add_address.setVisibility(View.VISIBLE);
			ll_order_address.setVisibility(View.GONE);
			tv_order_address.setText("");
			tv_order_name.setText("");
			tv_order_phone.setText("");
		} else {
			tv_order_add_address.setVisibility(View.GONE);
			ll_order_address.setVisibility(View.VISIBLE);
			// area and address are joined with no separator.
			tv_order_address.setText(address.area + address.address);
			tv_order_name.setText(address.name);
			tv_order_phone.setText(address.mobile);
		}
	}

	/**
	 * 提交订单
	 */
	private void addOrder() {
		// Checks run in order (address, then payment choice, then network), and only the first
		// failing check shows a message.
		if (address == null) {
			AtyUtils.showShort(mActivity, "请选择收货地址", false);
		} else if (pay_type == 0) {
			AtyUtils.showShort(mActivity, "请选择支付方式", false);
		} else {
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				ShowDialog("正在提交订单，请稍后...");
				Map<String, String> params = new HashMap<>();
				params.put("token", MD5.GetMD5Code("sh_Order_Add"));
				params.put("user_id", API.getUserId());
				// address_id comes from whichever address setData last stored; type is always sent
				// as "1".
				params.put("address_id", address.id + "");
				params.put("remark", AtyUtils.getText(et_order_remark));
				params.put("pay_type", pay_type + "");
				params.put("type", "1");
				params.put("goods_json", goods_json);
				ZmNetUtils.request(new ZmStringRequest("http://api.shop-service.example/shopService.asmx/sh_Order_Add", params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The submit dialog is closed before the response is parsed, and the
						// server's message is shown whether or not the order succeeded.
						dismissDialog();
						AtyUtils.i("提交订单", response);
						SixthOrderPay sixthOrderPay = JSON.parseObject(response, SixthOrderPay.class);
						AtyUtils.showShort(mActivity, sixthOrderPay.message, false);
						if (sixthOrderPay.code == 200 && sixthOrderPay.data != null && sixthOrderPay.data.size() > 0) {
							SixthOrderPay.DataBean data = sixthOrderPay.data.get(0);
							if (!TextUtils.isEmpty(data.amount)) {
								double pay_amount = Double.parseDouble(data.amount);
								// No payment starts when amount is empty or parses to 0, and the
								// activity then stays open.
								if (pay_amount != 0) {
									// This dialog stays up until one of the payment callbacks
									// below dismisses it.
									ShowDialog("正在支付，请稍后...");
									switch (pay_type) {
									case 1:
										// Converts the amount to hundredths with rounding, so a
										// floating-point product just below a whole number still
										// lands on it. For example, amount "12.34" gives about
										// 1233.99 or 1234.0; adding 0.5 and truncating yields
										// 1234.
										int total_fee = (int) (100 * pay_amount + 0.5);
										mWXPay.pay("多娇送货到手订单支付：" + MyUtils.get2Point(pay_amount) + "元", total_fee + "", data.trade_no,
												data.notify_url, "");
										break;
									case 2:
										// This path is given the amount as the string from
										// AtyUtils.get2Point rather than as an integer count of
										// hundredths.
										mAliPay.pay("多娇送货到手订单", "多娇送货到手订单支付：" + MyUtils.get2Point(pay_amount) + "元",
												AtyUtils.get2Point(pay_amount), data.trade_no, data.notify_url);
										break;
									}
								}
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.i("提交订单", error.toString());
						AtyUtils.showShort(mActivity, "提交订单失败，请稍后再试！", false);
					}
				}));
			} else {
				// When offline, nothing is submitted and control passes to
				// ZmNetUtils.setNetworkConnect.
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

	@Override
	public void initWxOrderSuccess() {
		// The dialog shown before paying is closed for the toast, then a new progress dialog is
		// opened for the payment itself.
		dismissDialog();
		AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
		ShowDialog("正在支付，请稍后...");
	}

	@Override
	public void initWxOrderFailed() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
		// The failure and cancel callbacks finish without calling setResult, so the caller gets
		// the default cancelled result.
		finish();
	}

	@Override
	public void payWxSuccess() {
		dismissDialog();
		AtyUtils.showShort(mActivity, "支付成功", false);
		// RESULT_OK with an empty Intent is the only signal the caller gets that payment
		// succeeded.
		setResult(RESULT_OK, new Intent());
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
		setResult(RESULT_OK, new Intent());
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
		// A pending result is handled like a failure: the activity finishes without RESULT_OK.
		finish();
	}

	/**
	 * Binds each cart item to one row of the confirmation list, showing its name, count and unit
	 * price.
	 */
	public class ConfirmSixthGoodsOrderAdapter extends ZmAdapter<ShopcarList.DataBean> {

		public ConfirmSixthGoodsOrderAdapter(Context mContext, List<ShopcarList.DataBean> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<ShopcarList.DataBean> itemList) {
			super.setList(itemList);
			// Redraws the list after it has been replaced.
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, ShopcarList.DataBean t, int position) {
			TextView tv_order_goods_name = (TextView) zmHolder.getView(R.id.tv_order_goods_name);
			TextView tv_order_goods_count = (TextView) zmHolder.getView(R.id.tv_order_goods_count);
			TextView tv_order_goods_price = (TextView) zmHolder.getView(R.id.tv_order_goods_price);

			tv_order_goods_name.setText(t.goods_name);
			tv_order_goods_count.setText("x" + t.num);
			// Shows the unit price, not price × num; the totals are computed separately in
			// initViews.
			tv_order_goods_price.setText("¥ " + MyUtils.get2Point(t.goods_price));
		}

		@Override
		public int setLayout() {
			return R.layout.item_confirm_sixth_goods_order;
		}
	}
}
