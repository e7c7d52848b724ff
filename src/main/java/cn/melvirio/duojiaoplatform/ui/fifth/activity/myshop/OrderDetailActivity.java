/*
 * Shows one shop order, fetched by the order_id passed in the Intent, and lets the seller ship it
 * or follow its tracking. initData posts the id to the shop service, and a successful reply goes
 * to setData, which fills the views and keeps the order in the order field. Status 2 reveals the
 * send button, and statuses 3 to 5 reveal the courier block and start getKuaiDi100 for the newest
 * tracking entry. onClick reads the stored order to open the full tracking list or
 * SendCourierActivity, whose result is passed back to this screen's caller before it closes.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.GoodsAndRecommendAdapter;
import cn.melvirio.duojiaoplatform.bean.KuaiDi100;
import cn.melvirio.duojiaoplatform.bean.ShopOrderInfo;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SeeCourierActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends DuoJiaoActivity implements View.OnClickListener {

	/**
	 * Taken straight from the "order_id" extra and sent as is; it stays null if the caller did not
	 * supply it.
	 */
	private String order_id;

	private ScrollView mScrollView;
	private LinearLayout ll_order_kuaidi;
	private TextView tv_order_kuaidi_name;
	private TextView tv_order_kuaidi_num;
	private LinearLayout ll_order_kuaidi_more;
	private TextView tv_order_kuaidi_message;
	private TextView tv_order_kuaidi_time;
	private TextView tv_order_name_phone;
	private TextView tv_order_area_address;
	private ListView lv_order_goodsitem;
	private TextView tv_order_price;
	private TextView tv_order_send;
	private TextView tv_order_no;
	private TextView tv_order_time;
	private TextView tv_order_paytime;
	private TextView tv_order_paytype;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("订单详情")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		order_id = getIntent().getStringExtra("order_id");
		setContent(R.layout.activity_orderdetail);
	}

	@Override
	public void initViews() {
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		ll_order_kuaidi = (LinearLayout) findViewById(R.id.ll_order_kuaidi);
		tv_order_kuaidi_name = (TextView) findViewById(R.id.tv_order_kuaidi_name);
		tv_order_kuaidi_num = (TextView) findViewById(R.id.tv_order_kuaidi_num);
		ll_order_kuaidi_more = (LinearLayout) findViewById(R.id.ll_order_kuaidi_more);
		ll_order_kuaidi_more.setOnClickListener(this);
		tv_order_kuaidi_message = (TextView) findViewById(R.id.tv_order_kuaidi_message);
		tv_order_kuaidi_time = (TextView) findViewById(R.id.tv_order_kuaidi_time);
		tv_order_name_phone = (TextView) findViewById(R.id.tv_order_name_phone);
		tv_order_area_address = (TextView) findViewById(R.id.tv_order_area_address);
		lv_order_goodsitem = (ListView) findViewById(R.id.lv_order_goodsitem);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);
		tv_order_send = (TextView) findViewById(R.id.tv_order_send);
		tv_order_send.setOnClickListener(this);
		tv_order_no = (TextView) findViewById(R.id.tv_order_no);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_paytime = (TextView) findViewById(R.id.tv_order_paytime);
		tv_order_paytype = (TextView) findViewById(R.id.tv_order_paytype);
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取订单详情，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the service method name alone, so it is the same for every
			// user and order.
			params.put("token", MD5.GetMD5Code("Shop_OrderInfo"));
			params.put("user_id", API.getUserId());
			params.put("order_id", order_id);
			String url = "http://api.shop-mall.example/shopService.asmx/Shop_OrderInfo";
			ZmNetUtils.request(new ZmStringRequest(url, params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String str) {
							dismissDialog();
							AtyUtils.i("获取订单详情", str);
							ShopOrderInfo orderInfo = JSON.parseObject(str,
									ShopOrderInfo.class);
							// Both a 200 code and a non-null data block are needed before anything
							// is shown; any other reply only shows the server's message in a
							// toast.
							if (orderInfo.code == 200 && orderInfo.data != null) {
								setData(orderInfo.data);
							} else {
								AtyUtils.showShort(mActivity,
										orderInfo.message, false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("获取订单详情", error.toString());
							AtyUtils.showShort(mActivity, "获取订单详情失败，请稍后再试！",
									false);
						}
					}));
		} else {
			// Without a connection no request is made and no progress dialog is opened.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * Set only by setData when the reply holds an order; until then it is null, and onClick does
	 * nothing for either button.
	 */
	private ShopOrderInfo.DataBean.OrderBean order;

	private void setData(ShopOrderInfo.DataBean data) {
		if (data != null) {
			if (data.order != null) {
				order = data.order;
				tv_order_name_phone.setText("收货人：" + order.accept_name + "    "
						+ order.mobile);
				// Area and street address are joined with no separator between them.
				tv_order_area_address.setText(order.area + order.address);
				tv_order_price.setText("订单付款：¥ "
						+ MyUtils.get2Point(order.payable_amount));
				tv_order_no.setText("订单号码：" + order.order_chirld_no);
				tv_order_time.setText("订单时间：" + order.add_time);
				tv_order_paytime.setText("付款时间："
						+ AtyUtils.setNullText(order.payment_time));
				tv_order_paytype.setText("支付方式：" + order.payment_name + "支付");
				// Status 2 offers shipping, and statuses 3, 4 and 5 show the courier details. Any
				// other status leaves the visibility of both untouched.
				switch (order.status) {
				case 2:
					tv_order_send.setVisibility(View.VISIBLE);
					break;
				case 3:
				case 4:
				case 5:
					ll_order_kuaidi.setVisibility(View.VISIBLE);
					tv_order_kuaidi_name.setText("物流公司：" + order.express_name);
					// express_mobile holds the tracking number here; it is also sent as the postid
					// query value and passed on as "postid".
					tv_order_kuaidi_num.setText("物流单号：" + order.express_mobile);
					// confim_no is sent as the carrier type code, and express_mobile as the
					// tracking number.
					getKuaiDi100(order.confim_no, order.express_mobile);
					break;
				}
			}
			// A null or empty goods list sets no adapter, so the list keeps whatever it showed
			// before.
			if (data.goods_list != null && data.goods_list.size() > 0) {
				lv_order_goodsitem.setAdapter(new GoodsAndRecommendAdapter(
						mActivity, data.goods_list));
			}
			// Delayed 100 ms so the reset runs after the views filled above have been laid out,
			// leaving the page at its top.
			mScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);
				}
			}, 100);
		}
	}

	/**
	 * 查询物流信息
	 */
	private void getKuaiDi100(String com, String nu) {
		// INVISIBLE keeps the row's space; it becomes visible only after a reply with at least one
		// tracking entry.
		ll_order_kuaidi_more.setVisibility(View.INVISIBLE);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在查询物流信息，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", com);
			params.put("postid", nu);
			String url = "https://poll.kuaidi100.com/poll/query.do";
			ZmNetUtils.request(new ZmStringRequest(url, params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String str) {
							dismissDialog();
							AtyUtils.i("查询物流信息", str);
							KuaiDi100 kuaiDi100 = JSON.parseObject(str,
									KuaiDi100.class);
							// The lookup counts as successful only when message is exactly "ok"
							// and data has entries. Only entry 0 is shown here, and otherwise the
							// service's message is shown as a toast.
							if (TextUtils.equals("ok", kuaiDi100.message)
									&& kuaiDi100.data != null
									&& kuaiDi100.data.size() > 0) {
								ll_order_kuaidi_more
										.setVisibility(View.VISIBLE);
								KuaiDi100.DataBean dataBean = kuaiDi100.data
										.get(0);
								tv_order_kuaidi_message.setText(dataBean.context);
								tv_order_kuaidi_time.setText(dataBean.time);
							} else {
								AtyUtils.showShort(mActivity,
										kuaiDi100.message, false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("查询物流信息", error.toString());
							AtyUtils.showShort(mActivity, "查询物流信息失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hands the carrier code, tracking number and carrier name to SeeCourierActivity, the same
		// values used for the short lookup.
		case R.id.ll_order_kuaidi_more:// 更多物流信息
			if (order != null) {
				startActivity(new Intent(mActivity, SeeCourierActivity.class)
						.putExtra("type", order.confim_no)
						.putExtra("postid", order.express_mobile)
						.putExtra("name", order.express_name));
			}
			break;
		case R.id.tv_order_send:// 发货
			if (order != null) {
				// Request code 9 ties the reply to onActivityResult; order.id + "" turns the id
				// into the String the send screen reads.
				startActivityForResult(
						new Intent(mActivity, SendCourierActivity.class)
								.putExtra("order_id", order.id + "")
								.putExtra("name", order.accept_name)
								.putExtra("phone", order.mobile)
								.putExtra("postcode", order.post_code)
								.putExtra("address", order.area + order.address),
						9);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so coming back from the send screen by any route reports
		// RESULT_OK with the returned Intent (null if none) and closes this screen.
		if (requestCode == 9) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

}
